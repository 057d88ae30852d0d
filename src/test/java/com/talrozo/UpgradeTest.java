/*
 * Simulates a user upgrading from database version 2. It builds that database by hand with a stale
 * surah row and one bookmark, marks the file as already imported, and launches Splash. It then
 * expects the import screen to run again, the surah list to be replaced by fresh content, and the
 * bookmark to survive.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.galdeno.DBAHandler;
import com.galdeno.DBDetails;
import com.utils.COUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void versionTwoUserGetsTheContentImportedAgainAndKeepsTheBookmarks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The parent folder is created first because openOrCreateDatabase does not create missing
        // directories.
        File file = context.getDatabasePath(DBDetails.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Uses the app's own onCreate on the raw database so the version-2 file has the same
        // tables as a real install.
        new DBAHandler(context).onCreate(old);
        ContentValues surah = new ContentValues();
        surah.put("surahNumber", 1);
        surah.put("sura", "Old");
        old.insert(DBAHandler.TBL_SURAH_MST, null, surah);
        ContentValues bookmark = new ContentValues();
        bookmark.put("surahJuzNumber", 2);
        bookmark.put("ayahNumber", 3);
        bookmark.put("type", 1);
        bookmark.put("rowPosition", 2);
        bookmark.put("created_at", "01-Jan-2026");
        old.insert(DBAHandler.TBL_BOOKMARK_MST, null, bookmark);
        // Sets the SQLite user_version to 2, which is what an open helper compares with its own
        // version to decide whether to upgrade.
        old.setVersion(2);
        old.close();
        // Marking the import as done shows that the upgrade, not the flag, is what sends the user
        // to FileImport.
        COUtils.setDefaults("fileImported", "1", context);

        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(FileImport.class, AppDriver.open(AppDriver.nextStarted()).getClass());
        Homepage home = AppDriver.open(AppDriver.nextStarted());
        ListView surahs = home.findViewById(R.id.listViewSurah);
        assertEquals(114, surahs.getCount());
        // The "Old" surah name is gone, and surah 1 shows the imported Arabic and English names.
        assertEquals("1. | Al Fatihah | -- The Opening", AppDriver.rows(surahs).get(0));

        shadowOf(home).clickMenuItem(Homepage.MENU_BOOKMARKS);
        BookmarkPage bookmarks = AppDriver.open(AppDriver.nextStarted());
        // The bookmark keeps its surah 2, ayah 3 and the date inserted into the old database.
        assertEquals(Arrays.asList("SURAH 2:3 | The Cow - Al Baqarah | 01-Jan-2026 | Delete"),
                AppDriver.rows((ListView) bookmarks.findViewById(R.id.listViewBookmark)));
    }
}
