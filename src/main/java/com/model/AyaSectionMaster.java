/*
 * Holds one aya record together with the section text that goes with it, as thirteen mutable
 * public fields filled by the constructor. DataStore keeps these objects in a map keyed by the id
 * converted to a String, and hands them back either as a fresh list or one at a time by that key.
 */
package com.model;

import java.io.Serializable;

/**
 * Every field is an int or a String, so default Java serialization can write and read the whole
 * object without any custom code.
 */
public class AyaSectionMaster implements Serializable {
    /**
     * Serves as the DataStore map key through String.valueOf, so id 12 is stored under "12" and
     * found only by getAyaSectionById("12"); two objects with the same id in one addAyaSection
     * call leave just the later one.
     */
    public int id;
    public int aya_number;
    public String aya_numberAr;
    public int sec_number;
    public int sura_number;
    public int post_number;
    public int juz_number;
    public String aya_text;
    public String aya_translation_text;
    public String aya_word_by_word;
    /**
     * The three section fields have no getters or setters, so they are set through the constructor
     * or read and written directly as public fields.
     */
    public String section_reference;
    public String section_prefix_text;
    public String section_post_text;

    public AyaSectionMaster(int id, int aya_number, String aya_numberAr, int sec_number, int sura_number, int post_number, int juz_number, String aya_text, String aya_translation_text, String aya_word_by_word, String section_reference, String section_prefix_text, String section_post_text) {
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
