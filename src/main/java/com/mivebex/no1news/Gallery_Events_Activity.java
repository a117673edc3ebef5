/*
 * Shows a list of events that the user switches between upcoming and past sets by tapping two
 * tabs, and opens a dialog with the description of a tapped event. The event data lives in static
 * string arrays, four per set, that start empty. onCreate starts a GetEvents task, and each tab
 * handler builds a new Event_Adapter from whatever its arrays hold when tapped. The static
 * is_upcoming flag records the last chosen tab so item clicks read from the matching description
 * array. Analytics tracking runs from onStart to onStop.
 */
package com.mivebex.no1news;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.mivebex.no1news.adapter.Event_Adapter;
import com.mivebex.no1news.helperclass.FontCache;
import com.google.analytics.tracking.android.EasyTracker;

public class Gallery_Events_Activity extends SherlockActivity {
	/**
	 * Views and data are static, so any code in the package can reach them and they outlive a
	 * single activity instance.
	 */
	static ListView events_list;
	static ProgressBar pb;
	static TextView Upcoming, Past,No_Events;
	/**
	 * Starts false, so item clicks read Past_Desc until the Upcoming tab has been tapped.
	 */
	static boolean is_upcoming = false;

	/**
	 * The dialog reads the description at the tapped list position, so each Desc array needs at
	 * least as many entries as the list shows.
	 */
	static String[] Past_Date= new String[]{};
	static String[] Past_Month= new String[]{};
	static String[] Past_Title= new String[]{};
	static String[] Past_Desc= new String[]{};

	static String[] Upcoming_Date= new String[]{};
	static String[] Upcoming_Month= new String[]{};
	static String[] Upcoming_Title= new String[]{};
	static String[] Upcoming_Desc= new String[]{};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Must run before setContentView, since Android rejects window features requested after
    	// content is added.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.events_fragment);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		RelativeLayout imageView1 = (RelativeLayout) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		final Typeface lato_regular = FontCache.get("Lato-Regular.ttf", getApplicationContext());
		events_list = (ListView) findViewById(R.id.listView1);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		Upcoming = (TextView) findViewById(R.id.upcoming_tv_id);
		Past = (TextView) findViewById(R.id.past_tv_id);
		No_Events = (TextView) findViewById(R.id.nodata_tv_id);
		No_Events.setTypeface(lato_regular);
		
		Typeface lato_bold = FontCache.get("Lato-Bold.ttf", getApplicationContext());
		Upcoming.setTypeface(lato_bold);
		Past.setTypeface(lato_bold);
	
		// An exception thrown while starting the task is printed and setup goes on, so the tab and
		// item listeners below are still attached.
		try {
			new GetEvents(Gallery_Events_Activity.this).execute();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		

		Upcoming.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Event_Adapter adapter = new Event_Adapter(Gallery_Events_Activity.this,
						Upcoming_Date, Upcoming_Month, Upcoming_Title,
						Upcoming_Desc);
				events_list.setAdapter(adapter);
				// The chosen tab gets the filled background and blue text, while the other gets
				// the outline and white text.
				Upcoming.setBackgroundResource(R.drawable.rounded_background);
				Upcoming.setTextColor(Color.parseColor("#0099cc"));
				Past.setBackgroundResource(R.drawable.rounded_boarder);
				Past.setTextColor(Color.parseColor("#ffffff"));
				is_upcoming = true;
				// Emptiness is judged by the title array alone: zero titles shows the no-events
				// text even if other arrays hold entries.
				if(Upcoming_Title.length==0){
					No_Events.setVisibility(View.VISIBLE);
				}else{
					No_Events.setVisibility(View.GONE);
				}
				
			}
		});

		Past.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Event_Adapter adapter = new Event_Adapter(Gallery_Events_Activity.this,
						Past_Date, Past_Month, Past_Title, Past_Desc);
				events_list.setAdapter(adapter);
				Past.setBackgroundResource(R.drawable.rounded_background);
				Past.setTextColor(Color.parseColor("#0099cc"));
				Upcoming.setBackgroundResource(R.drawable.rounded_boarder);
				Upcoming.setTextColor(Color.parseColor("#ffffff"));
				is_upcoming = false;
				if(Past_Title.length==0){
					No_Events.setVisibility(View.VISIBLE);
				}else{
					No_Events.setVisibility(View.GONE);
				}
			}
		});

		
		events_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				final Dialog alert_dialog = new Dialog(Gallery_Events_Activity.this);
				alert_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alert_dialog.setContentView(R.layout.dialog_events);
				// The content view is set before show, so the lookups that follow find the
				// dialog's views.
				alert_dialog.show();	
				TextView desc = (TextView) alert_dialog.findViewById(R.id.desc_tv_id);
				TextView ok = (TextView) alert_dialog.findViewById(R.id.ok_tv_id);	
				
				Typeface light = FontCache.get("Lato-Regular.ttf",Gallery_Events_Activity.this);
				desc.setTypeface(light);
				ok.setTypeface(light);
				
				// pos is the list position and indexes the description array of the last chosen
				// tab.
				if(is_upcoming){
					desc.setText(Upcoming_Desc[pos]);
				}else{
					desc.setText(Past_Desc[pos]);
				}
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alert_dialog.cancel();
						
					}
				});
				
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// EasyTracker records the activity start for Google Analytics and is paired with
		// activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
