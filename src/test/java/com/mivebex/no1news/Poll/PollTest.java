/*
 * Checks the poll screen against the dashboard server's first poll: it loads and shows the
 * question, takes a single yes vote, refuses a second vote, reopens voting when the poll changes,
 * and closes when there is no poll. poll() builds the screen and waits for it to load.
 * serverPoll() reads the server's live poll object, so tests can assert the stored counts and also
 * edit the next poll served. A vote must reach the server before a second screen can see it.
 */
package com.mivebex.no1news.Poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivebex.no1news.AppTest;
import com.mivebex.no1news.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class PollTest extends AppTest {

	/**
	 * The scroll view turning visible is taken as the sign that the poll has loaded.
	 */
	static Poll_Main poll() throws Exception {
		final Poll_Main poll = Robolectric.buildActivity(Poll_Main.class).setup().get();
		waitFor(() -> poll.findViewById(R.id.poll_scrollview_id).getVisibility() == View.VISIBLE);
		return poll;
	}

	static String percent(Poll_Main poll, int id) {
		return ((TextView) poll.findViewById(id)).getText().toString();
	}

	/**
	 * This returns the server's own object, so a put on it changes what the next load receives.
	 */
	static JSONObject serverPoll() throws Exception {
		return DashboardServer.content.getJSONArray("polls").getJSONObject(0);
	}

	@Test
	public void aVoteReachesTheServerAndShowsInThePercentagesOnce() throws Exception {
		final Poll_Main poll = poll();
		assertEquals("Will you join the Christmas service?", percent(poll, R.id.poll_que_tv));
		// The figures fit stored counts of yes 6, no 2 and cant-say 2: that is 6 of 10 votes, or
		// 60%. After one yes vote, 7 of 11 (63.6) shows as 64% and 2 of 11 as 18%.
		assertEquals("60%", percent(poll, R.id.poll_yescount_id));
		// The results panel stays hidden until this device has voted on this poll.
		assertEquals(View.GONE, poll.findViewById(R.id.main_polling_ll).getVisibility());

		poll.findViewById(R.id.yesbuttonpressed).performClick();
		// The percentage only changes once the server has the vote and the screen has reloaded it.
		waitFor(() -> "64%".equals(percent(poll, R.id.poll_yescount_id)));
		assertEquals(7, serverPoll().getInt("yes"));
		assertEquals("18%", percent(poll, R.id.poll_nocount_id));
		assertEquals(View.VISIBLE, poll.findViewById(R.id.main_polling_ll).getVisibility());

		poll.findViewById(R.id.nobuttonpressed).performClick();
		// The second vote is refused on the device, so the server's no count stays at 2.
		assertEquals("Already Voted", ShadowToast.getTextOfLatestToast());
		assertEquals(2, serverPoll().getInt("no"));
	}

	@Test
	public void aNewPollOpensVotingAgain() throws Exception {
		poll().findViewById(R.id.yesbuttonpressed).performClick();
		waitFor(() -> serverPoll().getInt("yes") == 7);
		// A new id and question make it a different poll, so the vote stored for id "7"'s
		// predecessor no longer blocks voting.
		serverPoll().put("id", "8").put("question", "Should the choir sing on New Year's Eve?");

		final Poll_Main poll = poll();
		waitFor(() -> poll.findViewById(R.id.main_polling_ll).getVisibility() != View.VISIBLE);
		poll.findViewById(R.id.maybebuttonpressed).performClick();
		// A cant-say vote raises the server's count from 2 to 3.
		waitFor(() -> serverPoll().getInt("cantsay") == 3);
	}

	@Test
	public void noPollSaysSoAndClosesTheScreen() throws Exception {
		// An empty polls array is the case with no question to show.
		DashboardServer.content.put("polls", new JSONArray());
		final Poll_Main poll = Robolectric.buildActivity(Poll_Main.class).setup().get();
		waitFor(() -> poll.isFinishing());
		assertTrue(ShadowToast.showedToast("Sorry! No Poll Question Is Available!!"));
	}
}
