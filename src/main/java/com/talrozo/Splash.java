/*
 * Routes the launch screen and seeds the local database from bundled JSON assets. onCreate shows a
 * full-screen layout and calls callScreen. After a 2000 ms timer delay, callScreen opens
 * FileImport or Homepage, or leaves the splash up, based on the "fileImported" preference and
 * whether tbl_surah_mst returns rows. InsertDataAsyncTask wraps insertDataIntoSectionAyaMaster,
 * which parses assets 1.json to 114.json through loadJSONFromAsset and writes four tables through
 * the shared DBAHandler, then marks the update and calls callScreen. The permission-result
 * callback also calls callScreen, whether storage access was granted or denied.
 */
package com.talrozo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.model.AyaSectionMaster;
import com.model.SectionMaster;
import com.model.SurahParentMaster;
import com.model.SurahPostMaster;
import com.galdeno.DBAHandler;
import com.utils.COUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    /**
     * Activity context kept for DBAHandler and for the preference read made from the timer thread.
     */
    Context mContext;

    /**
     * Shared handler from DBAHandler.getHelper; every table query and insert in this class goes
     * through it.
     */
    DBAHandler dbHelper;
    /**
     * Created and shown in InsertDataAsyncTask.onPreExecute and dismissed in its onPostExecute, so
     * it is null until that task has started.
     */
    ProgressDialog progressDialog;
    private ProgressBar progressBar;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because adding content fixes the
        // window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        mContext = this;
        // The helper must exist before callScreen runs, since its timer task queries through
        // dbHelper.
        dbHelper = DBAHandler.getHelper(mContext);
        callScreen();
    }
    private boolean checkPermission() {
        // Checks only WRITE_EXTERNAL_STORAGE.
        int result = ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    private void requestPermission() {
        // When a rationale should be shown, which happens after an earlier denial, only a toast
        // appears and no request is made, so onRequestPermissionsResult is not reached on this
        // path.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(Splash.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // An empty grantResults array, which the platform passes when the request is
                // interrupted, counts as denied. Both outcomes go on to callScreen, so routing
                // never depends on the answer.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    callScreen();
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");

                    callScreen();
                }
                break;
        }
    }
    public void callScreen(){

        // A new Timer is made on each call, so every caller (onCreate, a permission result, the
        // seeding task) schedules its own one-shot routing check.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Runs on the timer's background thread, not the main thread; the cursor is only
                // tested for null and for its row count.
                Cursor resCur = dbHelper.getAllRecord("tbl_surah_mst");

                // FileImport needs both a missing "fileImported" preference and a null cursor. A
                // missing preference with a non-null cursor matches neither branch, so no screen
                // is started.
                if(COUtils.getDefaults("fileImported", mContext)==null){
                    if(resCur==null) {
                        Intent intent = new Intent(Splash.this, FileImport.class);
                        startActivity(intent);
                        // finish removes the splash from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }else{
                    // With the preference set, the home page opens only when the surah table has
                    // at least one row; otherwise the query gives null and the splash stays up.
                    if(resCur!=null && resCur.getCount()>0) {
                        Intent intent = new Intent(Splash.this, Homepage.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }
                // Closed on every path, including the ones that start no screen.
                if (resCur != null) {
                    resCur.close();
                }
                // The routing runs once, so its timer thread ends here.
                timer.cancel();

            }
        };
        // The 2000 ms delay keeps the splash visible before routing.
        timer.schedule(task, 2000);

    }

    /**
     * Seeds the database on a worker thread behind a progress dialog, then routes. onPreExecute
     * and onPostExecute run on the main thread and doInBackground on a worker thread.
     */
    public class InsertDataAsyncTask extends AsyncTask<String, Void, Void>
    {
        /**
         * Result of insertDataIntoSectionAyaMaster; written in doInBackground and read in
         * onPostExecute.
         */
        boolean response;
        Context mContex;

        public InsertDataAsyncTask(Context c){
            mContex=c;
        }

        @Override
        protected Void doInBackground(String... strings)
        {
            // The JSON parsing and 114 batches of inserts stay off the main thread here.
            response = insertDataIntoSectionAyaMaster();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed first, whether or not seeding succeeded.
            progressDialog.dismiss();

            // Stores "isUpdate" = "1" as the done marker only when every asset parsed, then
            // routes. Both version branches make the same call.
            if (response) {
                COUtils.setDefaults("isUpdate", "1", Splash.this);
                Toast.makeText(Splash.this, "Data updated successfully", Toast.LENGTH_LONG).show();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                callScreen();
            } else {
                callScreen();
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Splash.this,R.style.MyTheme);
            // Not cancelable, so Back cannot close the dialog while the seed runs.
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }

    /**
     * Seeds four tables from the assets "1.json" to "114.json". This happens only when all four
     * tables return null cursors; otherwise nothing is inserted. It returns false only after a
     * parse failure.
     */
    public boolean insertDataIntoSectionAyaMaster(){

        // Each of these four cursors is used only for the null check below.
        Cursor res = dbHelper.getAllRecord("tbl_surah_parent_mst");//surahParentMaster
        Cursor ressPost = dbHelper.getAllRecord("tbl_surah_post_mst");//surahPostMaster
        Cursor ressSec = dbHelper.getAllRecord("tbl_section_mst");//sectionMaster
        Cursor resAyahMst = dbHelper.getAllRecord("tbl_ayah_mst");//ayaSectionMaster

        List<SurahParentMaster> surahParentList;
        List<SurahPostMaster> surahPostList;
        List<SectionMaster> sectionList;
        List<AyaSectionMaster> ayahList;

        // Seeding needs all four results to be null. If even one table returns a cursor, nothing
        // is inserted and the method still returns true.
        if(res==null && ressPost==null && ressSec==null && resAyahMst==null) {
            try {
                // Asset names run from 1.json to 114.json, and each file keeps its surah under the
                // same number as a string key; for example, 7.json holds it under "7".
                for (int k = 1; k <= 114; k++) {
                    // Fresh lists for each file, so each insert batch below holds only one surah's
                    // rows.
                    surahParentList = new ArrayList<SurahParentMaster>();
                    surahPostList = new ArrayList<SurahPostMaster>();
                    sectionList = new ArrayList<SectionMaster>();
                    ayahList = new ArrayList<AyaSectionMaster>();

                    JSONObject obj = new JSONObject(loadJSONFromAsset(k + ".json"));
                    JSONObject surahDetails = obj.getJSONObject("" + k);
                    // sura_number is stored as a JSON string and parsed here. It fills the first
                    // two SurahParentMaster arguments and is the surah key of every child row.
                    int sura_number = Integer.parseInt(surahDetails.getString("sura_number"));
                    String sura = surahDetails.getString("sura");
                    String sura_meta_details = surahDetails.getString("sura_meta_details");
                    surahParentList.add(new SurahParentMaster(sura_number, sura_number, sura, sura_meta_details));
                    JSONArray surahPosts = surahDetails.getJSONArray("surah_posts");

                    for (int i = 0; i < surahPosts.length(); i++) {
                        JSONObject oper = surahPosts.getJSONObject(i);
                        // Post ids are 1-based positions in surah_posts and restart at 1 for each
                        // surah, so only surah number plus id picks out a post.
                        int id = i + 1;
                        String title = oper.getString("title");
                        surahPostList.add(new SurahPostMaster(id, id, sura_number, title));
                        JSONArray sections = oper.getJSONArray("sections");

                        for (int s = 0; s < sections.length(); s++) {
                            Log.d("Aaya" + k + "#" + i, String.valueOf(s));
                            JSONObject objSection = sections.getJSONObject(s);
                            // Section ids are 1-based positions within their post and restart for
                            // each post. Surah, post id and section id together locate a section,
                            // matching the three filters the detail pages use for their ayah
                            // queries.
                            int sectionID = s + 1;
                            String section_reference = objSection.getString("section_reference");
                            String section_prefix_text = objSection.getString("section_prefix_text");
                            String section_post_text = objSection.getString("section_post_text");
                            String juzStr = objSection.getString("juz");
                            // The juz text must hold a name, a hyphen and an integer: "Name - 12"
                            // gives juzName "Name" and juzNum 12. Any text after a second hyphen
                            // is ignored, and the catch below covers JSONException only.
                            String[] separated = juzStr.split("-");
                            String juzName = separated[0].trim();
                            int juzNum = Integer.parseInt(separated[1].trim());
                            sectionList.add(new SectionMaster(sectionID, sectionID, id, sura_number, juzNum, juzName, section_reference, section_prefix_text, section_post_text));
                            // Sections whose reference contains "Annex" get a section row, but
                            // their aya_details are never read, so the detail pages' ayah query
                            // for such a section finds no rows.
                            if (!section_reference.contains("Annex")) {
                                JSONArray ayaDetails = objSection.getJSONArray("aya_details");
                                for (int a = 0; a < ayaDetails.length(); a++) {
                                    JSONObject objAya = ayaDetails.getJSONObject(a);
                                    int aya_number = Integer.parseInt(objAya.getString("aya_number"));
                                    String aya_number_ar = objAya.getString("aya_number_ar");
                                    String aya_text = objAya.getString("aya_text");
                                    String aya_translation_text = objAya.getString("aya_translation_text");
                                    String aya_word_by_word = objAya.getString("aya_word_by_word");
                                    // The first aya of a section carries its reference and prefix, the last one its post text
                                    String section_reference1 = "";
                                    String section_prefix_text1 = "";
                                    String section_post_text1 = "";
                                    // For three ayas, a = 0 gets the reference and prefix, a = 1
                                    // gets three empty strings, and a = 2 gets the post text.
                                    if (ayaDetails.length() == 1) {
                                        section_reference1 = section_reference;
                                        section_prefix_text1 = section_prefix_text;
                                        section_post_text1 = section_post_text;
                                    } else if (a == 0) {
                                        section_reference1 = section_reference;
                                        section_prefix_text1 = section_prefix_text;
                                    } else if (a == ayaDetails.length() - 1) {
                                        section_post_text1 = section_post_text;

                                    }
                                    // aya_number fills both id arguments. The row also records
                                    // section id, surah, post id and juz, so it can be fetched by
                                    // the same keys as its section.
                                    ayahList.add(new AyaSectionMaster(aya_number, aya_number, aya_number_ar, sectionID, sura_number, id, juzNum, aya_text, aya_translation_text, aya_word_by_word,
                                            section_reference1, section_prefix_text1, section_post_text1));
                                }
                            }
                        }
                    }
                    // Inserts happen per surah inside the loop, so a parse error in asset k
                    // returns false with surahs 1 to k-1 already written.
                    dbHelper.insertDataIntoSurahParentMaster(surahParentList);
                    dbHelper.insertDataIntoSurahPostMaster(surahPostList);
                    dbHelper.insertDataIntoSectionMaster(sectionList);
                    dbHelper.insertDataIntoAyahMaster(ayahList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            // The four check cursors were all null on this path, so there is nothing to close.
            return true;
        }else{
            // Their cursors were needed only for the check above.
            for (Cursor cursor : new Cursor[]{res, ressPost, ressSec, resAyahMst}) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Returns true here too, so onPostExecute still stores "isUpdate" even though nothing
            // was inserted.
            return true;
        }
    }

    /**
     * Returns the whole text of a named asset, or null when it cannot be read.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8
            // below.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A missing asset also lands here; the caller passes the returned value straight to
            // JSONObject.
            return null;
        }
        return json;
    }
}
