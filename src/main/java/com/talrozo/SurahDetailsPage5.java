/*
 * Builds one surah's ayah list. It reads the surah number from the intent and looks up that
 * surah's row to make the action-bar title. It then sorts the ayahs held by DataStore by
 * aya_number and hands them to AyahAdapter5 with that title. Finally it scrolls to the intent's
 * rowPosition.
 */
package com.talrozo;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AyahAdapter5;
import com.evvanor.DataStore;
import com.galdeno.DBAHandler;
import com.model.AyaSectionMaster;

import java.util.Collections;
import java.util.List;

/**
 * Lists the ayahs that HomeFragment put into DataStore, through AyahAdapter5.
 */
public class SurahDetailsPage5 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_details_page5);

        // Defaults to 0 when the intent carries no surah_number.
        int surah_number = getIntent().getIntExtra("surah_number", 0);
        String title = "";
        Cursor rs = DBAHandler.getHelper(this).getRecordByFilter("tbl_surah_mst", "surahNumber", surah_number);
        if (rs.getCount() > 0) {
            rs.moveToFirst();
            // For surah 2 the title reads "2. " followed by the sura_malyalam column, " - " and
            // the sura column.
            title = surah_number + ". " + rs.getString(rs.getColumnIndex("sura_malyalam")) + " - " + rs.getString(rs.getColumnIndex("sura"));
            getSupportActionBar().setTitle(title);
        }

        // DataStore hands the ayahs back in hash order.
        List<AyaSectionMaster> lst_aya = DataStore.getInstance().getAyaSection();
        // Sorted by aya_number, so ayahs stored as 3, 1, 2 reach the adapter as 1, 2, 3;
        // rowPosition below indexes this sorted order.
        Collections.sort(lst_aya, (a, b) -> Integer.compare(a.aya_number, b.aya_number));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AyahAdapter5(this, lst_aya, 0, 0, title, 1));
        // Without a rowPosition extra the list stays at its first row.
        recyclerView.scrollToPosition(getIntent().getIntExtra("rowPosition", 0));
    }
}
