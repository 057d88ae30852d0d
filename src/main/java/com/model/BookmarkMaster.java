/*
 * Holds one bookmark as six mutable public fields set by the constructor, four of them with getter
 * and setter pairs.
 */
package com.model;

public class BookmarkMaster {
    public int id;
    public int surahJuzNumber;
    /**
     * Has no getter or setter, like create_dt, so it is read and written only as a public field.
     */
    public int ayahNumber;
    public int type;
    public int row_position;
    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    public String create_dt;

    public BookmarkMaster(int id, int surahJuzNumber, int ayahNumber, int type, int row_position, String create_dt) {
        this.id = id;
        this.surahJuzNumber = surahJuzNumber;
        this.ayahNumber = ayahNumber;
        this.type = type;
        this.row_position = row_position;
        this.create_dt = create_dt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Reads surahJuzNumber despite the method name; the setter below writes the same field.
     */
    public int getSurahNumber() {
        return surahJuzNumber;
    }

    public void setSurahNumber(int surahJuzNumber) {
        this.surahJuzNumber = surahJuzNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRow_position() {
        return row_position;
    }

    public void setRow_position(int row_position) {
        this.row_position = row_position;
    }
}
