/*
 * Builds the main screen: the drawer comes from R.array.drawer_items and the menu button toggles
 * it. Each drawer position maps to a screen, an external link, a share chooser or a dialog. The
 * latest-videos fragment is placed only on first creation, and the ad and ticker tasks start on
 * every creation. The menu button, banner views and progress dialog sit in static fields so that
 * background tasks and tests can reach them. Those fields are reassigned in each onCreate, so they
 * refer to the most recently created screen.
 */
package com.mivebex.no1news;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mivebex.no1news.Gallery.Gallery_Images_Fragment;
import com.mivebex.no1news.Poll.Poll_Main;
import com.mivebex.no1news.adapter.DrawerAdapter;
import com.mivebex.no1news.schedule.Tv_Schedule;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Main screen: the latest videos, the ad banner and the navigation drawer that the menu button
 * opens and closes.
 */
public class MainActivity extends SherlockFragmentActivity {

	public static Button Nabil_Tv;
	/**
	 * Set only for drawer position 1, just before VideoPlaylistLoading starts.
	 */
	public static ProgressDialog dialog_guest;
	public static RelativeLayout adv_rl;
	public static ImageView adv_imageView;
	/**
	 * YouTube Data API search for one channel's videos, newest first, at most 25 results per
	 * request.
	 */
	public static String Youtube_api_latestvideos = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=EXAMPLE_CHANNEL_ID&order=date&maxResults=25&key=YOUR_YOUTUBE_API_KEY";

	static final String FACEBOOK_PAGE = "https://www.facebook.com/sampleministry";
	static final String CONTACT_MAIL = "mailto:contact@sample-ministry.example";

	ListView drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		Nabil_Tv = (Button) findViewById(R.id.menu_button);
		adv_rl = (RelativeLayout) findViewById(R.id.adv_rl);
		adv_imageView = (ImageView) findViewById(R.id.adv_imageView);
		drawer = (ListView) findViewById(R.id.drawer_list);
		drawer.setAdapter(new DrawerAdapter(this, getResources().getStringArray(R.array.drawer_items)));

		Nabil_Tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between VISIBLE and GONE. Any other state, such as INVISIBLE, becomes
				// VISIBLE.
				drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// VideoPlaylistLoading closes the drawer itself once it starts.
				if (position != 1) {
					// The drawer is visible whenever an item is tapped, so reusing the toggle here
					// hides it.
					Nabil_Tv.performClick();
				}
				// Positions follow R.array.drawer_items. Position 0 falls to default and only
				// closes the drawer.
				switch (position) {
				case 1:
					dialog_guest = ProgressDialog.show(MainActivity.this, "", "Loading videos...");
					new VideoPlaylistLoading(MainActivity.this).execute();
					break;
				case 2:
					startActivity(new Intent(MainActivity.this, Tv_Schedule.class));
					break;
				case 3:
					startActivity(new Intent(MainActivity.this, Poll_Main.class));
					break;
				case 4:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE)));
					break;
				case 5:
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id=" + getPackageName());
					startActivity(Intent.createChooser(share, "Share"));
					break;
				case 6:
					new AlertDialog.Builder(MainActivity.this).setTitle(R.string.app_name)
							.setMessage(R.string.about_text).setPositiveButton("OK", null).show();
					break;
				case 7:
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(CONTACT_MAIL)));
					break;
				case 8:
					startActivity(new Intent(MainActivity.this, Gallery_Images_Fragment.class));
					break;
				case 9:
					startActivity(new Intent(MainActivity.this, Gallery_Events_Activity.class));
					break;
				case 10:
					startActivity(new Intent(MainActivity.this, Prayer_Request.class));
					break;
				case 11:
					startActivity(new Intent(MainActivity.this, Voice_Request.class));
					break;
				default:
					break;
				}
			}
		});

		// After a recreation the fragment manager restores the fragment itself. Replacing it again
		// would throw away the restored one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new Gallery_Latest_Video_First_Fragment(),
							Gallery_Latest_Video_First_Fragment.TAG)
					.commit();
		}

		// Both tasks run on every creation, including after a recreation.
		new Get_Advertaisment(this).execute();
		new Tickersroll(this).execute();
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop form a pair for analytics.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
