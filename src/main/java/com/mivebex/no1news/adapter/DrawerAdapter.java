/*
 * Builds the rows of a navigation drawer list from an array of labels. Each row position is paired
 * with a fixed icon, and the label is drawn in the Lato-Regular font. The label array sets both
 * the row count and the text, so icons and labels line up by index only.
 */
package com.mivebex.no1news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.no1news.R;
import com.mivebex.no1news.helperclass.FontCache;

public class DrawerAdapter extends ArrayAdapter<String> {
	Context context;
	String name[];

	public DrawerAdapter(Context context,  String names[]) {
		super(context, R.layout.drawer_list_items, names);
		this.context = context;
		this.name = names;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView, so no icon from an earlier row
	 * can linger. Positions 0 to 7 each get their own drawable, and any later position keeps
	 * whatever image the layout itself declares.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.drawer_list_items, parent,
				false);
       
		ImageView imgview_drawer=(ImageView) rowView.findViewById(R.id.imgview_drawer);
        if(position==0){
    	   imgview_drawer.setImageResource(R.drawable.latestnews);	
        }
        else if(position==1){
     	   imgview_drawer.setImageResource(R.drawable.slider_videos);	
         }
        else if(position==2){
     	   imgview_drawer.setImageResource(R.drawable.tv);	
         }
        else if(position==3){
     	   imgview_drawer.setImageResource(R.drawable.poll);	
         }
        else if(position==4){
     	   imgview_drawer.setImageResource(R.drawable.slider_fb);	
         }
        else if(position==5){
     	   imgview_drawer.setImageResource(R.drawable.ic_share);	
         }
        else if(position==6){
     	   imgview_drawer.setImageResource(R.drawable.slider_about);	
         }
        else if(position==7){
     	   imgview_drawer.setImageResource(R.drawable.slider_contact);	
         }
		TextView label = (TextView) rowView.findViewById(R.id.textView_drawer_list_items);
		Typeface font_lato_regular = FontCache.get("Lato-Regular.ttf",context);
		label.setTypeface(font_lato_regular);
		// Indexes the same array that was handed to the superclass, so position stays within its
		// length.
		label.setText(name[position]);
		return rowView;
	}

	
}
