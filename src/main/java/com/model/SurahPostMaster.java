/*
 * Holds one post row of a surah as public fields: its id, post_number, the sura_number it belongs
 * to and a title.
 */
package com.model;

public class SurahPostMaster {
    public int id;
    public int post_number;
    public int sura_number;
    public String title;

    public SurahPostMaster(int id, int post_number, int sura_number, String title) {
        this.id = id;
        this.post_number = post_number;
        this.sura_number = sura_number;
        this.title = title;
    }
}
