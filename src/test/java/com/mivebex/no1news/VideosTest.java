/*
 * Checks the video gallery reached from the main screen's drawer. openVideos taps Nabil_Tv, picks
 * drawer row 1 and expects the guest dialog while playlists load. It then waits for the started
 * activity and returns it as a Gallery_Videos_Fragment. Each tab registers its ListView in the
 * static array listviews at its tab index, and the pager is static too. waitForList reads that
 * shared state, so it also sees lists from a recreated screen.
 */
package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivebex.no1news.helperclass.YouTubePlayerActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class VideosTest extends AppTest {

	/** Videos in the drawer: the playlists load and their screen opens. */
	static Gallery_Videos_Fragment openVideos() throws Exception {
		final MainActivity main = mainScreen();
		ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
		// Nabil_Tv is tapped before the drawer row is chosen.
		MainActivity.Nabil_Tv.performClick();
		drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
		// The guest dialog shows during loading and is closed by the time the gallery starts, with
		// the drawer hidden.
		assertTrue(MainActivity.dialog_guest.isShowing());
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(View.GONE, drawer.getVisibility());
		assertTrue(!MainActivity.dialog_guest.isShowing());
		return (Gallery_Videos_Fragment) next(main, Gallery_Videos_Fragment.class);
	}

	static void waitForList(final int tab) throws Exception {
		// Both the slot and its adapter are checked, since a tab can register its list before the
		// playlist has filled it.
		waitFor(() -> Gallery_Videos_Fragment.listviews[tab] != null
				&& Gallery_Videos_Fragment.listviews[tab].getAdapter() != null);
	}

	@Test
	public void theFirstTabListsItsPlaylistAndATapPlays() throws Exception {
		Gallery_Videos_Fragment videos = openVideos();
		// The tabs view's first child is the strip of tab views, one per playlist, so two children
		// mean two playlists.
		ViewGroup strip = (ViewGroup) ((ViewGroup) videos.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		waitForList(0);
		ListView list = Gallery_Videos_Fragment.listviews[0];
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sunday Sermon: Faith", list.getAdapter().getItem(0));

		// Tapping a row's card starts YouTubePlayerActivity with the video id of that row in the
		// video_id extra.
		list.getAdapter().getView(0, null, list).findViewById(R.id.card_view).performClick();
		Intent player = shadowOf(videos).getNextStartedActivity();
		assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("sermon00002", player.getStringExtra("video_id"));

		// Recreated by the system, each tab registers its own list again.
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(videos, state);
		// The rebuilt screen registers its lists again in the static array. Tab 1 is registered as
		// well, since the pager keeps the page beside the current one.
		Robolectric.buildActivity(Gallery_Videos_Fragment.class, videos.getIntent()).setup(state);
		waitForList(0);
		assertTrue(Gallery_Videos_Fragment.listviews[1] != null);
	}

	@Test
	public void tappingTheSecondTabFillsItsListWithItsOwnPlaylist() throws Exception {
		Gallery_Videos_Fragment videos = openVideos();
		waitForList(0);
		ViewGroup strip = (ViewGroup) ((ViewGroup) videos.findViewById(R.id.tabs)).getChildAt(0);
		// A tap on the second tab moves the pager to page 1 and gives that tab the scroll colour.
		strip.getChildAt(1).performClick();
		assertEquals(1, Gallery_Videos_Fragment.pager.getCurrentItem());
		assertEquals(videos.getResources().getColor(R.color.tabsScrollColor),
				((ColorDrawable) strip.getChildAt(1).getBackground()).getColor());
		waitForList(1);
		ListView list = Gallery_Videos_Fragment.listviews[1];
		assertEquals(2, list.getAdapter().getCount());
		// Tab 1 lists its own playlist's titles, not those of tab 0.
		assertEquals("Christmas Carols", list.getAdapter().getItem(0));
		assertEquals("Evening Worship", list.getAdapter().getItem(1));
	}

	@Test
	public void noPlaylistsSaysSo() throws Exception {
		// With no playlists, the screen shows this toast.
		DashboardServer.content.put("playlists", new JSONArray());
		openVideos();
		assertEquals("Sorry! No Videos!!", ShadowToast.getTextOfLatestToast());
	}
}
