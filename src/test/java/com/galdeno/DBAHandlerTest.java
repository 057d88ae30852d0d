/*
 * Runs DBAHandler on Robolectric's database, with four section rows inserted before each test:
 * three for sura 2 and one for sura 3. It checks the filter queries and their null result on no
 * match, and bookmark insert and delete. It also covers the upgrade path, how truncateTable and
 * deleteData treat ids, date reformatting and annex lookup.
 */
package com.galdeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.model.BookmarkMaster;
import com.model.SectionMaster;
import com.utils.COUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBAHandlerTest {

    private static final String SECTIONS = DBAHandler.TBL_SECTION_MST;
    private DBAHandler db;

    @Before
    public void setUp() {
        // A new helper for each test; truncateTable later reports 4 removed rows, so the two rows
        // passed with id 1 are both stored.
        db = new DBAHandler(RuntimeEnvironment.getApplication());
        // id, sec_number, post_number, sura_number, juz_number, juz_text, reference, prefix, post
        db.insertDataIntoSectionMaster(Arrays.asList(
                new SectionMaster(1, 1, 1, 2, 1, "A", "1-2", "p", "q"),
                new SectionMaster(2, 2, 1, 2, 1, "A", "Annex", "a", ""),
                new SectionMaster(3, 3, 2, 2, 2, "B", "second annex", "b", ""),
                new SectionMaster(1, 1, 1, 3, 2, "B", "1-5", "p", "q")));
    }

    /** The sec_number of each row of a cursor, in its order. */
    static List<Integer> sections(Cursor cursor) {
        // Reads forward from the cursor's current position, so a fresh cursor yields all its rows;
        // the cursor is left open.
        List<Integer> numbers = new ArrayList<>();
        while (cursor.moveToNext()) {
            numbers.add(cursor.getInt(cursor.getColumnIndex("sec_number")));
        }
        return numbers;
    }

    @Test
    public void filtersMatchTheirColumnsAndGiveNullWhenNothingMatches() {
        assertEquals(Arrays.asList(1, 2, 3), sections(db.getRecordByFilter(SECTIONS, "sura_number", 2)));
        // The Limit variant returns only the first of the three sura 2 rows.
        assertEquals(Arrays.asList(1), sections(db.getRecordByFilterLimit(SECTIONS, "sura_number", 2)));
        // Juz 2 yields sec 3 from sura 2 and then sec 1 from sura 3, the order in which they were
        // inserted.
        assertEquals(Arrays.asList(3, 1), sections(db.getRecordByFilterElement(SECTIONS,
                new String[]{"juz_number"}, new int[]{2})));
        // The columns are combined so that a row must match all of them: sura 2 with post 1 drops
        // the third row, whose post_number is 2.
        assertEquals(Arrays.asList(1, 2), sections(db.getRecordByFilterElement(SECTIONS,
                new String[]{"sura_number", "post_number"}, new int[]{2, 1})));

        // No match gives null, not an empty cursor.
        assertNull(db.getRecordByFilter(SECTIONS, "sura_number", 9));
        assertNull(db.getRecordByFilterLimit(SECTIONS, "sura_number", 9));
        // Each value matches some row, but no single row has both sura 3 and juz 1.
        assertNull(db.getRecordByFilterElement(SECTIONS, new String[]{"sura_number", "juz_number"}, new int[]{3, 1}));
    }

    @Test
    public void bookmarksAreInsertedAndDeletedById() {
        // The id passed is 0, yet the rows come back with ids 1 and 2, so the table assigns ids
        // itself.
        db.insertBookmarkIntoBookMaster(new BookmarkMaster(0, 2, 3, 1, 2, "17-Dec-2026"));
        db.insertBookmarkIntoBookMaster(new BookmarkMaster(0, 1, 5, 2, 4, "18-Dec-2026"));
        db.deleteBookmark(1);
        // Deleting an id that does not exist passes without error.
        db.deleteBookmark(9);
        Cursor left = db.getAllRecord(DBAHandler.TBL_BOOKMARK_MST);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals(2, left.getInt(left.getColumnIndex("id")));
        assertEquals(1, left.getInt(left.getColumnIndex("surahJuzNumber")));
        assertEquals(5, left.getInt(left.getColumnIndex("ayahNumber")));
        assertEquals(2, left.getInt(left.getColumnIndex("type")));
        assertEquals(4, left.getInt(left.getColumnIndex("rowPosition")));
        assertEquals("18-Dec-2026", left.getString(left.getColumnIndex("created_at")));
    }

    @Test
    public void upgradeFromAVersionOtherThanTwoKeepsTheContentButClearsTheImportFlag() {
        Context context = RuntimeEnvironment.getApplication();
        COUtils.setDefaults("fileImported", "1", context);
        // Upgrading from version 1 clears the fileImported setting, while the four section rows
        // stay.
        db.onUpgrade(db.getWritableDatabase(), 1, DBAHandler.DATABASE_VERSION);
        assertNull(COUtils.getDefaults("fileImported", context));
        assertEquals(4, db.checkRecordPresentOrNot(SECTIONS));
    }

    @Test
    public void truncateRestartsTheIdsWhereDeleteDataContinuesThem() {
        // truncateTable returns the number of rows it removed, and the next insert gets id 1
        // again.
        assertEquals(4, db.truncateTable(SECTIONS));
        db.insertDataIntoSectionMaster(Arrays.asList(new SectionMaster(1, 1, 1, 2, 1, "A", "1-2", "p", "q")));
        assertEquals(1, db.lastInsertID(SECTIONS));

        // deleteData empties the table but keeps the id counter going, so the next insert gets id
        // 2.
        db.deleteData(SECTIONS);
        db.insertDataIntoSectionMaster(Arrays.asList(new SectionMaster(1, 1, 1, 2, 1, "A", "1-2", "p", "q")));
        assertEquals(2, db.lastInsertID(SECTIONS));
    }

    @Test
    public void parsedDatesDropTheSecondsAndOtherFormsGiveNull() {
        // Input in yyyy-MM-dd HH:mm:ss comes out as dd-MM-yyyy HH:mm, dropping the seconds; text
        // in any other form gives null.
        assertEquals("17-12-2026 08:35", db.parseDateToddMMyyyy("2026-12-17 08:35:54"));
        assertNull(db.parseDateToddMMyyyy("17 December 2026"));
    }

    @Test
    public void annexesMatchAnywhereInTheReferenceHighestSectionFirst() {
        // Of sura 2's rows, sec 2 with reference "Annex" and sec 3 with "second annex" match,
        // highest sec first. Sura 3's only row has reference 1-5, so it gives null.
        assertEquals(Arrays.asList(3, 2), sections(db.getAnnexBySurah(SECTIONS, "sura_number", 2)));
        assertNull(db.getAnnexBySurah(SECTIONS, "sura_number", 3));
    }
}
