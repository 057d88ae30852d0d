/*
 * Binds a list of AyaSectionMaster rows into ListView rows that show an aya's reference, text,
 * translation and word-by-word text, plus optional section reference, prefix and postfix blocks.
 * getView inflates ayah_row3 only for a new row view and caches its views in a ViewHolderSurah
 * stored as the view's tag. On every call it rebinds the text, the visibility and the three button
 * listeners from the item at that position. Font sizes come from stored defaults, and the surah
 * heading comes from a database lookup on the first aya of a surah. Bookmarks are written through
 * the same DBAHandler helper, and the share and copy text is rebuilt inside each click so it
 * matches the clicked row.
 */
package com.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.model.AyaSectionMaster;
import com.model.BookmarkMaster;
import com.galdeno.DBAHandler;
import com.talrozo.R;
import com.utils.COUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The two hide flags, pageTitle and type are fixed at construction, so every row is hidden and
 * labelled the same way.
 */
public class AyahAdapter3 extends BaseAdapter {
    /**
     * A single field shared by all rows: getView overwrites it for each row bound, and each share
     * or copy click overwrites it again.
     */
    private String shareCopyContent;

    private Context mContext;
    private List<AyaSectionMaster> data;
    /**
     * Static, so one inflater is shared by every instance, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * A value of 1 hides the section prefix and postfix blocks; any other value leaves them to the
     * per-row data.
     */
    private int isHideThafseer;
    /**
     * A value of 1 hides the word-by-word text and view2.
     */
    private int isHideMeaning;
    /**
     * Must contain at least one '.', because the share text reads the piece after the first dot;
     * without one, parts[1] throws ArrayIndexOutOfBoundsException.
     */
    private String pageTitle;
    /**
     * A value of 1 makes bookmarks record the surah number; any other value records the juz
     * number.
     */
    int type;
    DBAHandler dbHelper;

    /**
     * Fetches the DBAHandler helper once, so getView and the bookmark clicks can query and insert
     * through the same instance.
     */
    public AyahAdapter3(Context mContext, List<AyaSectionMaster> data, int hideThafseer, int hideMeaning, String pageTitle, int type) {
        this.mContext = mContext;
        this.data = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isHideThafseer = hideThafseer;
        this.isHideMeaning = hideMeaning;
        this.pageTitle = pageTitle;
        this.type = type;
        dbHelper = DBAHandler.getHelper(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the AyaSectionMaster; a caller that wants the row must
     * index data directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every visibility that the data can change is set in both branches, so a recycled view never
     * keeps the layout of the row it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderSurah holder;

        // Inflation, view lookups and font sizes happen only for a new view, so a recycled view
        // keeps the sizes it got when it was first created.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ayah_row3, null);
            holder = new ViewHolderSurah();

            // These defaults apply when no size was saved: 26 for the aya text, and 16 for the
            // translation, meaning and section text.
            int textSize = 26;
            int textSizeTranslation = 16;

            // The stored value is parsed as an integer, so a saved "30" gives setTextSize(30) in
            // sp; a non-numeric value throws NumberFormatException.
            if (COUtils.getDefaults("size", mContext) != null) {
                textSize = Integer.parseInt(COUtils.getDefaults("size", mContext));
            }

            if (COUtils.getDefaults("sizeT", mContext) != null) {
                textSizeTranslation = Integer.parseInt(COUtils.getDefaults("sizeT", mContext));
            }


            holder.txtAyaNumber = convertView.findViewById(R.id.txtAyaNumber);
            holder.txtSurah = convertView.findViewById(R.id.txtSurah);
            holder.txtSurah.setTextSize(textSize);
            holder.txtSuraMeaning = convertView.findViewById(R.id.txtSuraMeaning);
            holder.txtSuraMeaning.setTextSize(textSizeTranslation);
            holder.txtTranslation = convertView.findViewById(R.id.txtTranslation);
            holder.txtTranslation.setTextSize(textSizeTranslation);

            holder.txtSurahName = convertView.findViewById(R.id.txtSurahName);
            holder.txtSectionNumber = convertView.findViewById(R.id.txtSectionNumber);
            holder.txtSectionPrefix = convertView.findViewById(R.id.txtSectionPrefix);
            holder.txtSectionPrefix.setTextSize(textSizeTranslation);
            holder.txtSectionPostfix = convertView.findViewById(R.id.txtSectionPostfix);
            holder.txtSectionPostfix.setTextSize(textSizeTranslation);

            holder.view2 = convertView.findViewById(R.id.view2);
            holder.btnShare = convertView.findViewById(R.id.btnShare);
            holder.btnBookmark = convertView.findViewById(R.id.btnBookmark);
            holder.btnCopy = convertView.findViewById(R.id.btnCopy);

            // The holder is stored as the tag so the else branch can skip every findViewById when
            // the view is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderSurah) convertView.getTag();
        }

        AyaSectionMaster ayaSection = data.get(position);
        // Shows the reference as "{ sura:aya }"; for example, sura 2 and aya 5 give "{ 2:5 }".
        holder.txtAyaNumber.setText("{ "+String.valueOf(ayaSection.sura_number)+":"+String.valueOf(ayaSection.aya_number)+" }");
        holder.txtSurah.setText(ayaSection.aya_text);
        holder.txtTranslation.setText(Html.fromHtml(ayaSection.aya_translation_text));
        holder.txtSuraMeaning.setText(Html.fromHtml(ayaSection.aya_word_by_word));

        // Only the first aya of a surah shows the heading. If the lookup finds no row, the text
        // set just before stays in place.
        if (ayaSection.aya_number == 1) {
            holder.txtSurahName.setVisibility(View.VISIBLE);
            holder.txtSurahName.setText("jasim");
            // Looks up tbl_surah_mst by surahNumber; the cursor is closed whether or not a row
            // matched.
            Cursor cursor = dbHelper.getRecordByFilterLimit("tbl_surah_mst", "surahNumber", ayaSection.sura_number);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String surahNameEng = cursor.getString(cursor.getColumnIndex("sura"));
                String surahNameMal = cursor.getString(cursor.getColumnIndex("sura_malyalam"));
                // Joins the values of the "sura" and "sura_malyalam" columns with " -- ".
                holder.txtSurahName.setText(surahNameEng+" -- "+surahNameMal);
            }
            cursor.close();
        } else {
            holder.txtSurahName.setVisibility(View.GONE);
        }

