/*
 * Shows one slider page that displays a bundled drawable instead of a downloaded image, with a
 * live-TV label drawn in bold Roboto-Bold. The first page hides that label.
 */
package com.mivebex.no1news.adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.no1news.R;
import com.mivebex.no1news.helperclass.FontCache;

public final class PlaceSlideFragment_Hardcode
extends Fragment {

int imageResourceId;
int Position;
 Typeface Roboto_Bold;
/**
 * The drawable resource id and the page position are kept in a Bundle too, so a
 * fragment that the system recreates reads them back in onCreateView.
 */
public PlaceSlideFragment_Hardcode(int imageResourceId,int position) {
	this.imageResourceId = imageResourceId;
	Position=position;
	Bundle args = new Bundle();
	args.putInt("image", imageResourceId);
	args.putInt("position", position);
	setArguments(args);
}
public PlaceSlideFragment_Hardcode() {

}

@Override
public View onCreateView(
  LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	imageResourceId = getArguments().getInt("image");
	Position = getArguments().getInt("position");
	final View imageLayout = inflater.inflate(R.layout.row_videos_horzntl_livetv, container, false);
	 ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView3);
	imageView.setImageResource(imageResourceId);
    
    // The font lookup uses getActivity(), so this has to run while the fragment is attached.
    Roboto_Bold=FontCache.get("Roboto-Bold.ttf",getActivity());
    TextView click_livetv=(TextView) imageLayout.findViewById(R.id.click_livetv_id);
    click_livetv.setTypeface(Roboto_Bold, Typeface.BOLD);
    if(Position==0){
    	// INVISIBLE rather than GONE keeps the label's space, so page 0 lays out like the other
    	// pages.
    	click_livetv.setVisibility(View.INVISIBLE);
    }
   return imageLayout;
}

}
