/*
 * Holds one surah row as public fields set by the constructor: id, surahNumber and the two name
 * strings sura and sura_malyalam.
 */
package com.model;

public class SurahMaster {
    public int id;
    public int surahNumber;
    public String sura;
    public String sura_malyalam;

    public SurahMaster(int id, int surahNumber, String sura, String sura_malyalam) {
        this.id = id;
        this.surahNumber = surahNumber;
        this.sura = sura;
        this.sura_malyalam = sura_malyalam;
    }
}
