package com.talrozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evvanor.DataStore;
import com.galdeno.DBAHandler;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Drives the app under Robolectric the way its host would: it starts activities from the intents
 * the app sends and runs the main looper while the app's timers and tasks finish.
 */
final class AppDriver {

    private AppDriver() {
    }

    /**
     * Robolectric keeps static fields between tests, so the singletons would hold the previous
     * test's context and database. The app leaves some of its databases to the garbage collector,
     * so leak reports are turned off too. A reader taps the screen, so it is in touch mode.
     */
    static void freshStart() throws ReflectiveOperationException {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CloseGuard.setReporter(new CloseGuard.Reporter() {
            @Override
            public void report(String message, Throwable allocationSite) {
            }

            @Override
            public void report(String message) {
            }
        });
        for (Class<?> c : new Class<?>[]{DBAHandler.class, DataStore.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * The app's database helper, keeping each cursor that it hands out so that a test can tell
     * whether the screens closed them. watchCursors makes it the shared helper.
     */
    static final class CursorWatch extends DBAHandler {
        private final List<Cursor> cursors = new CopyOnWriteArrayList<>();

        private CursorWatch() {
            super(RuntimeEnvironment.getApplication());
        }

        private Cursor kept(Cursor cursor) {
            if (cursor != null) {
                cursors.add(cursor);
            }
            return cursor;
        }

        @Override
        public Cursor getRecordByFilterLimit(String table, String column, int id) {
            return kept(super.getRecordByFilterLimit(table, column, id));
        }

        @Override
        public Cursor getRecordByFilter(String table, String column, int id) {
            return kept(super.getRecordByFilter(table, column, id));
        }

        @Override
        public Cursor getAnnexBySurah(String table, String column, int id) {
            return kept(super.getAnnexBySurah(table, column, id));
        }

        @Override
        public Cursor getRecordByFilterElement(String table, String[] columns, int[] values) {
            return kept(super.getRecordByFilterElement(table, columns, values));
        }

        @Override
        public Cursor getAllRecord(String table) {
            return kept(super.getAllRecord(table));
        }

        /** How many of the cursors handed out so far are still open. */
        int open() {
            int open = 0;
            for (Cursor cursor : cursors) {
                open += cursor.isClosed() ? 0 : 1;
            }
            return open;
        }
    }

    static CursorWatch watchCursors() throws ReflectiveOperationException {
        CursorWatch watch = new CursorWatch();
        java.lang.reflect.Field instance = DBAHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, watch);
        return watch;
    }

    /** Waits for the AsyncTasks started so far, then runs what they posted to the main thread. */
    static void idle() throws InterruptedException {
        CountDownLatch tasksDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
        tasksDone.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked to start, or null once quietMillis pass without one. */
    static Intent nextStarted(long quietMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + quietMillis;
        while (true) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app asked to start, waiting for it as long as an import may take. */
    static Intent nextStarted() throws InterruptedException {
        return nextStarted(30000);
    }

    /** Runs the first-run import as Splash starts it and opens the Homepage it leads to. */
    static Homepage importData() throws Exception {
        Robolectric.buildActivity(FileImport.class).setup();
        return open(nextStarted());
    }

    /** Taps a row of a list as the reader would and opens the page that the tap starts. */
    static <T extends Activity> T tap(ListView list, int position) throws Exception {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return open(nextStarted());
    }

    /** A freshly bound view of one row, with its buttons' listeners. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Lets a view's animation run to its end, as the frames drawn on a device would. */
    static void frames(View view) throws InterruptedException {
        idle();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Starts Splash and follows each activity the app starts until quietMillis pass without one. */
    static Activity launch(long quietMillis) throws Exception {
        Activity current = Robolectric.buildActivity(Splash.class).setup().get();
        for (Intent next; (next = nextStarted(quietMillis)) != null; ) {
            current = open(next);
        }
        return current;
    }

    /** The texts of every row of a list, each row's TextViews joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The shown texts of a view and its children, joined by " | ". */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                text.append(text.length() > 0 ? " | " : "").append(child);
            }
        }
        return text.toString();
    }
}
