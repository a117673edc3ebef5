/*
 * Drives, one caller at a time, the app parts that no screen uses yet, all against one
 * MainActivity from mainScreen(). A video adapter renders a row and its share task starts a
 * chooser. A live TV adapter reports its row count. Three slide fragments are added, then survive
 * a save and recreate of the activity. A broadcast message goes out last. The steps share that
 * activity and must run in order, because the saved state holds the fragments added earlier.
 */
package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.no1news.adapter.PlaceSlideFragment;
import com.mivebex.no1news.adapter.PlaceSlideFragment_Hardcode;
import com.mivebex.no1news.adapter.VideoAdapter_Videos;
import com.mivebex.no1news.adapter.Videoadapter_livetv;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.DashboardServer;

/**
 * The parts that no screen uses yet, each from a caller of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest extends AppTest {

	@Test
	public void eachPartWorksForItsCaller() throws Exception {
		// This one activity hosts the adapters, receives the chooser start and holds the fragments
		// that are saved later, so every later step depends on it.
		final MainActivity main = mainScreen();
		// The five arrays run in parallel, and index 0 of each describes the single row. The
		// fourth array is the text that the assertion below finds in the row's description view.
		VideoAdapter_Videos videos = new VideoAdapter_Videos(main, new String[] { "Evening Worship" },
				new String[] { "http://news-dashboard.example/dashboard/thumb.png" },
				new String[] { "http://www.youtube.com/watch?v=worship0001" }, new String[] { "Songs of praise" },
				new String[] { "1" });
		// A null convertView makes getView inflate a new row rather than reuse one.
		View row = videos.getView(0, null, null);
		assertEquals("Songs of praise", ((TextView) row.findViewById(R.id.text_desc_article_item)).getText().toString());
		// The chooser is awaited rather than read at once, because execute only hands the work to
		// the task.
		new VideoAdapter_Videos.Share("Evening Worship", "http://www.youtube.com/watch?v=worship0001").execute();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// peekNextStartedActivity only looks at the started intent, and this call consumes it.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The shared URL is carried as EXTRA_TEXT on the intent wrapped inside the chooser, not on
		// the chooser itself.
		assertEquals("http://www.youtube.com/watch?v=worship0001",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Two titles give two rows.
		assertEquals(2, new Videoadapter_livetv(main, new String[] { "a", "b" }).getCount());

		PlaceSlideFragment slide = new PlaceSlideFragment(new String[] { "http://news-dashboard.example/dashboard/photo2.png" },
				new String[] { "" }, 0);
		// Both slides use the same drawable and differ only in position. The assertions below show
		// that position 0 hides click_livetv_id and position 1 shows it.
		PlaceSlideFragment_Hardcode first = new PlaceSlideFragment_Hardcode(R.drawable.tv, 0);
		PlaceSlideFragment_Hardcode second = new PlaceSlideFragment_Hardcode(R.drawable.tv, 1);
		// The tags are how the recreated activity finds each fragment again after the restore.
		main.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, slide, "slide")
				.add(R.id.content_frame, first, "first").add(R.id.content_frame, second, "second").commit();
		// The slide fragment asks the dashboard server for its photo, so seeing that path
		// requested shows its view was built and the load began.
		waitFor(() -> DashboardServer.calls.contains("/dashboard/photo2.png"));
		assertEquals(View.INVISIBLE, first.getView().findViewById(R.id.click_livetv_id).getVisibility());
		assertEquals(View.VISIBLE, second.getView().findViewById(R.id.click_livetv_id).getVisibility());

		// The system recreates the slides from the saved state, through their empty constructors.
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(main, state);
		// Same intent plus saved bundle: the fragment manager rebuilds the tagged fragments
		// instead of the test adding them.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
		Fragment restored = again.getSupportFragmentManager().findFragmentByTag("second");
		// Still visible after the restore, so position 1 survives without the two-argument
		// constructor.
		assertEquals(View.VISIBLE, restored.getView().findViewById(R.id.click_livetv_id).getVisibility());
		assertTrue(((ImageView) restored.getView().findViewById(R.id.imageView3)).getDrawable() != null);
		assertTrue(again.getSupportFragmentManager().findFragmentByTag("slide").getView() != null);

		// The last recorded broadcast is read, so any broadcast sent earlier in the test does not
		// affect the check.
		CommonUtilities.displayMessage(main, "Service starts at ten");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent message = sent.get(sent.size() - 1);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, message.getAction());
		assertEquals("Service starts at ten", message.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}
}
