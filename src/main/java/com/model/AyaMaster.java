/*
 * Holds one aya record as ten mutable public fields set once by the constructor and then read or
 * changed either directly or through paired getters and setters, which do nothing beyond plain
 * assignment. No field is validated, so nulls and any int values pass through unchanged.
 */
package com.model;

/**
 * AyaSectionMaster repeats these same ten fields on its own instead of extending this class, so a
 * field added here does not appear there, and this class, unlike that one, is not Serializable.
 */
public class AyaMaster {
    public int id;
    public int aya_number;
    /**
     * Kept as a String alongside the int aya_number; the two are set independently and nothing
     * keeps them consistent.
     */
    public String aya_numberAr;
    public int sec_number;
    public int sura_number;
    public int post_number;
    public int juz_number;
    public String aya_text;
    public String aya_translation_text;
    public String aya_word_by_word;

    /**
     * Arguments are assigned in the same order as the fields are declared, so each positional
     * argument lands in the field of the matching name.
     */
    public AyaMaster(int id, int aya_number, String aya_numberAr, int sec_number, int sura_number, int post_number, int juz_number, String aya_text, String aya_translation_text, String aya_word_by_word) {
        this.id = id;
        this.aya_number = aya_number;
        this.aya_numberAr = aya_numberAr;
        this.sec_number = sec_number;
        this.sura_number = sura_number;
        this.post_number = post_number;
        this.juz_number = juz_number;
        this.aya_text = aya_text;
        this.aya_translation_text = aya_translation_text;
        this.aya_word_by_word = aya_word_by_word;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAya_number() {
        return aya_number;
    }

    public void setAya_number(int aya_number) {
        this.aya_number = aya_number;
    }

    public String getAya_numberAr() {
        return aya_numberAr;
    }

    public void setAya_numberAr(String aya_numberAr) {
        this.aya_numberAr = aya_numberAr;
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

    public String getAya_text() {
        return aya_text;
    }

    public void setAya_text(String aya_text) {
        this.aya_text = aya_text;
    }

    public String getAya_translation_text() {
        return aya_translation_text;
    }

    public void setAya_translation_text(String aya_translation_text) {
        this.aya_translation_text = aya_translation_text;
    }

    public String getAya_word_by_word() {
        return aya_word_by_word;
    }

    public void setAya_word_by_word(String aya_word_by_word) {
        this.aya_word_by_word = aya_word_by_word;
    }
}
