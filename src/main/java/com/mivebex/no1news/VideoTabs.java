/*
 * Tab page that shows its position number and hands its list view and progress bar to
 * Gallery_Videos_Fragment by storing them in that class's static arrays at its position.
 */
package com.mivebex.no1news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class VideoTabs extends Fragment {
	int posi;
	ListView listview;
	String url;
	ProgressBar pb_listview;

	/**
	 * The system recreates a fragment through the public no-argument constructor; the position
	 * is kept in a Bundle for that.
	 */
	public VideoTabs() {
	}

	VideoTabs(int position) {
		this.posi = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The position is read from the arguments, so a page made with the no-argument constructor
		// needs a "position" argument set, and the value must be a valid index into listviews and
		// pb_listviews.
		posi = getArguments().getInt("position");
		View v = inflater.inflate(R.layout.tab_1, container, false);

		TextView textView = (TextView) v.findViewById(R.id.textView);
		textView.setText(String.valueOf(posi));

		listview = (ListView) v.findViewById(R.id.listview);
		pb_listview = (ProgressBar) v.findViewById(R.id.pb_listview);

		Gallery_Videos_Fragment.listviews[posi] = listview;
		Gallery_Videos_Fragment.pb_listviews[posi] = pb_listview;

		return v;
	}

}
