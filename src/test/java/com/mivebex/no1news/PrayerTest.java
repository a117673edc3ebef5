/*
 * Checks the prayer request form. Invalid input sets field errors and sends nothing. A valid form
 * shows a progress dialog, clears itself and posts name, email and message to the dashboard
 * server. With no network, a toast is shown and nothing is sent. field() types text into a view
 * and returns it so the test can read its error afterwards.
 */
package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class PrayerTest extends AppTest {

	static EditText field(Prayer_Request form, int id, String text) {
		EditText field = (EditText) form.findViewById(id);
		field.setText(text);
		return field;
	}

	@Test
	public void anInvalidFormShowsTheErrorsAndSendsNothing() throws Exception {
		Prayer_Request form = Robolectric.buildActivity(Prayer_Request.class).setup().get();
		// A one-letter name is refused while the message passes, so only the name gets an error.
		EditText name = field(form, R.id.editText_name, "J");
		EditText message = field(form, R.id.editText_Message, "Please pray for my family");
		form.findViewById(R.id.buttonSend).performClick();
		assertEquals("please enter your name", name.getError().toString());
		assertEquals(null, message.getError());
		// No progress dialog means no send was started.
		assertEquals(null, ShadowDialog.getLatestDialog());
		// The pause gives any post that did start time to reach the server before the empty check.
		Thread.sleep(300);
		assertTrue(DashboardServer.prayerRequests.isEmpty());
	}

	@Test
	public void aValidFormReachesTheServerAndClears() throws Exception {
		Prayer_Request form = Robolectric.buildActivity(Prayer_Request.class).setup().get();
		field(form, R.id.editText_name, "Jo Smith");
		field(form, R.id.editText_email, "jo@example.org");
		EditText message = field(form, R.id.editText_Message, "Please pray for my family");
		List<Runnable> background = new ArrayList<Runnable>();
		// Background tasks are collected instead of run, so the test chooses when the post
		// happens.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		form.findViewById(R.id.buttonSend).performClick();
		// The dialog is up and the message cleared while the post still sits in the list, unrun.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", message.getText().toString());

		// The post may run only after the tap has cleared the form.
		Thread post = new Thread(background.get(0));
		post.start();
		post.join();
		assertEquals(1, DashboardServer.prayerRequests.size());
		Map<String, String> request = DashboardServer.prayerRequests.get(0);
		// The typed values still arrive although the fields were cleared, so the task holds them
		// from before the clearing.
		assertEquals("Jo Smith", request.get("name"));
		assertEquals("jo@example.org", request.get("email"));
		assertEquals("Please pray for my family", request.get("message"));
	}

	@Test
	public void offlineNothingIsSent() throws Exception {
		// Network access is turned off before the form is built.
		offline();
		Prayer_Request form = Robolectric.buildActivity(Prayer_Request.class).setup().get();
		field(form, R.id.editText_name, "Jo Smith");
		field(form, R.id.editText_Message, "Please pray for my family");
		form.findViewById(R.id.buttonSend).performClick();
		// Offline, the tap shows this toast and opens no dialog.
		assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
		Thread.sleep(300);
		assertTrue(DashboardServer.prayerRequests.isEmpty());
	}
}