        // An empty string hides the line. These fields must be non-null, because equalsIgnoreCase
        // is called on them; the same holds for the prefix and post text below.
        if (!ayaSection.section_reference.equalsIgnoreCase("")) {
            holder.txtSectionNumber.setVisibility(View.VISIBLE);
            holder.txtSectionNumber.setText("Ayah: "+ayaSection.section_reference);
        } else {
            holder.txtSectionNumber.setVisibility(View.GONE);
        }

        if (!ayaSection.section_prefix_text.equalsIgnoreCase("")) {
            holder.txtSectionPrefix.setVisibility(View.VISIBLE);
            holder.txtSectionPrefix.setText(Html.fromHtml(ayaSection.section_prefix_text));
        } else {
            holder.txtSectionPrefix.setVisibility(View.GONE);
        }

        if (!ayaSection.section_post_text.equalsIgnoreCase("")) {
            holder.txtSectionPostfix.setVisibility(View.VISIBLE);
            holder.txtSectionPostfix.setText(Html.fromHtml(ayaSection.section_post_text));
        } else {
            holder.txtSectionPostfix.setVisibility(View.GONE);
        }

        // A hide flag of 1 overrides the per-row choices above, even when the section text is
        // non-empty.
        if (isHideThafseer == 1) {
            holder.txtSectionPrefix.setVisibility(View.GONE);
            holder.txtSectionPostfix.setVisibility(View.GONE);
            if (isHideMeaning == 1) {
                holder.txtSuraMeaning.setVisibility(View.GONE);
                holder.view2.setVisibility(View.GONE);
            }
        }

