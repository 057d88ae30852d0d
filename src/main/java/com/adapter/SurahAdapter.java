/*
 * Supplies a list view with one row per SurahMaster entry, inflating surah_row only for new views
 * and caching its text views in a holder kept as the view's tag. Each bind then writes the surah
 * number, name and sura_malyalam text from the list into those views.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.SurahMaster;
import com.talrozo.R;

import java.util.List;

public class SurahAdapter extends BaseAdapter{

	private Context mContext; 
	private List<SurahMaster> data;
	/**
	 * The inflater is static and shared by every instance, so each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
		
	public SurahAdapter(Context context, List<SurahMaster> objData){
		mContext = context;
		data = objData;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public int getCount() {		
		return data.size();
	}

	@Override
	public Object getItem(int index) {
		// This returns the position, not the SurahMaster entry.
		return index;
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderSurah holder = null;
		
		// Inflation and findViewById happen only for a new view; a reused view supplies its holder
		// through getTag.
		if (convertView == null) {
		
			convertView = inflater.inflate(R.layout.surah_row, null);
		
			holder = new ViewHolderSurah();		
			holder.number = convertView.findViewById(R.id.txtNumber);
			holder.sura = convertView.findViewById(R.id.txtSuraName);
			holder.sura_malyalam = convertView.findViewById(R.id.txtSuraMalyalam);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolderSurah) convertView.getTag();
		}
		
		//Set the Surah data
		SurahMaster surahMaster = data.get(position);
		
		// For example, surahNumber 2 shows as "2.", and the sura_malyalam text is prefixed with "
		// -- " so it reads as a suffix to the name.
		holder.number.setText(String.valueOf(surahMaster.surahNumber) + ".");
		holder.sura.setText(surahMaster.sura);
		holder.sura_malyalam.setText(" -- " + surahMaster.sura_malyalam);
		
		holder.id = data.get(position).id;
				
		return convertView;
	}
	
	/**
	 * The holder keeps one row's text views and the bound surah id.
	 */
	public class ViewHolderSurah
	{
		public int id;				
		public TextView number;		
		public TextView sura;		
		public TextView sura_malyalam;
	}
}
