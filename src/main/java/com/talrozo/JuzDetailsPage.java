/*
 * Shows every verse of one juz as rows inflated into a vertical container. onCreate reads the juz
 * number from the intent, builds the action bar title from the first matching section row, and
 * then uses a zero-delay timer to start FetchDataAsyncTask on the main thread. That task shows the
 * loading text in onPreExecute, does no work in doInBackground, and calls populateData from
 * onPostExecute. populateData runs the verse query on the main thread, adds one row per verse with
 * a share button, and then hides the loading text.
 */
package com.talrozo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdeno.DBAHandler;

import java.util.Timer;
import java.util.TimerTask;

public class JuzDetailsPage extends AppCompatActivity {
    /**
     * Cleared and refilled by populateData with one inflated ayah_row per verse.
     */
    LinearLayout linearParent;
    DBAHandler dbHelper;
    /**
     * Taken from the "juz_number" intent extra, or 0 when it is absent; it filters both the title
     * query and the verse query.
     */
    int juz_number;
    Context mContext;
    TextView txtLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_surah_details_page);
        mContext=this;
        dbHelper=DBAHandler.getHelper(mContext);
        juz_number=getIntent().getIntExtra("juz_number",0);

        Cursor resSec=dbHelper.getRecordByFilterLimit("tbl_section_mst","juz_number",juz_number);
        if(resSec.getCount()>0)
        {
            resSec.moveToFirst();
            // For juz 3, juz_text "A" and juz_name "B", this gives "3. A - B". When no section row
            // matches, the action bar keeps its default title.
            String title =juz_number + ". "+resSec.getString(resSec.getColumnIndex("juz_text"))+" - "+getIntent().getStringExtra("juz_name");
            getSupportActionBar().setTitle(Html
                    .fromHtml("<font color='#000000'>" + title + " </font>"));
        }
        resSec.close();
        // The up arrow comes back as android.R.id.home, which onOptionsItemSelected answers by
        // finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtLoading=findViewById(R.id.txtLoading);
        linearParent=findViewById(R.id.linearContainer);

        // With zero delay, the task runs right away on the timer's own thread. It hands the fetch
        // task to the main thread, since onPreExecute touches a view, and ends the timer.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new FetchDataAsyncTask(mContext).execute();
                    }
                });
                timer.cancel();
            }
        };
        timer.schedule(task, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * onPreExecute and onPostExecute run on the main thread, so both can touch views; execute is
     * therefore called from the runnable posted with runOnUiThread.
     */
    public class FetchDataAsyncTask extends AsyncTask<String, Void, Void> {

        Context mContex;
        boolean response;


        public FetchDataAsyncTask(Context mContex) {
            this.mContex = mContex;
        }


        @Override
        protected Void doInBackground(String... strings) {

            // Nothing is loaded here; the verse cursor is opened later, inside populateData, on
            // the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            populateData();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txtLoading.setVisibility(View.VISIBLE);
        }
    }

    public void populateData(){
        // Clearing first means a second call replaces the rows instead of adding a duplicate set.
        linearParent.removeAllViews();
        String []params={"juz_number"};
        int []arguments={juz_number};

        // Each name in params is matched with the value at the same index in arguments, so here
        // the filter is juz_number equal to this page's juz.
        Cursor resAya=dbHelper.getRecordByFilterElement("tbl_ayah_mst",params,arguments);
        Log.d("section", "populateData: "+resAya.getCount());
        while (resAya.moveToNext()) {

            final View ayaRow=LayoutInflater.from(mContext).inflate(R.layout.ayah_row,null);

            TextView txtAyaNumber=ayaRow.findViewById(R.id.txtAyaNumber);
			Button btnBookmark=ayaRow.findViewById(R.id.btnBookmark);
			Button btnShare=ayaRow.findViewById(R.id.btnShare);
            // Each share button carries its own verse id as a boxed Integer, so one listener per
            // row can find its verse; the cast at the click reads it back.
            btnShare.setTag(resAya.getInt(resAya.getColumnIndex("id")));
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    int ayaId=(int)view.getTag();
                    // The text is looked up again by id when tapped. If no row is found, nothing
                    // is shared, but the cursor is still closed.
                    Cursor resShare=dbHelper.getRecordByFilter("tbl_ayah_mst", "id",ayaId);
                    if(resShare.getCount()>0)
                    {
                        resShare.moveToFirst();

                        String text =resShare.getString(resShare.getColumnIndex("aya_text"));
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
                    }
                    resShare.close();

				}
			});
            TextView txtAyaText=ayaRow.findViewById(R.id.txtSurah);
            TextView txtSurahMeaning=ayaRow.findViewById(R.id.txtSuraMeaning);
            TextView txtAyaTranslationText=ayaRow.findViewById(R.id.txtTranslation);

            // Sura 2, aya 255 is shown as "{ 2:255 }".
            txtAyaNumber.setText("{ "+String.valueOf(resAya.getInt(resAya.getColumnIndex("sura_number")))+":"+ String.valueOf(resAya.getInt(resAya.getColumnIndex("aya_number")))+" }");
            txtAyaText.setText(resAya.getString(resAya.getColumnIndex("aya_text")));
            // The translation and word-by-word columns hold HTML, so they are parsed before
            // display, unlike aya_text.
            txtAyaTranslationText.setText(Html
                    .fromHtml(resAya.getString(resAya.getColumnIndex("aya_translation_text"))));
            txtSurahMeaning.setText(Html
                    .fromHtml(resAya.getString(resAya.getColumnIndex("aya_word_by_word"))));

            linearParent.addView(ayaRow);
        }
        resAya.close();

        // The loading text is hidden only after every row has been added.
        txtLoading.setVisibility(View.GONE);


    }
}
