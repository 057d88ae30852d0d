/*
 * Supplies a list view with one row per JuzMaster entry, inflating juz_row only for new views and
 * keeping its text views in a holder stored as the view's tag. On each bind, getView copies the
 * juz number, name and English name from the list into that holder's views.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.JuzMaster;
import com.talrozo.R;

import java.util.List;

public class JuzAdapter extends BaseAdapter{

	private Context mContext; 
	private List<JuzMaster> data;
	/**
	 * The inflater is static and shared by all instances, and each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;
		
	public JuzAdapter(Context context, List<JuzMaster> objData){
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
		// This returns the position rather than the JuzMaster entry.
		return index;
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderJuz holder = null;
		
		// A recycled view already carries its holder as a tag, so it is only inflated and looked
		// up once.
		if (convertView == null) {
		
			convertView = inflater.inflate(R.layout.juz_row, null);
		
			holder = new ViewHolderJuz();		
			holder.number = convertView.findViewById(R.id.txtNumber);
			holder.txtJuzNo = convertView.findViewById(R.id.txtJuzNo);
			holder.englishName = convertView.findViewById(R.id.txtEnglishName);
			holder.name = convertView.findViewById(R.id.txtName);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolderJuz) convertView.getTag();
		}
		
		//Set the Juz data
		JuzMaster juzMaster = data.get(position);
		
		// The same number fills two views; for example, number 3 shows as "3." in one view and
		// "JUZ 3" in the other.
		holder.number.setText(String.valueOf(juzMaster.number) + ".");		
		holder.txtJuzNo.setText("JUZ " + juzMaster.number);	
		holder.name.setText(juzMaster.name);
		holder.englishName.setText(juzMaster.englishName);
		
		holder.id = data.get(position).id;
				
		return convertView;
	}
	
	/**
	 * The holder keeps one row's text views and the bound juz id.
	 */
	public class ViewHolderJuz
	{
		public int id;				
		public TextView number;		
		public TextView name;
		public TextView englishName;
		public TextView txtJuzNo;
	}
}
