/*
 * Checks the TV schedule screen. Seven day buttons start at today, with their labels in English.
 * Each tap loads that day's programmes from the server's schedule object, keyed by the lowercase
 * three-letter day name. An empty day lists "No Schedules", and a failed load lists nothing and
 * shows a toast. A programme's toggle sets an alarm at its time on that day's date, the reminder
 * receiver turns the alarm into a notification, and a second tap removes it. week() reads the
 * server's live data, show() taps a day and waits for its load, toggle() renders a row's switch,
 * and programmes() maps a button's offset to the server's list through the button label.
 */
package com.mivebex.no1news.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.mivebex.no1news.AppTest;
import com.mivebex.no1news.Mainsplash;
import com.mivebex.no1news.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTest {

	/**
	 * Index i in this array is the button for i days after today, which is the offset that the
	 * reminder test adds to the calendar.
	 */
	static final int[] DAYS = { R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7 };

	static JSONObject week() throws Exception {
		return DashboardServer.content.getJSONObject("schedule");
	}

	/** Taps a day button and returns the list's adapter once that day's programmes are in. */
	static ListAdapter show(Tv_Schedule schedule, Button day) throws Exception {
		// The empty view is up while a load runs. Waiting before the tap stops an earlier load
		// from finishing afterwards and passing for this one.
		final View loading = schedule.findViewById(R.id.empty);
		waitFor(() -> loading.getVisibility() == View.GONE);
		day.performClick();
		waitFor(() -> loading.getVisibility() == View.GONE);
		return ((ListView) schedule.findViewById(R.id.list)).getAdapter();
	}

	static ToggleButton toggle(Tv_Schedule schedule, ListAdapter programmes, int row) {
		// A fresh row each time shows the toggle state as it stands now.
		return (ToggleButton) programmes.getView(row, null, (ListView) schedule.findViewById(R.id.list))
				.findViewById(R.id.toggleButton1);
	}

	@Test
	public void theDaysStartTodayAndEachLoadsItsProgrammes() throws Exception {
		// Today's key is its English abbreviation in lowercase, such as "mon".
		String today = new SimpleDateFormat("EEE", Locale.US).format(new Date()).toLowerCase();
		// Today's only programme is at midnight. The check below shows that its toggle is hidden.
		week().put(today, new JSONArray().put(new JSONObject().put("id", 90).put("title", "Night Watch").put("time", "12:00 AM")));
		// One other day is emptied: Sunday, or Monday when today is Sunday.
		week().put(today.equals("sun") ? "mon" : "sun", new JSONArray());
		// The days are the same on a device in another language.
		Locale locale = Locale.getDefault();
		// With the French default during creation, the labels are still the upper-case English
		// abbreviations.
		Locale.setDefault(Locale.FRANCE);
		Tv_Schedule schedule;
		try {
			schedule = Robolectric.buildActivity(Tv_Schedule.class).setup().get();
		} finally {
			Locale.setDefault(locale);
		}
		Button first = (Button) schedule.findViewById(R.id.day1);
		assertEquals(today.toUpperCase(), first.getText().toString());
		ListAdapter programmes = show(schedule, first);
		assertEquals("Night Watch", programmes.getItem(0));
		assertEquals(View.INVISIBLE, toggle(schedule, programmes, 0).getVisibility());

		for (int id : DAYS) {
			Button day = (Button) schedule.findViewById(id);
			// The label, lowercased, is the server key for that day's programmes.
			JSONArray list = week().getJSONArray(day.getText().toString().toLowerCase());
			programmes = show(schedule, day);
			assertEquals(schedule.getResources().getColor(R.color.selectAlarm), ((ColorDrawable) day.getBackground()).getColor());
			if (list.length() == 0) {
				assertEquals("No Schedules", programmes.getItem(0));
				assertEquals(View.INVISIBLE, toggle(schedule, programmes, 0).getVisibility());
			} else if (id != R.id.day1) {
				assertEquals(list.length(), programmes.getCount());
				assertEquals(list.getJSONObject(0).getString("title"), programmes.getItem(0));
				assertEquals(View.VISIBLE, toggle(schedule, programmes, 0).getVisibility());
			}
		}

		// A failed load shows no programmes of the day before, and says so.
		DashboardServer.content.remove("schedule");
		assertEquals(0, show(schedule, first).getCount());
		assertEquals("please check the internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScreenOpenedOfflineOnlySaysSoWhenADayIsTapped() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info is saved before going offline so it can be put back after the screen is
		// built.
		NetworkInfo network = manager.getActiveNetworkInfo();
		offline();
		Tv_Schedule schedule = Robolectric.buildActivity(Tv_Schedule.class).setup().get();
		shadowOf(manager).setActiveNetworkInfo(network);
		schedule.findViewById(R.id.day2).performClick();
		// Two toasts in all, the last being the connection message.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("please check the internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReminderIsSetNotifiesAndIsRemoved() throws Exception {
		Tv_Schedule schedule = Robolectric.buildActivity(Tv_Schedule.class).setup().get();
		int offset = 1;
		// The search starts at tomorrow and takes the first day with at least two programmes.
		while (programmes(schedule, offset).length() < 2) {
			offset++;
		}
		Button day = (Button) schedule.findViewById(DAYS[offset]);
		ListAdapter programmes = show(schedule, day);
		String time = programmes(schedule, offset).getJSONObject(0).getString("time");
		String title = (String) programmes.getItem(0);
		// A reminder of the same weekday a while ago, at the second programme's time.
		Tv_Schedule.dh.addfavClothing(1, "01-01-2000", programmes(schedule, offset).getJSONObject(1).getString("time"),
				"", "", "", "", "", "Tv_schedule" + day.getText().toString().toLowerCase());

		toggle(schedule, programmes, 0).performClick();
		assertFalse(toggle(schedule, programmes, 1).isChecked());
		// The expected trigger is today plus offset days at the programme's hour and minute, with
		// seconds and milliseconds zeroed. For example, offset 2 and "7:30 PM" give two days ahead
		// at 19:30:00.000. parse and getHours both use the default time zone.
		Calendar when = Calendar.getInstance();
		when.add(Calendar.DAY_OF_YEAR, offset);
		Date at = new SimpleDateFormat("h:mm a", Locale.US).parse(time);
		when.set(Calendar.HOUR_OF_DAY, at.getHours());
		when.set(Calendar.MINUTE, at.getMinutes());
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) schedule.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
		// The dialog shows the date as dd-MM-yyyy.
		String date = new SimpleDateFormat("dd-MM-yyyy").format(when.getTime());
		assertEquals("Program Reminder Set At " + time + " On " + date,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(toggle(schedule, programmes, 0).isChecked());

		Context app = RuntimeEnvironment.getApplication();
		// The intent saved in the alarm is passed to onReceive, as happens when the alarm fires.
		new ReminderService().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TEXT));
		// The sound URI ends in a resource id, whose entry name is "reminder".
		assertEquals("reminder", app.getResources().getResourceEntryName(
				Integer.parseInt(notification.sound.getLastPathSegment())));
		assertEquals(Mainsplash.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		toggle(schedule, programmes, 0).performClick();
		// The second tap cancels the alarm and unchecks the toggle.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals("Program Reminder Removed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(toggle(schedule, programmes, 0).isChecked());

		// Two reminders at the same minute on two days are two alarms.
		int other = offset + 1;
		while (programmes(schedule, other).length() == 0
				|| !programmes(schedule, other).getJSONObject(0).getString("time").equals(time)) {
			other++;
		}
		toggle(schedule, programmes, 0).performClick();
		toggle(schedule, show(schedule, (Button) schedule.findViewById(DAYS[other])), 0).performClick();
		// Reminders at the same minute on different days stay separate alarms rather than
		// replacing each other.
		assertEquals(2, alarms.getScheduledAlarms().size());
	}

	/** The programmes that the server has for the day button at offset. */
	static JSONArray programmes(Tv_Schedule schedule, int offset) throws Exception {
		// The button label at that offset names the server's list for that day.
		Button day = (Button) schedule.findViewById(DAYS[offset]);
		return week().getJSONArray(day.getText().toString().toLowerCase());
	}
}