        // The meaning and view2 are only ever set to GONE, never back to VISIBLE; this stays
        // consistent because the flags do not change after construction.
        if (isHideMeaning == 1) {
            holder.txtSuraMeaning.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            if (isHideThafseer == 1) {
                holder.txtSectionPrefix.setVisibility(View.GONE);
                holder.txtSectionPostfix.setVisibility(View.GONE);
            }
        }
        // Layout of the share text: the part of pageTitle after the first '.' and before the next
        // '-', then " - sura:aya", the aya text, the raw HTML translation, a label and a store
        // link built from the package name, separated by blank lines. For example, "3.Name-Extra"
        // with sura 3 and aya 7 starts "Name - 3:7".
        String[] parts = pageTitle.split("\\.");
        shareCopyContent = parts[1].split("-")[0]+" - "+String.valueOf(ayaSection.sura_number)+":"+String.valueOf(ayaSection.aya_number);
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        shareCopyContent = shareCopyContent+ayaSection.aya_text;
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        shareCopyContent = shareCopyContent+ayaSection.aya_translation_text;
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        shareCopyContent = shareCopyContent+"For more information visit";
        shareCopyContent = shareCopyContent+System.getProperty("line.separator");
        String packageName = mContext.getApplicationContext().getPackageName();
        shareCopyContent = shareCopyContent+"https://play.google.com/store/apps/details?id="+packageName+"&hl=en";

        // Listeners are reattached on each bind so that they capture this row's ayaSection and
        // position, not those of the row the view showed earlier.
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt at click time from this row's ayaSection, because by now the field may
                // hold the text of the last row bound.
                String[] parts = pageTitle.split("\\.");
                shareCopyContent = parts[1].split("-")[0]+" - "+String.valueOf(ayaSection.sura_number)+":"+String.valueOf(ayaSection.aya_number);
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+ayaSection.aya_text;
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+ayaSection.aya_translation_text;
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+"For more information visit";
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                String packageName = mContext.getApplicationContext().getPackageName();
                shareCopyContent = shareCopyContent+"https://play.google.com/store/apps/details?id="+packageName+"&hl=en";

                // Wraps the text in an ACTION_SEND chooser titled with R.string.send_to and starts
                // it from mContext.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareCopyContent);
                mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getText(R.string.send_to)));
            }
        });

        // Copy rebuilds the same text as share, for the same reason, and puts it on the primary
        // clipboard as a plain-text clip.
        holder.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] parts = pageTitle.split("\\.");
                shareCopyContent = parts[1].split("-")[0]+" - "+String.valueOf(ayaSection.sura_number)+":"+String.valueOf(ayaSection.aya_number);
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+ayaSection.aya_text;
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+ayaSection.aya_translation_text;
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                shareCopyContent = shareCopyContent+"For more information visit";
                shareCopyContent = shareCopyContent+System.getProperty("line.separator");
                String packageName = mContext.getApplicationContext().getPackageName();
                shareCopyContent = shareCopyContent+"https://play.google.com/store/apps/details?id="+packageName+"&hl=en";

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("AmaniThafseer", shareCopyContent);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        holder.btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date currentTime = Calendar.getInstance().getTime();
                // Formats the date as a two-digit day, a short month name and a four-digit year,
                // using the default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                String addedDate = formatter.format(currentTime);
                // With type 1, both of the first two arguments are sura_number; otherwise both are
                // juz_number. The bound list position is stored as well.
                BookmarkMaster bookmarkMaster = type==1? new BookmarkMaster(ayaSection.sura_number, ayaSection.sura_number, ayaSection.aya_number, type, position, addedDate): new BookmarkMaster(ayaSection.juz_number, ayaSection.juz_number, ayaSection.aya_number, type, position, addedDate);
                boolean success = dbHelper.insertBookmarkIntoBookMaster(bookmarkMaster);
                // Only a successful insert shows a toast; a failed one gives no feedback.
                if (success) {
                    Toast.makeText(mContext, "Bookmark added successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keeps the id of the row now shown on the holder.
        holder.id = data.get(position).id;

        return convertView;
    }

    /**
     * Caches one row's views. It is created once per inflated view and reused through the view
     * tag.
     */
    public class ViewHolderSurah {
        public int id;
        public TextView txtAyaNumber;
        public TextView txtSurah;
        public TextView txtSuraMeaning;
        public TextView txtTranslation;
        public TextView txtSurahName;
        public TextView txtSectionNumber;
        public TextView txtSectionPrefix;
        public TextView txtSectionPostfix;
        public View view2;
        public Button btnShare;
        public Button btnBookmark;
        public Button btnCopy;
    }
}
