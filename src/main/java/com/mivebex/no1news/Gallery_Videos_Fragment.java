/*
 * Hosts a swipeable tab strip with one page per YouTube playlist cached in the "youtube_playlist"
 * table. onCreate reads the playlist ids and titles, builds the pager and tabs, and sizes the
 * public static listviews and pb_listviews arrays, one slot per playlist. It then starts
 * GetYoutubePlaylistTask for the starting tab once the pager has laid out, and again for each tab
 * the user selects.
 */
package com.mivebex.no1news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class Gallery_Videos_Fragment extends SherlockFragmentActivity {

	ViewPagerAdapter adapter;
	SlidingTabLayout tabs;
	public static ViewPager pager;

	static String[] Name = new String[0];
	static String[] Thumb = new String[0];
	static String[] Desc = new String[0];
	static String[] Url = new String[0];
	/**
	 * One flag per tab, all set to "0" when the pager is built.
	 */
	static String[] hav_we_entered = new String[0];

	static String[] Cat_Id;

	public static ListView[] listviews;
	public static ProgressBar[] pb_listviews;

	int value = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videos_fragment_video);

		// The "value" extra is a string holding the starting tab index; a missing extra or a
		// non-numeric string throws here and the activity fails to start.
		value = Integer.parseInt(getIntent().getExtras().getString("value"));

		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager_for_videos);

		RelativeLayout imageView1 = (RelativeLayout) findViewById(R.id.imageView1);

		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		DatabaseHandler dh = new DatabaseHandler(Gallery_Videos_Fragment.this);


		// Field 3 supplies playlist ids and field 2 their tab titles; they are copied only when
		// both lists are non-empty.
		List<String> Data_Id_list = dh.getData(3, "youtube_playlist");
		List<String> Data_Name_list = dh.getData(2, "youtube_playlist");

		Cat_Id = new String[Data_Id_list.size()];
		String[] Cat_Name = new String[Data_Name_list.size()];

		if (Data_Id_list.size() != 0 && Data_Name_list.size() != 0) {

			for (int i1 = 0; i1 < Data_Id_list.size(); i1++) {
				Cat_Id[i1] = Data_Id_list.get(i1);
			}

			for (int i1 = 0; i1 < Data_Name_list.size(); i1++) {
				Cat_Name[i1] = Data_Name_list.get(i1);
			}

		}

		// The page count follows the id list alone, e.g. 3 ids give 3 pages.
		int count = Cat_Id.length;

		if (count > 0) {

			adapter = new ViewPagerAdapter(getSupportFragmentManager(), Cat_Name, count);

			// With the limit equal to the page count, the pager keeps every page alive instead of
			// destroying ones that were already loaded.
			pager.setOffscreenPageLimit(count);
			pager.setAdapter(adapter);

			tabs.setDistributeEvenly(true);

			tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int position) {
					return getResources().getColor(R.color.tabsScrollColor);
				}
			});

			tabs.setViewPager(pager);

			hav_we_entered = new String[Cat_Id.length];

			for (int i = 0; i < Cat_Id.length; i++) {
				hav_we_entered[i] = "0";
			}

			listviews = new ListView[Cat_Id.length];
			pb_listviews = new ProgressBar[Cat_Id.length];

			// The starting tab is set before the page listener is attached, so this jump fires no
			// onPageSelected and the posted runnable loads it; value must be below count or
			// Cat_Id[value] throws.
			pager.setCurrentItem(value);

			// The tabs' lists exist only once the pager has laid out its pages on screen, so the
			// first tab's videos load after that.
			pager.post(new Runnable() {

				@Override
				public void run() {
					new GetYoutubePlaylistTask(Gallery_Videos_Fragment.this, Cat_Id[value], value).execute();
				}
			});

			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					Log.i("outsideeee", "" + position);

					// Each selection starts a new task, including a return to a tab already
					// loaded.
					new GetYoutubePlaylistTask(Gallery_Videos_Fragment.this, Cat_Id[position], position).execute();

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

		} else {
			// With no cached playlists the pager gets no adapter, and only the toast explains the
			// empty screen.
			tabs.setVisibility(View.GONE);
			Toast.makeText(Gallery_Videos_Fragment.this, "Sorry! No Videos!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(Gallery_Videos_Fragment.this).activityStart(Gallery_Videos_Fragment.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(Gallery_Videos_Fragment.this).activityStop(Gallery_Videos_Fragment.this);
	}
}
