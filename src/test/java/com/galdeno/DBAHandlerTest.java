package com.galdeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.model.SectionMaster;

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
        List<Integer> numbers = new ArrayList<>();
        while (cursor.moveToNext()) {
            numbers.add(cursor.getInt(cursor.getColumnIndex("sec_number")));
        }
        return numbers;
    }

    @Test
    public void filtersMatchTheirColumnsAndGiveNullWhenNothingMatches() {
        assertEquals(Arrays.asList(1, 2, 3), sections(db.getRecordByFilter(SECTIONS, "sura_number", 2)));
        assertEquals(Arrays.asList(1), sections(db.getRecordByFilterLimit(SECTIONS, "sura_number", 2)));
        assertEquals(Arrays.asList(3, 1), sections(db.getRecordByFilterElement(SECTIONS,
                new String[]{"juz_number"}, new int[]{2})));
        assertEquals(Arrays.asList(1, 2), sections(db.getRecordByFilterElement(SECTIONS,
                new String[]{"sura_number", "post_number"}, new int[]{2, 1})));

        assertNull(db.getRecordByFilter(SECTIONS, "sura_number", 9));
        assertNull(db.getRecordByFilterLimit(SECTIONS, "sura_number", 9));
        assertNull(db.getRecordByFilterElement(SECTIONS, new String[]{"sura_number", "juz_number"}, new int[]{3, 1}));
    }

    @Test
    public void annexesMatchAnywhereInTheReferenceHighestSectionFirst() {
        assertEquals(Arrays.asList(3, 2), sections(db.getAnnexBySurah(SECTIONS, "sura_number", 2)));
        assertNull(db.getAnnexBySurah(SECTIONS, "sura_number", 3));
    }
}
