/*
 * Puts HomeFragment on screen and sends its two options-menu items to other activities; tests
 * click these same menu ids to reach those screens.
 */
package com.talrozo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen. It shows HomeFragment, and its options menu opens the bookmarks and the settings.
 */
public class Homepage extends AppCompatActivity {
    /**
     * Built from Menu.FIRST so the two items get distinct ids; onOptionsItemSelected switches on
     * these same constants, so changing one keeps both in step.
     */
    static final int MENU_BOOKMARKS = Menu.FIRST;
    static final int MENU_SETTINGS = Menu.FIRST + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first creation: after a recreation the fragment manager restores the existing
        // HomeFragment, and replacing it here would discard it for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_BOOKMARKS, Menu.NONE, "Bookmarks");
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, "Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_BOOKMARKS:
                startActivity(new Intent(this, BookmarkPage.class));
                return true;
            case MENU_SETTINGS:
                startActivity(new Intent(this, Settings.class));
                return true;
        }
        // Ids not added in onCreateOptionsMenu fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
