/*
 * Holds one juz row: its id, its number and two name strings, with name also readable through
 * getName.
 */
package com.model;

public class JuzMaster {
    public int id;
    public int number;
    public String name;
    public String englishName;

    public JuzMaster(int id, int number, String name, String englishName) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.englishName = englishName;
    }

    public String getName() {
        return name;
    }
}
