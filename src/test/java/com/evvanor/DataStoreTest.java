/*
 * Checks DataStore's shared ayah store. Each add replaces the whole contents, a repeated id keeps
 * the later entry, and a null add empties it. getAyaSectionById matches only the id's exact
 * decimal text.
 */
package com.evvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.model.AyaSectionMaster;

import org.junit.Test;

import java.util.Arrays;

public class DataStoreTest {

    /**
     * The ayah's id and second argument are both id and its text is text; every other field is a
     * fixed constant.
     */
    private static AyaSectionMaster aya(int id, String text) {
        return new AyaSectionMaster(id, id, "", 1, 1, 1, 1, text, "", "", "", "", "");
    }

    @Test
    public void addingReplacesWhatWasStoredAndALaterEntryWinsItsId() {
        DataStore store = DataStore.getInstance();
        store.addAyaSection(Arrays.asList(aya(1, "a"), aya(2, "b")));
        store.addAyaSection(Arrays.asList(aya(3, "c"), aya(3, "d")));
        // Ids 1 and 2 from the first add are gone, and the two entries with id 3 collapse to the
        // later one.
        assertEquals(1, store.getAyaSection().size());
        assertEquals("d", store.getAyaSection().get(0).aya_text);

        store.addAyaSection(null);
        assertTrue(store.getAyaSection().isEmpty());
    }

    @Test
    public void lookupTakesTheIdInItsExactDecimalForm() {
        DataStore store = DataStore.getInstance();
        store.addAyaSection(Arrays.asList(aya(7, "a"), aya(12, "b")));
        assertEquals("b", store.getAyaSectionById("12").aya_text);
        assertNull(store.getAyaSectionById("07"));
        assertNull(store.getAyaSectionById("8"));
    }
}
