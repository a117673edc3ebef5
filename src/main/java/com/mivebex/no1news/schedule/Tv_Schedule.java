/*
 * Activity that shows a TV schedule one day at a time, with seven day buttons labeled from today
 * onward, and schedules or cancels program reminder alarms. If the network is available at
 * creation, it opens the shared database handler dh, starts a GetSchedule task for today and
 * labels the buttons. dayClickFn later starts a GetSchedule for the chosen day. ScheduleAdapter
 * calls the static Alarm_set with the schedule date, a 24-hour time and a mode, and reads dh and
 * the reminder arrays from here.
 */
package com.mivebex.no1news.schedule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivebex.no1news.DatabaseHandlerForMenu;
import com.mivebex.no1news.R;
import com.mivebex.no1news.Utils;
import com.mivebex.no1news.helperclass.FontCache;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Tv_Schedule extends Activity {
	
	static ListView schedule_list;
	public static boolean open = true;
	static String[] ID = new String[] {};
	static String[] title = new String[] {};
	static String[] time = new String[] {};
	static String[] date = new String[] {};
	static String[] day = new String[] {};
    static String[] month = new String[] {};
    Button playaa;
    TextView title_head;
	String[] dateArray = {"MON","TUE","WED","THU","FRI","SAT","SUN"};
	static TextView loading;
	int[] btnID = {R.id.day1,R.id.day2,R.id.day3,R.id.day4,R.id.day5,R.id.day6,R.id.day7};
	Button[] btn;
	/**
	 * Created only in onCreate when the network is up; it stays null if the screen opened offline.
	 */
	public static DatabaseHandlerForMenu dh;
	/**
	 * Saved reminder dates and times, filled by ScheduleAdapter.getView; index k of both arrays
	 * belongs to one reminder.
	 */
	public static String[] data_alram_day = new String[] {};
	public static String[] data_alram_time = new String[] {};
	public static String[] data_alram_time_Id = new String[] {};
	int currentid;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since Android accepts window features only before the
		// content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schedule_fragment);
		RelativeLayout imageView1 = (RelativeLayout) findViewById(R.id.imageView1);

		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		TextView heading = (TextView) findViewById(R.id.heading_textview);
		heading.setText("  TV Schedule");
		heading.setTypeface(FontCache.get("Lato-Bold.ttf",Tv_Schedule.this));
			
			
		schedule_list=(ListView) findViewById(R.id.list);
		
		
		loading=(TextView) findViewById(R.id.empty);
		
		Bundle bundle = Tv_Schedule.this.getIntent().getExtras();
		if (bundle != null) {
			currentid = bundle.getInt("Current");

		}	
		
		
		if (Utils.isNetworkAvailable(Tv_Schedule.this)) {
			dh = new DatabaseHandlerForMenu(this);
			SimpleDateFormat outFormat = new SimpleDateFormat("EEE", Locale.US);
		
		String goal = outFormat.format(new Date());
		
		 Calendar dateCal = Calendar.getInstance();
		 
         SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
         String date = df.format(dateCal.getTime());
         
         
		
		// Loads today's schedule, using the lowercase English weekday abbreviation and the
		// "dd-MM-yyyy" date.
		new GetSchedule(Tv_Schedule.this, goal.toLowerCase(Locale.US),date).execute();
		
		// i becomes the index of today in dateArray. For example, "WED" gives 2. "EEE" is
		// formatted in Locale.US, so it is one of these English abbreviations whatever the
		// device's language.
		int i =0;
		for(String str : dateArray){
		     if(str.equalsIgnoreCase(goal)){
		           break;
		     }else{
		    	 
		           i++;
		     }
		}
		Log.i("posstion", "posstion "+String.valueOf(i));
		
		
		
		// Labels the buttons in week order starting at today. With i = 2 for WED they read WED,
		// THU, FRI, SAT, SUN, MON, TUE, with i wrapping to 0 after SUN. So btn[n] is n days after
		// today, and btn[0], today, is highlighted.
		btn = new Button[dateArray.length];
	    for(int j=0;j<btn.length;j++){
	    	btn[j]=(Button) findViewById(btnID[j]);
	    	btn[j].setTypeface(FontCache.get("Lato-Bold.ttf",Tv_Schedule.this));
	        btn[j].setText(dateArray[i]);
	        i++;
	        if (i ==dateArray.length) {
				i=0;
			}
	    }
	    btn[0].setBackgroundColor(getResources().getColor(R.color.selectAlarm));
		btn[0].setTextColor(Color.parseColor("#000000"));
		btn[0].setTypeface(FontCache.get("Lato-Bold.ttf",Tv_Schedule.this));
		}else{
			
			Toast.makeText(Tv_Schedule.this, "please check the internet connection", Toast.LENGTH_SHORT).show();
			
		}
	
	}
	int j=0;
	public void dayClickFn(View view) {
		
		// btn is set only when the screen opened online; a screen opened offline only says so.
		if (btn != null && Utils.isNetworkAvailable(Tv_Schedule.this)) {
			
		System.out.println("Button tag="+view.getTag());
		// The tag is read as a 1-based button number, and minus one it is the day offset from
		// today, matching the labels set in onCreate; tag "3" gives 2 days ahead.
		int i = Integer.parseInt(view.getTag().toString());
		i--;
		// Resets every button to unselected before the chosen one is highlighted.
		for (int j = 0; j < btn.length; j++) {
			btn[j].setBackgroundResource(R.drawable.bg_cell_alarm);
			btn[j].setTextColor(Color.parseColor("#FFFFFF"));
			btn[j].setTypeface(FontCache.get("Lato-Bold.ttf",Tv_Schedule.this));

		}
		
		// Adding by DAY_OF_YEAR lets Calendar roll into the next month or year, so the date given
		// to GetSchedule falls on the button's weekday.
		Calendar dateCal = Calendar.getInstance();
		dateCal.add(Calendar.DAY_OF_YEAR, i);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(dateCal.getTime());
        new GetSchedule(Tv_Schedule.this, btn[i].getText().toString().toLowerCase(Locale.US),formattedDate).execute();
        btn[i].setBackgroundColor(getResources().getColor(R.color.selectAlarm));
		btn[i].setTextColor(Color.parseColor("#000000"));
		btn[j].setTypeface(FontCache.get("Lato-Bold.ttf",Tv_Schedule.this));
		loading.setVisibility(View.VISIBLE);
		}else{
			
			Toast.makeText(Tv_Schedule.this, "please check the internet connection", Toast.LENGTH_SHORT).show();
			
		}
	}

