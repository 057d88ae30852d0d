/*
 * Shows one surah's sections and ayahs as views built in code. onCreate reads the surah_number
 * extra and titles the action bar from tbl_surah_mst. After a 2000 ms timer, it posts
 * FetchDataAsyncTask to the main thread. That task does no background work: it shows the loading
 * text, then calls populateData. populateData walks tbl_section_mst for the surah and, for each
 * section, adds its reference, prefix, ayah rows from tbl_ayah_mst and post text, in that order.
 * Each ayah row's share button reads the ayah text again by id when pressed.
 */
package com.talrozo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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

public class SurahDetailsPage extends AppCompatActivity {

    TextView txtLoading;
    /**
     * Taken from the surah_number extra, which defaults to 0 when absent; used for the title and
     * every table filter.
     */
    int surah_number;
    DBAHandler dbHelper;
    Context mContext;
    LinearLayout linearParent;
    /**
     * Kept as a field so onDestroy can cancel a load that has not started yet.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_details_page);
        mContext = this;
        dbHelper = DBAHandler.getHelper(mContext);

        surah_number = getIntent().getIntExtra("surah_number", 0);

        Cursor resCur = dbHelper.getRecordByFilter("tbl_surah_mst", "surahNumber",surah_number);

        // The title is set only when the surah row exists; otherwise the action bar keeps its
        // existing title.
        if(resCur.getCount()>0)
        {
            resCur.moveToFirst();
            String sura_num = String.valueOf(surah_number);
            String sura_name = resCur.getString(resCur.getColumnIndex("sura_malyalam"));
            String sura_name_en = resCur.getString(resCur.getColumnIndex("sura"));

            // For surah 2 this reads "2. " + sura_malyalam + " - " + sura, wrapped in a black font
            // tag that Html.fromHtml turns into colored text.
            String str = sura_num+". "+sura_name+" - "+sura_name_en;
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + str + " </font>"));
        }
        resCur.close();
        // Shows the up arrow; pressing it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtLoading = findViewById(R.id.txtLoading);
        linearParent = findViewById(R.id.linearContainer);

        // Loading starts after 2000 ms, on the main thread, since the task's onPreExecute touches
        // a view. Leaving the page before then cancels it in onDestroy.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       new FetchDataAsyncTask(mContext).execute();
                   }
               });
            }
        };
        timer.schedule(task, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Up finishes this screen rather than building a parent intent, returning to
                // whichever screen started it.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * doInBackground returns at once, so the queries and view building in populateData all run in
     * onPostExecute on the main thread.
     */
    public class FetchDataAsyncTask extends AsyncTask<String, Void, Void>
    {
        boolean response;
        Context mContex;

        public FetchDataAsyncTask(Context c){
            mContex=c;
        }

