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

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTest {

	static final int[] DAYS = { R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7 };

	static JSONObject week() throws Exception {
		return DashboardServer.content.getJSONObject("schedule");
	}

	/** Taps a day button and returns the list's adapter once that day's programmes are in. */
	static ListAdapter show(Tv_Schedule schedule, Button day) throws Exception {
		final View loading = schedule.findViewById(R.id.empty);
		waitFor(() -> loading.getVisibility() == View.GONE);
		day.performClick();
		waitFor(() -> loading.getVisibility() == View.GONE);
		return ((ListView) schedule.findViewById(R.id.list)).getAdapter();
	}

	static ToggleButton toggle(Tv_Schedule schedule, ListAdapter programmes, int row) {
		return (ToggleButton) programmes.getView(row, null, (ListView) schedule.findViewById(R.id.list))
				.findViewById(R.id.toggleButton1);
	}

	@Test
	public void theDaysStartTodayAndEachLoadsItsProgrammes() throws Exception {
		String today = new SimpleDateFormat("EEE", Locale.US).format(new Date()).toLowerCase();
		week().put(today, new JSONArray().put(new JSONObject().put("id", 90).put("title", "Night Watch").put("time", "12:00 AM")));
		week().put(today.equals("sun") ? "mon" : "sun", new JSONArray());
		Tv_Schedule schedule = Robolectric.buildActivity(Tv_Schedule.class).setup().get();
		Button first = (Button) schedule.findViewById(R.id.day1);
		assertEquals(today.toUpperCase(), first.getText().toString());
		ListAdapter programmes = show(schedule, first);
		assertEquals("Night Watch", programmes.getItem(0));
		assertEquals(View.INVISIBLE, toggle(schedule, programmes, 0).getVisibility());

		for (int id : DAYS) {
			Button day = (Button) schedule.findViewById(id);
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
	}

	@Test
	public void aReminderIsSetNotifiesAndIsRemoved() throws Exception {
		Tv_Schedule schedule = Robolectric.buildActivity(Tv_Schedule.class).setup().get();
		int offset = 1;
		Button day = (Button) schedule.findViewById(DAYS[offset]);
		if (week().getJSONArray(day.getText().toString().toLowerCase()).length() == 0) {
			day = (Button) schedule.findViewById(DAYS[++offset]);
		}
		ListAdapter programmes = show(schedule, day);
		String time = week().getJSONArray(day.getText().toString().toLowerCase()).getJSONObject(0).getString("time");
		String title = (String) programmes.getItem(0);

		toggle(schedule, programmes, 0).performClick();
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
		String date = new SimpleDateFormat("dd-MM-yyyy").format(when.getTime());
		assertEquals("Program Reminder Set At " + time + " On " + date,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(toggle(schedule, programmes, 0).isChecked());

		Context app = RuntimeEnvironment.getApplication();
		new ReminderService().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Reminder", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("reminder", app.getResources().getResourceEntryName(
				Integer.parseInt(notification.sound.getLastPathSegment())));
		assertEquals(Mainsplash.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		toggle(schedule, programmes, 0).performClick();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals("Program Reminder Removed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(toggle(schedule, programmes, 0).isChecked());
	}
}
