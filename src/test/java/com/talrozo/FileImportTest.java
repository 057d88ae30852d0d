/*
 * Runs the first-run import and reads back the ayah table to check how section texts are spread
 * over ayahs. A section's reference and prefix go on its first ayah and its post text on its last.
 * Sura 3's extra section row adds no ayah rows.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.galdeno.DBAHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileImportTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    /** Each ayah of a surah as "aya section: reference | prefix | post". */
    private static List<String> ayahs(DBAHandler db, int surah) {
        // Rows are read in the cursor's order, which the expected lists take to be aya order.
        Cursor c = db.getRecordByFilterElement("tbl_ayah_mst", new String[]{"sura_number"}, new int[]{surah});
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getInt(c.getColumnIndex("aya_number")) + " " + c.getInt(c.getColumnIndex("sec_number")) + ": "
                    + c.getString(c.getColumnIndex("section_reference")) + " | "
                    + c.getString(c.getColumnIndex("section_prefix_text")) + " | "
                    + c.getString(c.getColumnIndex("section_post_text")));
        }
        return rows;
    }

    @Test
    public void sectionTextsGoToTheFirstAndLastAyahAndAnnexAyahsAreSkipped() throws Exception {
        Homepage home = AppDriver.importData();
        DBAHandler db = DBAHandler.getHelper(home);
        // Section 1 covers ayahs 1-3, so ayah 1 holds reference and prefix, ayah 3 the post text
        // and ayah 2 neither; section 2 covers only ayah 4, which gets both.
        assertEquals(Arrays.asList(
                "1 1: 1-3 | <b>Before 1:1-3</b> | ",
                "2 1:  |  | ",
                "3 1:  |  | <b>After 1:1-3</b>",
                "4 2: 4-4 | <b>Before 1:4-4</b> | <b>After 1:4-4</b>"), ayahs(db, 1));

        assertEquals(Arrays.asList(
                "1 1: 1-2 | <b>Before 3:1-2</b> | ",
                "2 1:  |  | <b>After 3:1-2</b>"), ayahs(db, 3));
        // Sura 3 has two section rows but only the two ayahs of section 1-2, so the other section
        // made no ayah rows.
        assertEquals(2, db.getRecordByFilter("tbl_section_mst", "sura_number", 3).getCount());
    }
}
