/*
 * Loads the programme list for one week in the background and fills Tv_Schedule's static parallel
 * arrays from the JSON array stored under the week key. If the value is not an array, it fills one
 * "No Schedules" row instead; any error sets failed. When the requested date is today, it also
 * reads the stored reminder times for that week and removes every time that has already passed.
 * onPostExecute then hides the loading view and installs a new ScheduleAdapter built from the
 * title and time arrays.
 */
package com.mivebex.no1news.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSchedule extends AsyncTask<Void, Integer, Void> {
	private Activity activity;
	/**
	 * week is both the JSON key and the suffix of the reminder table name; date must use the
	 * dd-MM-yyyy form to match today.
	 */
	private String week,date;
	private String[] database_get_date;
	/**
	 * Scratch fields holding the 24-hour time of the reminder being checked.
	 */
	int minute_l, hour_l;
	AlertDialog alert;
	/**
	 * Written only in the background step and read in onPostExecute.
	 */
	boolean failed;

	public GetSchedule(Activity activity, String week,String date) {
		this.activity = activity;
		this.week = week ; 
		this.date=date;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {

		// With no network nothing is fetched or pruned and failed stays false, so the adapter is
		// built from whatever the arrays already held.
		if (Utils.isNetworkAvailable(activity)) {
			try {
				String result = JSON.sendPostRequest("schedule", "");
				Log.i("result news", "result news" + result);
				JSONObject mainJson = new JSONObject(result);
				// get() throws if the week key is absent; the catch below marks the load as failed.
				Object thing = mainJson.get(week);

				if (thing instanceof JSONArray) {
					JSONArray Data = mainJson.getJSONArray(week);
					String classNameOfThing = Data.getClass().getName();

					Log.i("thing is a", "thing is a" + classNameOfThing);

					// All six arrays get the same length so index k lines up across them; a
					// missing field makes getString throw and the load counts as failed.
					Tv_Schedule.ID = new String[Data.length()];
					Tv_Schedule.title = new String[Data.length()];
					Tv_Schedule.date =  new String[Data.length()];
					Tv_Schedule.time = new String[Data.length()];
					Tv_Schedule.month = new String[Data.length()];
					Tv_Schedule.day = new String[Data.length()];

					for (int k = 0; k < Data.length(); k++) {
						JSONObject Object = Data.getJSONObject(k);
						Tv_Schedule.ID[k] = Object.getString("id");
						Tv_Schedule.title[k] = Object.getString("title");
						Tv_Schedule.date[k] = Object.getString("date");						
						Tv_Schedule.month[k] = Object.getString("month");						
						Tv_Schedule.time[k] = Object.getString("time");	
						Tv_Schedule.day[k] = Object.getString("day");
					}
				} else {
					Log.i("no data", "no data ");

					// Placeholder row: only title and time are set, and the other four arrays hold
					// a single null.
					Tv_Schedule.ID = new String[1];
					Tv_Schedule.title = new String[1];
					Tv_Schedule.date =  new String[1];
					Tv_Schedule.time = new String[1];
					Tv_Schedule.month = new String[1];
					Tv_Schedule.day = new String[1];
					Tv_Schedule.title[0] ="No Schedules";
					Tv_Schedule.time[0]= "00";

				}

			} catch (Throwable t) {
				Log.e("result news", t.getMessage(), t);
				failed = true;
			}

	
			Calendar cal = Calendar.getInstance();
			// Same layout the date argument must use, e.g. "05-03-2021".
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			String date_today = df.format(cal.getTime());
			int hourofday = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);

			// on today's schedule, drop stored reminders whose time has already passed
			if (date.equals(date_today)) {
				List<String> Data_time = Tv_Schedule.dh.getData(3, "Tv_schedule"+week);
				// The static array gets a copy of the times as they stood before any deletion
				// below.
				Tv_Schedule.data_alram_time = new String[Data_time.size()];
				
				for (int i = 0; i < Data_time.size(); i++) {
					Tv_Schedule.data_alram_time[i] = Data_time.get(i);
				}
				// The local list is read, since row binding on the UI thread replaces the static
				// array.
				for (int j = 0; j < Data_time.size(); j++) {
					
						String time_l = Data_time.get(j);
						 // Times are read as "h:mm AM/PM": for "7:05 PM" the colon is at index 1,
						 // so the minute is "05" (5) and the hour 7 becomes 19.
						 minute_l = Integer.parseInt(time_l.substring(time_l.indexOf(":") + 1,time_l.indexOf(":") + 3));
						if (time_l.contains("PM")) {
							hour_l = Integer.parseInt(time_l.substring(0,time_l.indexOf(":")));
							if (hour_l != 12) {
								hour_l = hour_l + 12;
							}

						} else {
							hour_l = Integer.parseInt(time_l.substring(0,time_l.indexOf(":")));
							// 12 AM is midnight, so "12:30 AM" gives hour 0, while "12:15 PM"
							// keeps hour 12.
							if (hour_l == 12) {
								hour_l = 0;
							}

						}
								
						// A reminder counts as passed once the current time reaches it: at 19:05
						// the "7:05 PM" entry goes, but at 19:04 it stays.
						if (hourofday > hour_l || (hourofday == hour_l && minute >= minute_l)) {
							Tv_Schedule.dh.delete(Data_time.get(j), "Tv_schedule"+week);
						}
					}
				}

			}
		return null;		
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Tv_Schedule.loading.setVisibility(View.GONE);
		// A failed load shows an empty list, not the programmes of an earlier run, and says so.
		if (failed) {
			// Only title and time are cleared because the adapter is built from those two arrays.
			Tv_Schedule.title = new String[] {};
			Tv_Schedule.time = new String[] {};
			Toast.makeText(activity, "please check the internet connection", Toast.LENGTH_SHORT).show();
		}
		ScheduleAdapter adapter=new ScheduleAdapter(activity, Tv_Schedule.title, Tv_Schedule.time,date,week);
		 Tv_Schedule.schedule_list.setAdapter(adapter);
	}

}