        @Override
        protected Void doInBackground(String... strings)
        {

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
        // Clears earlier views so a repeat call does not add the page twice.
        linearParent.removeAllViews();
        String[] params1={"sura_number"};
        int[] paramvalue1={surah_number};


        // Each section row becomes one block of views, appended in cursor order.
        Cursor resAya = dbHelper.getRecordByFilterElement("tbl_section_mst", params1, paramvalue1);

        while (resAya.moveToNext()) {
            TextView txtAyaRef = new TextView(mContext);
            txtAyaRef.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txtAyaRef.setGravity(Gravity.CENTER);
            txtAyaRef.setTextSize(18);
            txtAyaRef.setText("Ayah: " + resAya.getString(resAya.getColumnIndex("section_reference")));
            linearParent.addView(txtAyaRef);
            TextView txtPrefix = new TextView(mContext);
            txtPrefix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txtPrefix.setGravity(Gravity.LEFT);
            txtPrefix.setTextSize(16);
             // The Html.fromHtml(String, int) overload exists only from API 24 (N); older devices
             // use the one-argument form.
             if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                txtPrefix.setText(Html.fromHtml(resAya.getString(resAya.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                txtPrefix.setText(Html.fromHtml(resAya.getString(resAya.getColumnIndex("section_prefix_text"))));
                            }
            linearParent.addView(txtPrefix);

            String[] params={"sura_number","post_number","sec_number"};
            // The section's post_number and sec_number, together with the surah, select the ayahs
            // stored under this section.
            int[] paramvalue={surah_number,resAya.getInt(resAya.getColumnIndex("post_number")),resAya.getInt(resAya.getColumnIndex("sec_number"))};

            Cursor resAya1 = dbHelper.getRecordByFilterElement("tbl_ayah_mst", params, paramvalue);
            // An annex section is stored without ayahs.
            if (resAya1 == null) {
                continue;
            }

            Log.d("section", "populateData: "+resAya1.getCount());
            while (resAya1.moveToNext()) {

                // Inflated with a null parent, so layout attributes on the row's root in XML are
                // not applied when it is added below.
                View child = LayoutInflater.from(mContext).inflate(R.layout.ayah_row, null);

                TextView txtAyascNo = child.findViewById(R.id.txtAyaNumber);
                Button bookmark = child.findViewById(R.id.btnBookmark);
                Button share = child.findViewById(R.id.btnShare);
                // The ayah's id goes in the tag because resAya1 is closed after this loop; the
                // click handler cannot read that cursor later, so it queries by id.
                share.setTag(resAya1.getInt(resAya1.getColumnIndex("id")));

                share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Unboxes the Integer stored in the tag above.
                        int id = (int) view.getTag();
                        Cursor resShare = dbHelper.getRecordByFilter("tbl_ayah_mst","id",id);

                        // Nothing is shared when the id finds no row; the cursor is closed either
                        // way.
                        if(resShare.getCount()>0)
                        {
                            resShare.moveToFirst();
                            String aya = resShare.getString(resShare.getColumnIndex("aya_text"));

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // A bare MIME type, since share targets filter on "text/plain".
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, aya);
                            // The chooser makes the system show the app picker every time, titled
                            // with the send_to string.
                            mContext.startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
                        }
                        resShare.close();
                    }
                });

                TextView txtSura = child.findViewById(R.id.txtSurah);
                TextView txtSuraDesc = child.findViewById(R.id.txtSuraMeaning);
                TextView txtTrans = child.findViewById(R.id.txtTranslation);
                // Shown as "{ surah:aya }"; for example, "{ 2:255 }" for aya 255 of surah 2.
                txtAyascNo.setText("{ " + String.valueOf(surah_number) + ":" + String.valueOf(resAya1.getInt(resAya1.getColumnIndex("aya_number"))) + " }");
                txtSura.setText(resAya1.getString(resAya1.getColumnIndex("aya_text")));
                // The translation and word-by-word texts are stored as HTML and rendered with the
                // one-argument fromHtml on every API level.
                txtTrans.setText(Html.fromHtml(resAya1.getString(resAya1.getColumnIndex("aya_translation_text"))));
                txtSuraDesc.setText(Html.fromHtml(resAya1.getString(resAya1.getColumnIndex("aya_word_by_word"))));

                linearParent.addView(child);
            }
            // Closed per section, so only the section cursor stays open across iterations.
            resAya1.close();

            TextView txtPostText = new TextView(mContext);
            txtPostText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txtPostText.setGravity(Gravity.LEFT);
            txtPostText.setTextSize(16);
            txtPostText.setTextColor(getResources().getColor(R.color.text_color));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                txtPostText.setText(Html.fromHtml(resAya.getString(resAya.getColumnIndex("section_post_text")), Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtPostText.setText(Html.fromHtml(resAya.getString(resAya.getColumnIndex("section_post_text"))));
            }

            // The post text closes the block, after every ayah row of the section.
            linearParent.addView(txtPostText);


        }
        resAya.close();

        // The loading text is hidden only after all sections are drawn.
        txtLoading.setVisibility(View.GONE);
    }
}