/**
 * Mode 1 sets a wake-up alarm for the given moment, mode 2 cancels it, and other modes do nothing;
 * month is 1-based.
 */
public static void Alarm_set(Context activity,int dateOnClk, int month, int yearOnClk, int hour_l, int minute_l, String title,String time,int settings){
	
	
	switch (settings) {
	case 1:
	
	
	Intent intentsOpen = new Intent(activity,ReminderService.class); 
	intentsOpen.setAction("com.mivebex.no1news.ACTION"); //any action name 
	intentsOpen.putExtra("pgm", title);
	intentsOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	// The request code is made of the month, day, hour and minute, so each reminder has its own
	// PendingIntent. A cancel matches only with the same request code, action and target class.
	PendingIntent pendingIntent = PendingIntent.getBroadcast(activity,(month*100+dateOnClk)*10000+hour_l*100+minute_l, intentsOpen, PendingIntent.FLAG_UPDATE_CURRENT); 
	AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE); 
 	// GregorianCalendar counts months from 0, hence month-1. For example, month 3, day 15 at 20:30
 	// gives request code (300+15)*10000+2030 = 3152030.
 	GregorianCalendar calendar = new GregorianCalendar(yearOnClk, month-1, dateOnClk, hour_l, minute_l);
	long alarm_time = calendar.getTimeInMillis();
	// RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device when the alarm
	// fires.
	alarmManager.set(AlarmManager.RTC_WAKEUP, alarm_time, pendingIntent);
	break;
	
	case 2: //Remove alarm
		
		Intent intentsOpen1 = new Intent(activity,ReminderService.class); 
		intentsOpen1.setAction("com.mivebex.no1news.ACTION"); //any action name 
		intentsOpen1.putExtra("pgm", title);
		intentsOpen1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		// The date, hour and minute must equal those used when setting; otherwise the request code
		// differs and the set alarm stays in place.
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(activity,(month*100+dateOnClk)*10000+hour_l*100+minute_l, intentsOpen1, PendingIntent.FLAG_UPDATE_CURRENT); 
		AlarmManager alarmManager1 = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE); 
		// Cancels both the PendingIntent itself and the alarm that holds it.
		pendingIntent1.cancel();
		alarmManager1.cancel(pendingIntent1);
		
	
		break;
	default:
		break;
	}
	
	
}



@Override
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);			
	}

@Override
public void onBackPressed() {
	super.onBackPressed();
	
}

@Override
public void onStart() {
super.onStart();
// Reports this screen's start and stop to Google Analytics through EasyTracker, paired in onStart
// and onStop.
EasyTracker.getInstance(Tv_Schedule.this).activityStart(this);

}


@Override
public void onStop() {
super.onStop();
EasyTracker.getInstance(Tv_Schedule.this).activityStop(this);

}
	
}
