/*
 * Opens the first juz from the home screen after an import and checks JuzDetailsPage2. It checks
 * the rows with surah headings, section texts and annexes. It checks the thafseer and meaning
 * toggles, which hide parts of each row while keeping the scroll place. It also checks a row's
 * share, copy and bookmark buttons. CursorWatch is installed before the page opens, so every
 * cursor the page takes is counted.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.galdeno.DBAHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JuzDetailsPage2Test {

    private JuzDetailsPage2 page;
    private ListView list;
    /**
     * Records each cursor the juz page gets from the shared helper.
     */
    private AppDriver.CursorWatch cursors;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
        Homepage home = AppDriver.importData();
        cursors = AppDriver.watchCursors();
        // The juz list is shown first, as a reader would do, before its first row is tapped.
        home.findViewById(R.id.favouriteRel).performClick();
        page = AppDriver.tap((ListView) home.findViewById(R.id.listViewJuz), 0);
        list = page.findViewById(R.id.lstViewJuzDetails);
    }

    @Test
    public void showsEveryAyahOfTheJuzUnderItsSurahHeadingAndTheAnnexes() throws Exception {
        assertEquals("1. Alif Lam Mim - Alif Lam Mim", page.getSupportActionBar().getTitle().toString().trim());
        // Every ayah row ends with these three buttons.
        String buttons = " | Share | Copy | Bookmark";
        // A surah heading appears only on the first row of each surah; a section's reference and
        // prefix come before its first ayah and its post text after its last; the annex row closes
        // the list.
        assertEquals(Arrays.asList(
                "Al Fatihah -- The Opening | Ayah: 1-3 | Before 1:1-3 | { 1:1 } | Ayah 1:1 | Meaning 1:1 | Translation 1:1" + buttons,
                "{ 1:2 } | Ayah 1:2 | Meaning 1:2 | Translation 1:2" + buttons,
                "{ 1:3 } | Ayah 1:3 | Meaning 1:3 | Translation 1:3" + buttons + " | After 1:1-3",
                "Ayah: 4-4 | Before 1:4-4 | { 1:4 } | Ayah 1:4 | Meaning 1:4 | Translation 1:4" + buttons + " | After 1:4-4",
                "Al Baqarah -- The Cow | Ayah: 1-2 | Before 2:1-2 | { 2:1 } | Ayah 2:1 | Meaning 2:1 | Translation 2:1" + buttons,
                "{ 2:2 } | Ayah 2:2 | Meaning 2:2 | Translation 2:2" + buttons + " | After 2:1-2",
                "Ayah: 3-3 | Before 2:3-3 | { 2:3 } | Ayah 2:3 | Meaning 2:3 | Translation 2:3" + buttons + " | After 2:3-3",
                "Al Imran -- The Family of Imran | Ayah: 1-2 | Before 3:1-2 | { 3:1 } | Ayah 3:1 | Meaning 3:1 | Translation 3:1" + buttons,
                "{ 3:2 } | Ayah 3:2 | Meaning 3:2 | Translation 3:2" + buttons + " | After 3:1-2",
                "Annex | Annex 1 of 3"), AppDriver.rows(list));
        // Binding every row leaves no cursor open.
        assertEquals(0, cursors.open());
    }

    @Test
    public void thafseerAndMeaningHideAndShowTheirPartsAndKeepThePlace() throws Exception {
        // Row 4 is the first row of surah 2 and carries its heading and section prefix.
        list.setSelection(4);
        AppDriver.frames(list);
        View thafseer = page.findViewById(R.id.thafseerRel);
        // Meaning is hidden first, so row 4 below shows no meaning line.
        page.findViewById(R.id.meaningRel).performClick();
        AppDriver.frames(list);
        // Hiding thafseer removes the section prefix, keeps row 4 at the top and switches the
        // button to its hide background.
        thafseer.performClick();
        AppDriver.frames(list);
        assertEquals(4, list.getFirstVisiblePosition());
        assertEquals(R.drawable.hide_button_bg, shadowOf(thafseer.getBackground()).getCreatedFromResId());
        assertEquals("Al Baqarah -- The Cow | Ayah: 1-2 | { 2:1 } | Ayah 2:1 | Translation 2:1 | Share | Copy | Bookmark",
                AppDriver.texts(AppDriver.row(list, 4)));

        // A second tap brings the prefix back while meaning stays hidden.
        thafseer.performClick();
        AppDriver.frames(list);
        assertEquals(R.drawable.show_button_bg, shadowOf(thafseer.getBackground()).getCreatedFromResId());
        assertEquals("Al Baqarah -- The Cow | Ayah: 1-2 | Before 2:1-2 | { 2:1 } | Ayah 2:1 | Translation 2:1 | Share | Copy | Bookmark",
                AppDriver.texts(AppDriver.row(list, 4)));
    }

    @Test
    public void shareCopyAndBookmarkActOnTheirRow() throws Exception {
        // The shared and copied text holds the juz name, surah:ayah, the ayah, the translation in
        // italic tags and a closing line; the meaning and section texts are left out.
        String expected = " Alif Lam Mim  - 2:1\n\nAyah 2:1\n\n<i>Translation 2:1</i>\n\nFor more information visit\n"
                + "https://play.google.com/store/apps/details?id=com.talrozo&hl=en";
        View row = AppDriver.row(list, 4);
        // Binding row 5 after row 4 checks that row 4's buttons still act on row 4 and not on the
        // last row bound.
        AppDriver.row(list, 5);

        row.findViewById(R.id.btnShare).performClick();
        // Share goes out through a chooser, so the text is read from the chooser's EXTRA_INTENT.
        Intent send = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Type 2 marks a juz bookmark: surahJuzNumber 1 is the juz, ayahNumber 1 comes from ayah
        // 2:1, and rowPosition 4 is the list row.
        row.findViewById(R.id.btnBookmark).performClick();
        assertEquals("Bookmark added successfully", ShadowToast.getTextOfLatestToast());
        Cursor bookmark = DBAHandler.getHelper(page).getAllRecord("tbl_bookmark_mst");
        bookmark.moveToFirst();
        assertEquals(2, bookmark.getInt(bookmark.getColumnIndex("type")));
        assertEquals(1, bookmark.getInt(bookmark.getColumnIndex("surahJuzNumber")));
        assertEquals(1, bookmark.getInt(bookmark.getColumnIndex("ayahNumber")));
        assertEquals(4, bookmark.getInt(bookmark.getColumnIndex("rowPosition")));
    }
}
