/*
 * Keeps the app's local SQLite database of juz, surah, surah parent, surah post, section, ayah and
 * bookmark rows, and gives the rest of the app one shared helper for reading and writing them.
 * getHelper hands out a single process-wide instance, and SQLiteOpenHelper calls onCreate or
 * onUpgrade to build or rebuild the tables before the first query. Imported lists go in through
 * the insertDataInto methods, each as one transaction. Reads go through generic query methods that
 * take a table and column name and return an open Cursor or null. Bookmarks are stored one row at
 * a time and kept when the content tables are rebuilt.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.model.AyaSectionMaster;
import com.model.BookmarkMaster;
import com.model.JuzMaster;
import com.model.SectionMaster;
import com.model.SurahMaster;
import com.model.SurahParentMaster;
import com.model.SurahPostMaster;
import com.utils.COUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DBAHandler extends SQLiteOpenHelper {
    /**
     * Lazily created shared helper, so every caller of getHelper works on the same
     * SQLiteOpenHelper and the same open database.
     */
    private static DBAHandler instance;
    public static final String DATABASE_NAME = DBDetails.DATABASE_NAME;
    public static final int DATABASE_VERSION = DBDetails.DATABASE_VERSION;
    /**
     * Kept only so onUpgrade can clear the "fileImported" preference through COUtils.
     */
    Context mContext;
    /**
     * Table names are public so callers can pass them to the generic query methods below, which
     * splice them straight into SQL.
     */
    public static final String TBL_JUZ_MST = "tbl_juz_mst";
    public static final String TBL_SURAH_MST = "tbl_surah_mst";
    public static final String TBL_SURAH_PARENT_MST = "tbl_surah_parent_mst";
    public static final String TBL_SURAH_POST_MST = "tbl_surah_post_mst";
    public static final String TBL_SECTION_MST = "tbl_section_mst";
    public static final String TBL_AYAH_MST = "tbl_ayah_mst";
    public static final String TBL_BOOKMARK_MST = "tbl_bookmark_mst";

    /**
     * Synchronized so two threads calling this before the first instance exists still get one
     * object and not two helpers over the same file.
     */
    public static synchronized DBAHandler getHelper(Context context) {
        if (instance == null)
            instance = new DBAHandler(context);
        return instance;
    }

    public DBAHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; content tables and the bookmark
        // table are made in this order and no rows are inserted here.
        createTable(db);
        createBookmark(db);
    }

    /**
     * The ayah table repeats sec_number, sura_number, post_number, juz_number and the section text
     * columns, so one ayah row can be shown or filtered without joining the section table.
     */
    public void createTable(SQLiteDatabase db) {
        //Create JUZ table
        String createJuzTable = "CREATE TABLE " + TBL_JUZ_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "number INT NOT NULL, " +
                "name TEXT, " +
                "englishName VARCHAR(255), " +
                "created_at DATETIME DEFAULT (datetime('now','localtime'))" +
                ")";
        db.execSQL(createJuzTable);
        //Create SURAH table
        String createSurahTable = "CREATE TABLE " + TBL_SURAH_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "surahNumber INT NOT NULL, " +
                "sura TEXT, " +
                "sura_malyalam TEXT" +
                ")";
        db.execSQL(createSurahTable);

        //Create SURAH PARENT table
        String createSurahParentTable = "CREATE TABLE " + TBL_SURAH_PARENT_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "sura INT NOT NULL, " +
                "sura_number INT NOT NULL, " +
                "sura_meta_details TEXT" +
                ")";
        db.execSQL(createSurahParentTable);

        //Create SURAH POST table
        String createSurahPostTable = "CREATE TABLE " + TBL_SURAH_POST_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "post_number INT NOT NULL, " +
                "sura_number INT NOT NULL, " +
                "title TEXT" +
                ")";
        db.execSQL(createSurahPostTable);
        //Create Section table
        String createSectionTable = "CREATE TABLE " + TBL_SECTION_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "sec_number INT NOT NULL, " +
                "sura_number INT NOT NULL, " +
                "post_number INT NOT NULL, " +
                "juz_text TEXT, " +
                "juz_number INT NOT NULL, " +
                "section_reference TEXT, " +
                "section_prefix_text TEXT, " +
                "section_post_text TEXT" +
                ")";
        db.execSQL(createSectionTable);
        //Create Ayah table
        String createAyahTable = "CREATE TABLE " + TBL_AYAH_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "aya_number INT NOT NULL, " +
                "aya_numberAr TEXT, " +
                "sec_number INT NOT NULL, " +
                "sura_number INT NOT NULL, " +
                "post_number INT NOT NULL, " +
                "juz_number INT NOT NULL, " +
                "aya_text TEXT, " +
                "aya_translation_text TEXT, " +
                "aya_word_by_word TEXT, " +
                "section_reference TEXT, " +
                "section_prefix_text TEXT, " +
                "section_post_text TEXT " +
                ")";
        db.execSQL(createAyahTable);
    }

    /**
     * Separate from createTable so onUpgrade can recreate the content tables without touching
     * saved bookmarks.
     */
    public void createBookmark(SQLiteDatabase db) {
        //Create Bookmark table
        String createBookmarkTable = "CREATE TABLE " + TBL_BOOKMARK_MST + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "surahJuzNumber INT NOT NULL, " +
                "ayahNumber INT NOT NULL, " +
                "type INT NOT NULL, " +
                "rowPosition INT NOT NULL, " +
                "created_at VARCHAR(255)" +
                ")";
        db.execSQL(createBookmarkTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Clears the import flag on every upgrade, whatever the old version, so the app can
        // re-import its content after the schema changes.
        COUtils.setDefaults("fileImported", null, mContext);
        // Only an upgrade from version 2 drops and recreates the six content tables; the bookmark
        // table is never dropped here, and upgrades from any other old version change no tables.
        if (oldVersion == 2) {
            db.execSQL("DROP TABLE IF EXISTS " + TBL_JUZ_MST);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_SURAH_MST);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_SURAH_PARENT_MST);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_SURAH_POST_MST);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_SECTION_MST);
            db.execSQL("DROP TABLE IF EXISTS " + TBL_AYAH_MST);
            createTable(db);
        }
    }

    /**
     * Returns the current moment as day-month-year with 24-hour time and seconds, formatted in the
     * device's default locale.
     */
    public String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Reformats a timestamp from year-first with seconds to day-first without seconds; if the
     * input does not match the pattern, the exception is printed and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy HH:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns 0 when the table is empty, since id stays at its default when moveToFirst fails.
     */
    public int lastInsertID(String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT ROWID from " + table + " order by id DESC limit 1", null);
        int id = 0;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Writes every item in one transaction, so the rows are committed together at endTransaction
     * and a large import avoids a commit per row.
     */
    public boolean insertDataIntoJuzMaster(List<JuzMaster> juzList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values;
        // One ContentValues is reused across the loop; every key is put again on each pass, so
        // each insert carries only the current item's values.
        values = new ContentValues();
        for (int i = 0; i < juzList.size(); i++) {
            JuzMaster juzMaster = juzList.get(i);
            values.put("number", juzMaster.number);
            values.put("name", juzMaster.name);
            values.put("englishName", juzMaster.englishName);
            db.insert(TBL_JUZ_MST, null, values);
        }

        // Must come before endTransaction, otherwise endTransaction rolls back every insert made
        // in the loop.
        db.setTransactionSuccessful();
        db.endTransaction();
        // The result is always true, including for an empty list; the row ids returned by insert
        // are not checked.
        return true;
    }

    /**
     * Same single-transaction pattern as the juz import, writing the number, Arabic name and
     * Malayalam name of each surah.
     */
    public boolean insertDataIntoSurahMaster(List<SurahMaster> surahList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values;
        values = new ContentValues();
        for (int i = 0; i < surahList.size(); i++) {
            SurahMaster surahMaster = surahList.get(i);
            values.put("surahNumber", surahMaster.surahNumber);
            values.put("sura", surahMaster.sura);
            values.put("sura_malyalam", surahMaster.sura_malyalam);
            db.insert(TBL_SURAH_MST, null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Same single-transaction pattern, storing each surah's number with its meta details text.
     */
    public boolean insertDataIntoSurahParentMaster(List<SurahParentMaster> surahList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values;
        values = new ContentValues();
        for (int i = 0; i < surahList.size(); i++) {
            SurahParentMaster surahMaster = surahList.get(i);
            values.put("sura_number", surahMaster.sura_number);
            values.put("sura", surahMaster.sura);
            values.put("sura_meta_details", surahMaster.sura_meta_details);
            db.insert(TBL_SURAH_PARENT_MST, null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Same single-transaction pattern, storing each post's number, its surah number and its title.
     */
    public boolean insertDataIntoSurahPostMaster(List<SurahPostMaster> surahList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values;
        values = new ContentValues();
        for (int i = 0; i < surahList.size(); i++) {
            SurahPostMaster surahMaster = surahList.get(i);
            values.put("post_number", surahMaster.post_number);
            values.put("sura_number", surahMaster.sura_number);
            values.put("title", surahMaster.title);
            db.insert(TBL_SURAH_POST_MST, null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Same pattern; every integer column here is NOT NULL in the schema, so the model's numeric
     * fields are what keep each row valid.
     */
    public boolean insertDataIntoSectionMaster(List<SectionMaster> secList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values;
        values = new ContentValues();
        for (int i = 0; i < secList.size(); i++) {
            SectionMaster sectionMaster = secList.get(i);
            values.put("sec_number", sectionMaster.sec_number);
            values.put("sura_number", sectionMaster.sura_number);
            values.put("post_number", sectionMaster.post_number);
            values.put("juz_number", sectionMaster.juz_number);
            values.put("juz_text", sectionMaster.juz_text);
            values.put("section_reference", sectionMaster.section_reference);
            values.put("section_prefix_text", sectionMaster.section_prefix_text);
            values.put("section_post_text", sectionMaster.section_post_text);
            db.insert(TBL_SECTION_MST, null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Same pattern; every ayah row carries its own section, surah, post and juz numbers, copied
     * from the model as given.
     */
    public boolean insertDataIntoAyahMaster(List<AyaSectionMaster> ayaList) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values;
        values = new ContentValues();
        for (int i = 0; i < ayaList.size(); i++) {
            AyaSectionMaster ayahMaster = ayaList.get(i);
            values.put("aya_number", ayahMaster.aya_number);
            values.put("aya_numberAr", ayahMaster.aya_numberAr);
            values.put("sec_number", ayahMaster.sec_number);
            values.put("sura_number", ayahMaster.sura_number);
            values.put("post_number", ayahMaster.post_number);
            values.put("juz_number", ayahMaster.juz_number);
            values.put("aya_text", ayahMaster.aya_text);
            values.put("aya_translation_text", ayahMaster.aya_translation_text);
            values.put("aya_word_by_word", ayahMaster.aya_word_by_word);
            values.put("section_reference", ayahMaster.section_reference);
            values.put("section_prefix_text", ayahMaster.section_prefix_text);
            values.put("section_post_text", ayahMaster.section_post_text);
            db.insert(TBL_AYAH_MST, null, values);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return true;
    }

    /**
     * Inserts a single row with no transaction; created_at is whatever string the caller supplies,
     * not a database default.
     */
    public boolean insertBookmarkIntoBookMaster(BookmarkMaster bookMark) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("surahJuzNumber", bookMark.surahJuzNumber);
        values.put("ayahNumber", bookMark.ayahNumber);
        values.put("type", bookMark.type);
        values.put("rowPosition", bookMark.row_position);
        values.put("created_at", bookMark.create_dt);
        db.insert(TBL_BOOKMARK_MST, null, values);
        return true;
    }

    public void deleteBookmark(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes the bookmark whose primary key matches; an id with no row deletes nothing.
        db.delete(TBL_BOOKMARK_MST, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * get rowID by field value
     *
     * @param tableName - Table name
     * @param fieldName - Field name
     * @param fieldVal  - Field value
     **/
    public int getRowIDByFilter(String tableName, String fieldName, String fieldVal) {
        // Stays 0 when no row matches, so callers cannot tell "not found" from an id of 0.
        int id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the value is bound as a parameter; the table and field names are joined into the
        // SQL text as given.
        Cursor cursor = db.rawQuery("SELECT id FROM " + tableName + " WHERE " + fieldName + "=? ", new String[]{String.valueOf(fieldVal)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return id;
    }

    /*
     * Get first record whose column equals the given value
     * */
    public Cursor getRecordByFilterLimit(String table, String coloumName, int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE " + coloumName + "=" + id + " LIMIT 0,1", null);
        if (c.getCount() > 0) {
            return c;
        }
        c.close();
        db.close();
        return null;
    }

    /*
     * Get all records whose column equals the given value
     * */
    public Cursor getRecordByFilter(String table, String coloumName, int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE " + coloumName + "=" + id + " ", null);
        if (c.getCount() > 0) {
            return c;
        }
        c.close();
        db.close();
        return null;
    }

    /*
     * Get All Annex Record By Sura Number
     * */
    public Cursor getAnnexBySurah(String table, String coloumName, int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String q = "SELECT * FROM " + table + " WHERE " + coloumName + "=" + id + " AND section_reference like";
        q += "\"%Annex%\"";
        q += " ORDER BY sec_number DESC";
        Cursor c = db.rawQuery(q, null);
        if (c.getCount() > 0) {
            return c;
        }
        c.close();
        db.close();
        return null;
    }

    /**
     * Builds an AND of equalities from paired arrays: col {"sura_number","sec_number"} with
     * colData {2,5} gives "WHERE sura_number=2 AND sec_number=5". colData must be at least as long
     * as col, and an empty col leaves nothing after WHERE, so the query fails.
     */
    public Cursor getRecordByFilterElement(String table, String[] col, int[] colData) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.beginTransaction();
        String strWhere = "", strQuery = "SELECT * FROM " + table + " WHERE ";
        Cursor c;

        for (int i = 0; i < col.length; i++) {
            strWhere += col[i] + "=" + colData[i];
            // No separator after the last pair, so the clause does not end with a dangling AND.
            if (i < col.length - 1)
                strWhere += " AND ";
        }
        c = db.rawQuery(strQuery + strWhere, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        // The cursor outlives the transaction and stays open for the caller, who must close it; no
        // match gives null.
        if (c.getCount() > 0) {
            return c;
        }
        c.close();
        db.close();
        return null;
    }

    /*
     * Get All Records of a table
     * */
    public Cursor getAllRecord(String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + table, null);
        if (c.getCount() > 0) {
            return c;
        }
        c.close();
        db.close();
        return null;
    }

    /**
     * Delete data
     *
     * @param tableName - Table name
     **/
    public void deleteData(String tableName) {
        // Removes every row but leaves the AUTOINCREMENT counter as it was, so new ids continue
        // after the highest one ever used.
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("delete from " + tableName);
    }

    /**
     * Returns the table's row count, which is 0 for an empty table, by reading every row and
     * counting the cursor.
     */
    public int checkRecordPresentOrNot(String table) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + table, null);
        int count = c.getCount();
        c.close();
        if (count > 0) {
            return count;
        }
        db.close();
        return 0;
    }

    /**
     * Returns how many rows were removed; delete with a null where clause removes all rows and
     * reports their count.
     */
    public int truncateTable(String tableName) {
        int rowsAffected = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        rowsAffected = db.delete(tableName, null, null);
        // Deleting the table's entry in SQLITE_SEQUENCE resets its AUTOINCREMENT counter, so the
        // next insert gets id 1; an empty table skips this step.
        if (rowsAffected > 0) {
            db.delete("SQLITE_SEQUENCE", "name='" + tableName + "'", null);
        }
        db.close();
        return rowsAffected;
    }

}
