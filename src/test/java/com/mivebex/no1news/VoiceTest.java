/*
 * Checks the voice prayer screen. One button starts and stops recording, and the stop opens a
 * dialog asking for a name. An empty name is refused, and a named clip is listed as name plus
 * ".m4a". When a fourth clip is saved, the oldest by modification time is deleted. Each row shows
 * the date in the device locale and the size, and can play, mail or delete its clip. clip() writes
 * the file that the recorder was told to write, and sets its age so that the order of clips can be
 * controlled.
 */
package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends AppTest {

	/**
	 * 1536 bytes is exactly 1.5 KiB, which the row shows as "1.50 KB".
	 */
	static File clip(String path, long modified) throws Exception {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1536]);
		out.close();
		// The modification time is what decides which clip is oldest.
		file.setLastModified(modified);
		return file;
	}

	/** Records, then stops: the recorder writes no sound here, so the clip is put where it was told to write. */
	static Dialog record(Voice_Request voice) throws Exception {
		View button = voice.findViewById(R.id.record_iv_id);
		button.performClick();
		// Is_Recording turns true on the first tap and false once a recording is saved.
		assertTrue(voice.Is_Recording);
		clip(voice.mOutputFile.getPath(), System.currentTimeMillis());
		button.performClick();
		return ShadowDialog.getLatestDialog();
	}

	static void save(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.location)).setText(name);
		dialog.findViewById(R.id.btn_yes).performClick();
	}

	static ListView list(Voice_Request voice) {
		return (ListView) voice.findViewById(R.id.voice_list_id);
	}

	@Test
	public void aRecordingIsSavedUnderTheTypedNameAndAnEmptyNameIsRefused() throws Exception {
		Voice_Request voice = Robolectric.buildActivity(Voice_Request.class).setup().get();
		Dialog dialog = record(voice);
		save(dialog, "");
		// An empty name sets this error and leaves the dialog open for another try.
		assertEquals("Please fill out this field.", ((EditText) dialog.findViewById(R.id.location)).getError().toString());
		assertTrue(dialog.isShowing());

		save(dialog, "Healing");
		assertFalse(dialog.isShowing());
		assertFalse(voice.Is_Recording);
		assertEquals(1, list(voice).getAdapter().getCount());
		// The typed name gets the ".m4a" extension in the list.
		assertEquals("Healing.m4a", list(voice).getAdapter().getItem(0));
	}

	@Test
	public void theFourthRecordingDeletesTheOldest() throws Exception {
		Voice_Request voice = Robolectric.buildActivity(Voice_Request.class).setup().get();
		long now = System.currentTimeMillis();
		// Ages of 300, 200 and 100 seconds make First the oldest of the three.
		File oldest = clip(Voice_Request.Voice_Path + "/First.m4a", now - 300000);
		clip(Voice_Request.Voice_Path + "/Second.m4a", now - 200000);
		clip(Voice_Request.Voice_Path + "/Third.m4a", now - 100000);
		// The fourth clip makes four, so the oldest is removed and three remain.
		save(record(voice), "Fourth");
		assertFalse(oldest.exists());
		assertEquals(3, list(voice).getAdapter().getCount());
	}

	@Test
	public void aRowPlaysSharesByMailAndDeletesItsRecording() throws Exception {
		Voice_Request voice = Robolectric.buildActivity(Voice_Request.class).setup().get();
		save(record(voice), "Healing");
		// The row's date is read the same on a device in another language.
		Locale locale = Locale.getDefault();
		// The expected text uses the French date format, so the row is formatted with the default
		// locale in force when getView runs. The finally block restores the original locale for
		// the other tests.
		Locale.setDefault(Locale.FRANCE);
		View row;
		try {
			row = list(voice).getAdapter().getView(0, null, list(voice));
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.FRANCE).format(new Date()),
				((TextView) row.findViewById(R.id.date_tv_id)).getText().toString());
		// 1536 / 1024 = 1.5, printed with two decimals.
		assertEquals("1.50 KB", ((TextView) row.findViewById(R.id.size_tv_id)).getText().toString());

		row.findViewById(R.id.play_iv_id).performClick();
		Intent play = shadowOf(voice).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// Playing opens the clip in a viewer for any audio type.
		assertEquals("audio/*", play.getType());

		row.findViewById(R.id.share_iv_id).performClick();
		Intent mail = shadowOf(voice).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Sharing mails the clip as a stream and also tells the server, which counts one voice
		// prayer.
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Healing.m4a"));
		waitFor(() -> DashboardServer.voicePrayers == 1);

		row.findViewById(R.id.delete_iv_id).performClick();
		assertFalse(new File(Voice_Request.Voice_Path + "/Healing.m4a").exists());
		assertEquals(0, list(voice).getAdapter().getCount());
		// Deleting removes the file and the row, and the empty text then shows.
		assertEquals(View.VISIBLE, voice.findViewById(R.id.empty_tv_id).getVisibility());
	}
}
