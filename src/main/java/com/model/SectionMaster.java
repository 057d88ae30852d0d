/*
 * Holds one section record as nine mutable public fields, set by the constructor and exposed
 * through getters and setters that do nothing beyond plain assignment, so nulls and any int values
 * are kept as given.
 */
package com.model;

public class SectionMaster {
    public int id;
    public int sec_number;
    public int sura_number;
    public int post_number;
    public int juz_number;
    /**
     * Stored with the section, while AyaSectionMaster carries the same three section strings but
     * no juz_text.
     */
    public String juz_text;
    /**
     * These three strings match the section fields of AyaSectionMaster by name, but nothing here
     * copies values between the two classes.
     */
    public String section_reference;
    public String section_prefix_text;
    public String section_post_text;

    /**
     * The parameters run id, sec_number, post_number, sura_number, which differs from the field
     * order, so callers pass post_number before sura_number: new SectionMaster(1, 2, 3, 4, 5, ...)
     * sets sec_number 2, post_number 3, sura_number 4 and juz_number 5.
     */
    public SectionMaster(int id, int sec_number, int post_number, int sura_number, int juz_number, String juz_text, String section_reference, String section_prefix_text, String section_post_text) {
        this.id = id;
        this.sec_number = sec_number;
        this.sura_number = sura_number;
        this.post_number = post_number;
        this.juz_number = juz_number;
        this.juz_text = juz_text;
        this.section_reference = section_reference;
        this.section_prefix_text = section_prefix_text;
        this.section_post_text = section_post_text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSec_number() {
        return sec_number;
    }

    public void setSec_number(int sec_number) {
        this.sec_number = sec_number;
    }

    public int getSura_number() {
        return sura_number;
    }

    public void setSura_number(int sura_number) {
        this.sura_number = sura_number;
    }

    public int getPost_number() {
        return post_number;
    }

    public void setPost_number(int post_number) {
        this.post_number = post_number;
    }

    public int getJuz_number() {
        return juz_number;
    }

    public void setJuz_number(int juz_number) {
        this.juz_number = juz_number;
    }

    public String getJuz_text() {
        return juz_text;
    }

    public void setJuz_text(String juz_text) {
        this.juz_text = juz_text;
    }

    public String getSection_reference() {
        return section_reference;
    }

    public void setSection_reference(String section_reference) {
        this.section_reference = section_reference;
    }

    public String getSection_prefix_text() {
        return section_prefix_text;
    }

    public void setSection_prefix_text(String section_prefix_text) {
        this.section_prefix_text = section_prefix_text;
    }

    public String getSection_post_text() {
        return section_post_text;
    }

    public void setSection_post_text(String section_post_text) {
        this.section_post_text = section_post_text;
    }
}
