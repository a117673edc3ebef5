/*
 * Checks the events screen against the replacement server. The list opens on upcoming events and
 * the past tab switches its contents. A tapped row opens a dialog with the event's description. An
 * empty events array leaves the no-events text visible.
 */
package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTest {

	/**
	 * Reads a TextView by id inside a row or dialog view. A ClassCastException follows if the id
	 * is not a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void eventsSplitIntoUpcomingAndPastAndATapShowsTheDescription() throws Exception {
		Gallery_Events_Activity events = Robolectric.buildActivity(Gallery_Events_Activity.class).setup().get();
		final ListView list = (ListView) events.findViewById(R.id.listView1);
		// The adapter is set only when the background load has finished, so the looper is run
		// until then.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row, so the assertions read the
		// adapter's own binding of item 0.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Christmas Service", text(row, R.id.tittle_tv_id));
		assertEquals("24", text(row, R.id.date_tv_id));
		assertEquals("DEC", text(row, R.id.month_tv_id));

		// Switching tabs is checked right away, without waitFor, so the past list must already be
		// loaded when the switch happens.
		events.findViewById(R.id.past_tv_id).performClick();
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("OCT", text(row, R.id.month_tv_id));
		// The tap goes to row 0 of the past list. Its description is read from the dialog that the
		// tap shows last.
		list.performItemClick(row, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Thanksgiving for the harvest, with a shared meal.", text(dialog.getWindow().getDecorView(), R.id.desc_tv_id));
		// The no-events text stays hidden while the current tab has rows.
		assertEquals(View.GONE, events.findViewById(R.id.nodata_tv_id).getVisibility());
	}

	@Test
	public void anEmptyTabShowsTheNoEventsText() throws Exception {
		// The content is changed before the activity is built, so its first request already gets
		// the empty array.
		DashboardServer.content.put("events", new JSONArray());
		Gallery_Events_Activity events = Robolectric.buildActivity(Gallery_Events_Activity.class).setup().get();
		final ListView list = (ListView) events.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		events.findViewById(R.id.past_tv_id).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, events.findViewById(R.id.nodata_tv_id).getVisibility());
	}
}
