/*
 * Drives MainActivity through the replacement server. It covers the drawer and the ticker request
 * at launch, the latest videos online and from the cache offline, and the live-TV tile's three
 * outcomes. It also covers the rotating ad banner and what each drawer entry opens. Most tests
 * start from mainScreen(), so the splash has stored the live-TV rows first. Server content is
 * edited before the screen that reads it is built.
 */
package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivebex.no1news.Gallery.Gallery_Images_Fragment;
import com.mivebex.no1news.Poll.Poll_Main;
import com.mivebex.no1news.helperclass.YouTubePlayerActivity;
import com.mivebex.no1news.schedule.Tv_Schedule;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	@Test
	public void launchOpensTheMainScreenWithItsDrawerAndRequestsTheTicker() throws Exception {
		MainActivity main = mainScreen();

		assertTrue(main.getSupportFragmentManager()
				.findFragmentByTag(Gallery_Latest_Video_First_Fragment.TAG) instanceof Gallery_Latest_Video_First_Fragment);
		ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
		// Twelve entries; index 11 matches the Voice_Request case of the drawer switch.
		assertEquals(12, drawer.getAdapter().getCount());
		assertEquals("Voice Request", drawer.getAdapter().getItem(11));
		// The ticker request comes from a background task, so the looper is run until the server
		// has seen it.
		waitFor(() -> DashboardServer.calls.contains("newsticker"));
	}

	@Test
	public void latestVideosComeFromTheServerAndFromTheCacheWhenOffline() throws Exception {
		// publishedAt is UTC: a video of ten minutes ago is minutes old wherever the phone is.
		DashboardServer.content.getJSONArray("videos").getJSONObject(4).put("publishedAt",
				DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
						.format(Instant.now().minusSeconds(600)));
		MainActivity main = mainScreen();
		final ListView videos = (ListView) main.findViewById(R.id.gridView);
		waitFor(() -> videos.getAdapter() != null);
		assertEquals(5, videos.getAdapter().getCount());
		assertEquals("Ministry News of the Week", videos.getAdapter().getItem(0));
		View row = videos.getAdapter().getView(0, null, videos);
		// Row 0 is expected to be the video dated ten minutes back; its date is shown relative to
		// now.
		assertTrue(((TextView) row.findViewById(R.id.video_date)).getText().toString().endsWith("minutes ago"));

		// A tap starts YouTubePlayerActivity with the bare video id as the extra, not the URL.
		videos.performItemClick(row, 0, 0);
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("news0000001", player.getStringExtra("video_id"));

		offline();
		// Built directly, without the splash or the network, the screen still fills five rows from
		// what the online run cached.
		MainActivity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView again = (ListView) cached.findViewById(R.id.gridView);
		waitFor(() -> again.getAdapter() != null);
		assertEquals(5, again.getAdapter().getCount());
		assertEquals("Christmas Carols", again.getAdapter().getItem(1));
	}

	@Test
	public void liveTvPlaysTheYouTubeLinkElseOpensTheStreamElseSaysNotActive() throws Exception {
		MainActivity main = mainScreen();
		// With both links set, the YouTube id stored by the splash wins.
		main.findViewById(R.id.livetv_rl).performClick();
		assertEquals("livestream01", shadowOf(main).getNextStartedActivity().getStringExtra("video_id"));

		// Each change is followed by a new mainScreen(), because the splash replaces the stored
		// live-TV rows. An empty YouTube link falls back to opening the stream URL.
		DashboardServer.content.getJSONObject("livetv").put("youtube_url", "");
		main = mainScreen();
		main.findViewById(R.id.livetv_rl).performClick();
		Intent stream = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, stream.getAction());
		assertEquals("http://live.example/stream.m3u8", stream.getDataString());

		// With both links empty, a toast is shown and nothing is started.
		DashboardServer.content.getJSONObject("livetv").put("android_url", "");
		main = mainScreen();
		main.findViewById(R.id.livetv_rl).performClick();
		assertEquals("This feaure not active now!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerRotatesTheServerAdsEveryTenSecondsAndHidesWithNone() throws Exception {
		MainActivity main = mainScreen();
		waitFor(() -> MainActivity.adv_rl.getVisibility() == View.VISIBLE
				&& DashboardServer.calls.contains("/dashboard/ad1.png"));
		// Get_Advertaisment fills Adv_Thumb with the full image URLs, in server order.
		assertEquals("http://adserver.example/dashboard/ad2.png", Mainsplash.Adv_Thumb[1]);
		// Advancing the main looper's clock by 10 s runs the delayed rotation to the second ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// The second ad is asked for, and its display is done.
		waitFor(() -> DashboardServer.calls.contains("/dashboard/ad2.png"));
		waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(MainActivity.adv_imageView) == null);

		// An empty ads array must hide the banner and set Adv_Length to 0.
		DashboardServer.content.put("ads", new JSONArray());
		final Get_Advertaisment none = new Get_Advertaisment(main);
		none.execute();
		waitFor(() -> none.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(View.GONE, MainActivity.adv_rl.getVisibility());
		assertEquals(0, Mainsplash.Adv_Length);
	}

	@Test
	public void menuButtonTogglesTheDrawerAndEachItemOpensItsScreen() throws Exception {
		MainActivity main = mainScreen();
		ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
		// Indexed by drawer position; null means that the position starts no activity of the app.
		Class<?>[] screens = { null, null, Tv_Schedule.class, Poll_Main.class, null, null, null, null,
				Gallery_Images_Fragment.class, Gallery_Events_Activity.class, Prayer_Request.class, Voice_Request.class };
		// Positions 4, 5 and 7 start external intents. The array is shorter than screens, which is
		// why its length is checked in the loop.
		String[] actions = { null, null, null, null, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, null,
				Intent.ACTION_SENDTO };
		for (int i = 0; i < screens.length; i++) {
			if (i == 1) {
				continue; // Videos: VideosTest
			}
			// Each item click hid the drawer, so this click shows it again.
			MainActivity.Nabil_Tv.performClick();
			assertEquals(View.VISIBLE, drawer.getVisibility());
			drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
			assertEquals(View.GONE, drawer.getVisibility());
			// getNextStartedActivity consumes the intent, so each position sees only the intent it
			// started.
			Intent started = shadowOf(main).getNextStartedActivity();
			if (screens[i] != null) {
				// next() checks the started class and builds that activity from the intent.
				next(started, screens[i].asSubclass(android.app.Activity.class));
			} else if (i < actions.length && actions[i] != null) {
				assertEquals(actions[i], started.getAction());
			} else if (i == 6) {
				assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			} else {
				// Position 0 only closes the drawer and starts nothing.
				assertEquals(null, started);
			}
		}
	}
}
