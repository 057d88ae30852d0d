/*
 * Feeds a list view with saved bookmarks, each pointing at either a surah or a juz position. For
 * each row, getView fills a recycled holder and looks up the display name through the shared
 * DBAHandler. It also wires two click handlers: tapping the row opens the matching detail screen
 * at the saved row position. The delete button removes the bookmark from the database and from the
 * backing list, then redraws the list.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.BookmarkMaster;
import com.galdeno.DBAHandler;
import com.talrozo.JuzDetailsPage2;
import com.talrozo.R;
import com.talrozo.SurahDetailsPage4;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter{

	private Context mContext; 
	/**
	 * This is the backing list, and the delete handler removes entries from it in place, so the
	 * list object passed to the constructor shrinks too.
	 */
	private List<BookmarkMaster> data;
	/**
	 * The inflater is static, so all adapter instances share one inflater and each constructor
	 * replaces it with one built from its own context.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * The helper is obtained once per adapter and serves the name lookups in getView, the juz
	 * lookup on click and deletion.
	 */
	DBAHandler dbHelper;
	
	public BookmarkAdapter(Context context, List<BookmarkMaster> objData){
		mContext = context;
		data = objData;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		dbHelper = DBAHandler.getHelper(mContext);
	}
	
	@Override
	public int getCount() {		
		return data.size();
	}

	@Override
	public Object getItem(int index) {
		// This returns the position itself rather than the bookmark, so a caller wanting the
		// bookmark must index the list.
		return index;
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolderBookmark holder = null;
		
		// A row is inflated only when no recycled view is offered, and the holder kept as its tag
		// saves repeated findViewById calls on reuse.
		if (convertView == null) {
		
			convertView = inflater.inflate(R.layout.bookmark_row, null);
		
			holder = new ViewHolderBookmark();		
			holder.number = convertView.findViewById(R.id.txtJuzNo);
			holder.suraJuzName = convertView.findViewById(R.id.txtSuraJuzName);
			holder.addedDate = convertView.findViewById(R.id.txtDate);
			holder.linearData = convertView.findViewById(R.id.linearLeft);
			holder.btnDelete = convertView.findViewById(R.id.btnDelete);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolderBookmark) convertView.getTag();
		}
		
		final BookmarkMaster bookmark = data.get(position);
		
		String text = "";
		
		// A type of 1 marks a surah bookmark and any other value is treated as a juz; for example,
		// type 1 with surahJuzNumber 2 and ayahNumber 5 is labelled SURAH 2:5.
		if (bookmark.type == 1) {
			
			text = "SURAH ";
		} else {
			
			text = "JUZ ";
		}
		
		//Set the Juz/Surah data
		holder.number.setText(text + String.valueOf(bookmark.surahJuzNumber) + ":" + String.valueOf(bookmark.ayahNumber));
		
		if (bookmark.type == 1) {
			
			// The first matching row's sura_malyalam and sura columns are joined by " - " and
			// shown in dark green; if no row matches, the name view keeps whatever text it already
			// had.
			Cursor cursor = dbHelper.getRecordByFilter("tbl_surah_mst", "surahNumber", bookmark.surahJuzNumber);
			
			if (cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				
				text = cursor.getString(cursor.getColumnIndex("sura_malyalam"));
				text += " - " + cursor.getString(cursor.getColumnIndex("sura"));
				
				holder.suraJuzName.setText(Html.fromHtml("<font color='#08440c'>" + text + " </font>"));
			}
			// The cursor is closed whether or not a row was found, so each bind releases its
			// cursor.
			cursor.close();
			
		} else {
			
			// Juz names come from tbl_section_mst through the Limit variant of the lookup, and
			// only the first row's juz_text is shown.
			Cursor cursor = dbHelper.getRecordByFilterLimit("tbl_section_mst", "juz_number", bookmark.surahJuzNumber);
			
			if (cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				
				text = cursor.getString(cursor.getColumnIndex("juz_text"));
						
				holder.suraJuzName.setText(Html.fromHtml("<font color='#08440c'>" + text + " </font>"));
			}
			cursor.close();
		}
		
		//Set the date the bookmark was added
		holder.addedDate.setText(bookmark.create_dt);
		
		holder.id = data.get(position).id;
		
		// Positions are also stored as tags, but the listeners below use the captured final
		// position and bookmark instead.
		holder.linearData.setTag(position);
		holder.btnDelete.setTag(position);
		
		// New listeners are attached on every bind so they capture this row's bookmark, replacing
		// those from the view's previous use.
		holder.linearData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (bookmark.type == 1) {
					
					Intent nextPage = new Intent(mContext, SurahDetailsPage4.class);
					
					nextPage.putExtra("surah_number", bookmark.surahJuzNumber);
					// The surah screen receives row_position plus one, while the juz screen
					// receives it unchanged; for example, a stored 3 becomes 4 here but stays 3
					// for a juz.
					nextPage.putExtra("rowPosition", bookmark.row_position + 1);
					
					mContext.startActivity(nextPage);
				} else {
					
					Intent nextPage = new Intent(mContext, JuzDetailsPage2.class);
					
					nextPage.putExtra("juz_number", bookmark.surahJuzNumber);
					// The juz name is fetched at click time from tbl_juz_mst, and this requires a
					// row for the number to exist.
					Cursor juz = dbHelper.getRecordByFilterLimit("tbl_juz_mst", "number", bookmark.surahJuzNumber);
					juz.moveToFirst();
					nextPage.putExtra("juz_name", juz.getString(juz.getColumnIndex("name")));
					juz.close();
					nextPage.putExtra("rowPosition", bookmark.row_position);
					
					mContext.startActivity(nextPage);
				}
			}
		});
		
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The database row is deleted by id first, then the entry at the captured position
				// is dropped from the list. notifyDataSetChanged makes the list re-bind, so the
				// remaining rows capture their new positions.
				dbHelper.deleteBookmark(bookmark.id);
				
				data.remove(position);
				
				notifyDataSetChanged();
			}
		});
				
		return convertView;
	}
	
	/**
	 * The holder caches one row's child views and the bound bookmark id; as a non-static inner
	 * class, each holder also refers to its adapter.
	 */
	public class ViewHolderBookmark
	{
		public int id;				
		public TextView number;		
		public TextView suraJuzName;		
		public TextView addedDate;
		public Button btnDelete;
		public LinearLayout linearData;
	}
}
