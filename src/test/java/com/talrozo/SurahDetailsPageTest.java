/*
 * Covers two older surah screens for surah 10. SurahDetailsPage fills one LinearLayout with
 * section, ayah and annex views and shares an ayah as its bare text. SurahDetailsPage2 shows three
 * ayah rows without the intro and annex rows.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SurahDetailsPageTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void listsTheSurahSectionBySectionAndSharesAnAyahAsPlainText() throws Exception {
        Homepage home = AppDriver.importData();
        AppDriver.CursorWatch cursors = AppDriver.watchCursors();
        // The activity is built directly with the surah_number extra, not by tapping the Homepage
        // list.
        SurahDetailsPage page = Robolectric.buildActivity(SurahDetailsPage.class,
                new Intent(home, SurahDetailsPage.class).putExtra("surah_number", 10)).setup().get();
        // Waits 2.5 s of real time and then calls AppDriver.idle twice before reading the
        // container, so work the page runs after setup has finished.
        Thread.sleep(2500);
        AppDriver.idle();
        AppDriver.idle();
        LinearLayout sections = page.findViewById(R.id.linearContainer);
        // This page offers Share and Bookmark but no Copy. Annexes appear as "Ayah: Annex" entries
        // in order 1 then 2, unlike SurahDetailsPage4.
        assertEquals("Ayah: 1-2 | Before 10:1-2 | { 10:1 } | Ayah 10:1 | Meaning 10:1 | Translation 10:1 | Share | Bookmark"
                + " | { 10:2 } | Ayah 10:2 | Meaning 10:2 | Translation 10:2 | Share | Bookmark | After 10:1-2"
                + " | Ayah: 3-3 | Before 10:3-3 | { 10:3 } | Ayah 10:3 | Meaning 10:3 | Translation 10:3 | Share | Bookmark"
                + " | After 10:3-3 | Ayah: Annex | Annex 1 of 10 | Ayah: Annex | Annex 2 of 10", AppDriver.texts(sections));

        // The share button is looked up under container child 2, and the text it sends is only
        // "Ayah 10:1", with no surah name, translation or footer.
        sections.getChildAt(2).findViewById(R.id.btnShare).performClick();
        Intent send = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ayah 10:1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
        // The CursorWatch was started before the page was built, so this covers every cursor the
        // page opened.
        assertEquals(0, cursors.open());
    }

    @Test
    public void secondPageGivesAOneAyahSectionAllItsTexts() throws Exception {
        Homepage home = AppDriver.importData();
        SurahDetailsPage2 page = AppDriver.open(new Intent(home, SurahDetailsPage2.class).putExtra("surah_number", 10));
        String buttons = " | Share | Copy | Bookmark";
        // Each ayah row carries Share, Copy and Bookmark, and there is no intro or annex row.
        assertEquals(Arrays.asList(
                "Ayah: 1-2 | Before 10:1-2 | { 10:1 } | Ayah 10:1 | Meaning 10:1 | Translation 10:1" + buttons,
                "{ 10:2 } | Ayah 10:2 | Meaning 10:2 | Translation 10:2" + buttons + " | After 10:1-2",
                "Ayah: 3-3 | Before 10:3-3 | { 10:3 } | Ayah 10:3 | Meaning 10:3 | Translation 10:3" + buttons + " | After 10:3-3"),
                AppDriver.rows((ListView) page.findViewById(R.id.lstViewJuzDetails)));
    }
}
