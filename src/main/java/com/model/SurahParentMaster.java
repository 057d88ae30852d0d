/*
 * Holds one sura record as four mutable public fields; only id and sura have getters and setters,
 * so sura_number and sura_meta_details are reached directly as fields.
 */
package com.model;

public class SurahParentMaster {
    public int id;
    public int sura_number;
    public String sura;
    public String sura_meta_details;

    public SurahParentMaster(int id, int sura_number, String sura, String sura_meta_details) {
        this.id = id;
        this.sura_number = sura_number;
        this.sura = sura;
        this.sura_meta_details = sura_meta_details;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSura() {
        return sura;
    }

    public void setSura(String sura) {
        this.sura = sura;
    }
}
