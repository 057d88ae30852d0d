package com.talrozo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void firstRunImportsAndListsEverythingThenLaterRunsGoStraightHome() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = AppDriver.nextStarted();
        assertEquals(FileImport.class.getName(), next.getComponent().getClassName());
        AppDriver.open(next);
        next = AppDriver.nextStarted();
        assertEquals(Homepage.class.getName(), next.getComponent().getClassName());
        Homepage home = AppDriver.open(next);
        assertEquals(114, ((ListView) home.findViewById(R.id.listViewSurah)).getAdapter().getCount());
        assertEquals(30, ((ListView) home.findViewById(R.id.listViewJuz)).getAdapter().getCount());

        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(Homepage.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
