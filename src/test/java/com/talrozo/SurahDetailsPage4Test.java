/*
 * Drives the surah detail list screen, SurahDetailsPage4, opened by tapping a surah on the
 * Homepage. It checks the list rows, the thafseer and meaning toggles, the side drawer of sections
 * or ayahs, and the share, copy and bookmark buttons of each row. Rows are compared as the texts
 * AppDriver.rows and AppDriver.texts return, joined with " | ". A CursorWatch is started after the
 * import, and one test ends by asserting that no cursor is left open.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galdeno.DBAHandler;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurahDetailsPage4Test {

    private Homepage home;
    /**
     * Started in setUp after the import; the drawer test expects its open() count to be 0 at the
     * end.
     */
    private AppDriver.CursorWatch cursors;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
        home = AppDriver.importData();
        cursors = AppDriver.watchCursors();
    }

    /**
     * The surah number is 1-based and the list index is 0-based, so surah 10 is list position 9.
     */
    private SurahDetailsPage4 openSurah(int number) throws Exception {
        return AppDriver.tap((ListView) home.findViewById(R.id.listViewSurah), number - 1);
    }

    private static ListView list(SurahDetailsPage4 page) {
        return page.findViewById(R.id.lstViewJuzDetails);
    }

    @Test
    public void showsTitleIntroAyahsWithTheirSectionsAndTheAnnexesAndUpCloses() throws Exception {
        SurahDetailsPage4 page = openSurah(10);
        assertEquals("10. Jonah - Yunus", page.getSupportActionBar().getTitle().toString().trim());
        // In surah 10, "About Yunus" is row 0. Ayahs 1-2 form one section and ayah 3 another. The
        // section header and "Before" text appear only on a section's first row, and "After" only
        // on its last. The annex row lists annex 2 before annex 1.
        assertEquals(Arrays.asList(
                "About Yunus",
                "Ayah: 1-2 | Before 10:1-2 | { 10:1 } | Ayah 10:1 | Meaning 10:1 | Translation 10:1 | Share | Copy | Bookmark",
                "{ 10:2 } | Ayah 10:2 | Meaning 10:2 | Translation 10:2 | Share | Copy | Bookmark | After 10:1-2",
                "Ayah: 3-3 | Before 10:3-3 | { 10:3 } | Ayah 10:3 | Meaning 10:3 | Translation 10:3 | Share | Copy | Bookmark | After 10:3-3",
                "Annex | Annex 2 of 10 | Annex | Annex 1 of 10"), AppDriver.rows(list(page)));

        // Surah 3 has a single annex, so the last row holds only "Annex 1 of 3".
        List<String> oneAnnex = AppDriver.rows(list(openSurah(3)));
        assertEquals("Annex | Annex 1 of 3", oneAnnex.get(oneAnnex.size() - 1));

        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    @Test
    public void thafseerAndMeaningHideAndShowTheirPartsAndKeepThePlace() throws Exception {
        SurahDetailsPage4 page = openSurah(1);
        ListView list = list(page);
        // Scrolling to position 3 first lets the test check that each toggle keeps the list at the
        // same first visible row.
        list.setSelection(3);
        AppDriver.frames(list);
        View thafseer = page.findViewById(R.id.thafseerRel);
        View meaning = page.findViewById(R.id.meaningRel);
        TextView thafseerLabel = page.findViewById(R.id.thafseer);

        thafseer.performClick();
        AppDriver.frames(list);
        assertEquals(3, list.getFirstVisiblePosition());
        assertEquals(R.drawable.hide_button_bg, shadowOf(thafseer.getBackground()).getCreatedFromResId());
        assertEquals(Color.WHITE, thafseerLabel.getCurrentTextColor());
        // With thafseer hidden, the "Before 1:1-3" text is removed from the row, but the section
        // header "Ayah: 1-3" stays.
        assertEquals("Ayah: 1-3 | { 1:1 } | Ayah 1:1 | Meaning 1:1 | Translation 1:1 | Share | Copy | Bookmark",
                AppDriver.texts(AppDriver.row(list, 1)));

        meaning.performClick();
        AppDriver.frames(list);
        // Hiding meaning removes "Meaning 1:1" on top of the hidden thafseer text.
        assertEquals("Ayah: 1-3 | { 1:1 } | Ayah 1:1 | Translation 1:1 | Share | Copy | Bookmark",
                AppDriver.texts(AppDriver.row(list, 1)));

        thafseer.performClick();
        AppDriver.frames(list);
        meaning.performClick();
        AppDriver.frames(list);
        assertEquals(3, list.getFirstVisiblePosition());
        // A second click on each toggle restores the show background, the black label and both
        // hidden texts.
        assertEquals(R.drawable.show_button_bg, shadowOf(meaning.getBackground()).getCreatedFromResId());
        assertEquals(Color.BLACK, thafseerLabel.getCurrentTextColor());
        assertEquals("Ayah: 1-3 | Before 1:1-3 | { 1:1 } | Ayah 1:1 | Meaning 1:1 | Translation 1:1 | Share | Copy | Bookmark",
                AppDriver.texts(AppDriver.row(list, 1)));
    }

    /**
     * Menu item 1 of the NavigationView holds the submenu. Its own title is returned first, then
     * each child title, so the result always starts with the heading, for example "SECTION".
     */
    private static List<String> drawerItems(NavigationView nav) {
        Menu items = nav.getMenu().getItem(1).getSubMenu();
        List<String> titles = new ArrayList<>();
        titles.add(nav.getMenu().getItem(1).getTitle().toString());
        for (int i = 0; i < items.size(); i++) {
            titles.add(items.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Performs the action of child index of the same submenu that drawerItems reads, so index 1
     * here matches element 2 of drawerItems' list.
     */
    private static void tapDrawerItem(NavigationView nav, int index) {
        ((MenuBuilder) nav.getMenu()).performItemAction(nav.getMenu().getItem(1).getSubMenu().getItem(index), 0);
    }

    @Test
    public void drawerListsSectionsOrAyahsAndJumpsToTheTappedOne() throws Exception {
        SurahDetailsPage4 page = openSurah(10);
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        NavigationView nav = page.findViewById(R.id.nav_view);
        ListView list = list(page);

        shadowOf(page).clickMenuItem(R.id.action_settings);
        AppDriver.frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // In section mode, the drawer lists the two sections and then one "Annex" entry for each
        // annex.
        assertEquals(Arrays.asList("SECTION", "Section: 1-2", "Section: 3-3", "Annex", "Annex"), drawerItems(nav));
        tapDrawerItem(nav, 1);
        AppDriver.frames(drawer);
        // "Section: 3-3" maps to list position 3: row 0 is the intro, and rows 1-2 are ayahs 1-2.
        assertEquals(3, list.getFirstVisiblePosition());
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        shadowOf(page).clickMenuItem(R.id.action_settings);
        page.findViewById(R.id.favouriteRel).performClick();
        // After favouriteRel is clicked, the drawer lists single ayahs instead of sections.
        assertEquals(Arrays.asList("AYAH", "Ayah: 1", "Ayah: 2", "Ayah: 3"), drawerItems(nav));
        tapDrawerItem(nav, 1);
        AppDriver.frames(drawer);
        // "Ayah: 2" maps to position 2, one past the intro row.
        assertEquals(2, list.getFirstVisiblePosition());
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        // Two clicks of the same menu item leave the drawer closed, so the item toggles the
        // drawer.
        shadowOf(page).clickMenuItem(R.id.action_settings);
        AppDriver.frames(drawer);
        shadowOf(page).clickMenuItem(R.id.action_settings);
        AppDriver.frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        shadowOf(page).clickMenuItem(R.id.action_settings);
        AppDriver.frames(drawer);
        // Back closes the open drawer and does not finish the activity.
        page.onBackPressed();
        AppDriver.frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertFalse(page.isFinishing());
        assertEquals(0, cursors.open());
    }

    @Test
    public void shareCopyAndBookmarkActOnTheirRow() throws Exception {
        SurahDetailsPage4 page = openSurah(2);
        ListView list = list(page);
        // Expected share text: the English surah name padded with spaces, " - 2:3", the ayah text,
        // the translation inside <i> tags, and a closing line pointing to the app's store page.
        String expected = " The Cow  - 2:3\n\nAyah 2:3\n\n<i>Translation 2:3</i>\n\nFor more information visit\n"
                + "https://play.google.com/store/apps/details?id=com.talrozo&hl=en";
        // Rows 1, 3 and 2 are built in that order, and the view for row 3 is kept, so its buttons
        // must still act on ayah 3 even though row 2 was bound after it.
        AppDriver.row(list, 1);
        View third = AppDriver.row(list, 3);
        AppDriver.row(list, 2);

        third.findViewById(R.id.btnShare).performClick();
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));

        third.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast());

        third.findViewById(R.id.btnBookmark).performClick();
        assertEquals("Bookmark added successfully", ShadowToast.getTextOfLatestToast());
        // The bookmark stores type 1, surah 2 and ayah 3, and rowPosition 2 (the ayah's 0-based
        // index), dated today in dd-MMM-yyyy form.
        Cursor bookmark = DBAHandler.getHelper(page).getAllRecord("tbl_bookmark_mst");
        assertEquals(1, bookmark.getCount());
        bookmark.moveToFirst();
        assertEquals(1, bookmark.getInt(bookmark.getColumnIndex("type")));
        assertEquals(2, bookmark.getInt(bookmark.getColumnIndex("surahJuzNumber")));
        assertEquals(3, bookmark.getInt(bookmark.getColumnIndex("ayahNumber")));
        assertEquals(2, bookmark.getInt(bookmark.getColumnIndex("rowPosition")));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()),
                bookmark.getString(bookmark.getColumnIndex("created_at")));
    }
}
