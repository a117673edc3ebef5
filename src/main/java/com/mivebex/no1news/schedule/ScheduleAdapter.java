/*
 * Builds each row of a one-day TV schedule list: a program title, its time and a reminder toggle.
 * Every getView reloads the saved reminders of the week's table through the shared Tv_Schedule.dh
 * into Tv_Schedule's static arrays. It checks the toggle when a saved reminder matches this day
 * and time, and hides it for rows marked "00" or already past today. A toggle click converts the
 * 12-hour time, calls Tv_Schedule.Alarm_set to set or cancel the alarm, stores or deletes the
 * reminder, and reports it with dialogbox. The instance fields hour_l and minute_l are rewritten
 * by every row and every click.
 */
package com.mivebex.no1news.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mivebex.no1news.R;
import com.mivebex.no1news.helperclass.FontCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Title and Time are parallel arrays indexed by list position, and Title also backs the
 * ArrayAdapter, so the row count is its length. A time of "00" marks a row whose toggle is hidden
 * and whose clicks do nothing.
 */
public class ScheduleAdapter extends ArrayAdapter<String>{
	
private final Context context;
	
	private final String[] Title;  
	/**
	 * Date of the schedule shown, in "dd-MM-yyyy" form; it is split on "-" into day, month and
	 * year and compared with today's formatted date.
	 */
	final String today_date;
	/**
	 * Suffix of the table name "Tv_schedule"+week that holds this schedule's reminders.
	 */
	final String week;
	Typeface font_regular;
	/**
	 * Program hour (0–23) and minute parsed from a row's time. They are shared by all rows and
	 * click handlers, so each handler parses them again before calling Alarm_set.
	 */
	int hour_l, minute_l;

	
	public ScheduleAdapter(Context context, String[] Title, String[] Time,String date,String week) {
		super(context,R.layout.row_schedule , Title);
		this.context = context;
		this.Title = Title;
		this.Time = Time;
		this.today_date=date;
		this.week=week;
	}
	 private final String[] Time;

	int pass_value=0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call and convertView is not reused, so every row's state
		// is set from scratch.
		View rowView=inflater.inflate(R.layout.row_schedule , parent, false);
		
		font_regular = FontCache.get("Lato-Regular.ttf", context);

		TextView title=(TextView) rowView.findViewById(R.id.textView2);
		title.setTypeface(FontCache.get("Lato-Bold.ttf", context));

		RelativeLayout back=(RelativeLayout) rowView.findViewById(R.id.back);
		@SuppressWarnings("unused")
		ImageView view=(ImageView) rowView.findViewById(R.id.img_new);
		
		back.setVisibility(View.GONE);
		
		TextView time=(TextView) rowView.findViewById(R.id.textView1);
		time.setTypeface(font_regular);
		
		final ToggleButton toggle_change_state=(ToggleButton) rowView.findViewById(R.id.toggleButton1);
		
		Calendar c = Calendar.getInstance(); 
		   System.out.println("Current time => "+c.getTime());

		   SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		   final String date=df.format(c.getTime());
		    
		// The current hour and minute are captured once per getView, to hide past rows; the click
		// handler below reads the clock again at the time of the click.
		final	Calendar cal = Calendar.getInstance();
		final int minute_cur = cal.get(Calendar.MINUTE);
		final int hourofday = cal.get(Calendar.HOUR_OF_DAY);
		
		
		
		
		// Reminder dates and times come as two lists from the week's table, and entry k of one
		// pairs with entry k of the other. Both are copied into Tv_Schedule's static arrays again
		// for every row.
		List<String> Data_date=Tv_Schedule.dh.getData(2,"Tv_schedule"+week);
		 List<String> Data_time=Tv_Schedule.dh.getData(3,"Tv_schedule"+week);
		 Tv_Schedule.data_alram_day=new String[Data_date.size()];
		 Tv_Schedule.data_alram_time=new String[Data_time.size()];
		
		for(int i=0;i<Data_date.size();i++){
		Tv_Schedule.data_alram_day[i] = Data_date.get(i);
		Log.i("database", "database"+Tv_Schedule.data_alram_day[i]);

		}
		
		for(int i=0;i<Data_time.size();i++){
		Tv_Schedule.data_alram_time[i] = Data_time.get(i);
		}
		
		// Splits the "dd-MM-yyyy" schedule date into ints, so "07" becomes 7; these feed
		// Alarm_set, which takes a 1-based month.
		final int dayOnClk = Integer.parseInt(today_date.split("-")[0]);
		final int monthOnClk = Integer.parseInt(today_date.split("-")[1]);
		final int yearOnClk = Integer.parseInt(today_date.split("-")[2]);
		

		Log.i("dayOnClk", "dayOnClk" + dayOnClk);
		Log.i("monthOnClk", "monthOnClk" + monthOnClk);
		Log.i("yearOnClk", "yearOnClk" + yearOnClk);

		
		
		// The toggle starts checked only when one saved reminder has both this schedule's date and
		// exactly this row's time string; its date and time share index k. Otherwise it keeps its
		// default state.
		if (Tv_Schedule.data_alram_day.length != 0) {
					for(int k=0;k<Tv_Schedule.data_alram_day.length;k++){
						String Time_date = Tv_Schedule.data_alram_day[k];
						if(Time_date.equals(today_date)){
							 String dd = Tv_Schedule.data_alram_time[k];
								 
								 if (dd.equals(Time[position])) {
										if(!Time[position].equals("00")){
											
										title.setText(Title[position]);
										time.setText(""+Time[position]);
										toggle_change_state.setChecked(true);
										}else{
											title.setText(Title[position]);
											time.setText(""+Time[position]);
											toggle_change_state.setChecked(true);
										}
									}else{
										 if(!Time[position].equals("00")){
												
												title.setText(Title[position]);
												time.setText(""+Time[position]);
											}else{
												title.setText(Title[position]);
												time.setText(""+Time[position]);
												
											}
									}
							 
						}else{
							if(!Time[position].equals("00")){
								
								
								
								title.setText(Title[position]);
								time.setText(""+Time[position]);
							}else{
								title.setText(Title[position]);
								time.setText(""+Time[position]);
								
							}
						}
					}
			
		}else{
			
			if(!Time[position].equals("00")){
				
				
				
				title.setText(Title[position]);
				time.setText(""+Time[position]);
			}else{
				title.setText(Title[position]);
				time.setText(""+Time[position]);
				
			}
		}
		
	
		// A "00" row gets no toggle. Other rows parse their time, which must look like "h:mm AM"
		// or "h:mm PM" with two minute digits right after the colon.
		if(Time[position].equals("00")){
			toggle_change_state.setVisibility(View.INVISIBLE);
		}else{
		// convert the 12-hour program time to 24-hour values
		String time_l = Time[position];
		 // Example: "9:05 PM" gives minute 5 and hour 9+12 = 21; "12:30 AM" gives hour 0; "12:15
		 // PM" stays 12.
		 minute_l=Integer.parseInt(time_l.substring(time_l.indexOf(":")+1, time_l.indexOf(":")+3));
		
		if(time_l.contains("PM")){
		 hour_l=Integer.parseInt(time_l.substring(0, time_l.indexOf(":")));
		     if(hour_l!=12){
		    	hour_l = hour_l + 12; 
		     }
		}else{
		 hour_l=Integer.parseInt(time_l.substring(0, time_l.indexOf(":")));
		     if(hour_l==12){
		    	 hour_l=0;
		     }
		}
		Log.i("today_date", "today_date"+"  "+today_date);
		Log.i("date", "date"+"  "+date);
		// The time is compared only when the schedule date is the current day; rows of later days
		// keep a visible toggle.
		if(today_date.equals(date)){
			
			Log.i("hour_l", "hour_l"+hour_l);
			Log.i("hour", "hour"+hourofday);
			Log.i("minute_l", "minute_l"+minute_l);
			Log.i("minute", "minute"+minute_cur);

		 
		 // Hides the toggle at or before the current minute. With the clock at 14:20, "2:20 PM"
		 // and "2:10 PM" are hidden by these first two tests, "1:50 PM" by the earlier-hour branch
		 // below, and "3:00 PM" stays visible.
		 if (hour_l == hourofday && minute_l == minute_cur)  {
			 toggle_change_state.setVisibility(View.INVISIBLE);
		 }else if(hour_l >= hourofday){
			 if (hour_l == hourofday && minute_l <= minute_cur) {
				 toggle_change_state.setVisibility(View.INVISIBLE);
			}
			 
		 }else if(hour_l <= hourofday){
			 if(hour_l == hourofday){
				 if(minute_l < minute_cur) {
					 toggle_change_state.setVisibility(View.INVISIBLE);
				}
			 }else{
				 toggle_change_state.setVisibility(View.INVISIBLE);
			 }
			 
		 }
		}else{
			Log.i("hour_l", "hour_l"+hour_l);
			Log.i("hour", "hour"+hourofday);
			Log.i("minute_l", "minute_l"+minute_l);
			Log.i("minute", "minute"+minute_cur);
		}
		}
		
		
	// By the time onClick runs, the toggle has already switched, so isChecked gives the new state:
	// checked sets a reminder, unchecked removes it.
	toggle_change_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(!Time[position].equals("00")){
				// Reads the clock afresh, since the row may have been built minutes earlier.
				Calendar now = Calendar.getInstance();
				int hourofday = now.get(Calendar.HOUR_OF_DAY);
				int minute_cur = now.get(Calendar.MINUTE);
					
				String time_l = Time[position];
				minute_l=Integer.parseInt(time_l.substring(time_l.indexOf(":")+1, time_l.indexOf(":")+3));
				
				if(time_l.contains("PM")){
				 hour_l=Integer.parseInt(time_l.substring(0, time_l.indexOf(":")));
				     if(hour_l!=12){
				    	hour_l = hour_l + 12; 
				     }
				}else{
				 hour_l=Integer.parseInt(time_l.substring(0, time_l.indexOf(":")));
				     if(hour_l==12){
				    	 hour_l=0;
				     }
				}
					Log.i("today_date", "today_date"+"  "+today_date);
					Log.i("date", "date"+"  "+date);
				if(today_date.equals(date)){
					Log.i("hour_l", "hour_l"+hour_l);
					Log.i("hour", "hour"+hourofday);
					Log.i("minute_l", "minute_l"+minute_l);
					Log.i("minute", "minute"+minute_cur);

				
				 // For today's date, a program in the current minute or in an earlier hour leads
				 // to no action. One later in the current hour or in a later hour is set or
				 // removed, and an earlier minute within this hour shows a toast.
				 if (hour_l == hourofday && minute_l == minute_cur)  {
					
				 }else if(hour_l >= hourofday){
					 if (hour_l == hourofday) {
						 if (minute_l > minute_cur) {
							 if(toggle_change_state.isChecked()){
								 // Mode 1 schedules the alarm at the parsed time on the schedule
								 // date. The dialog then confirms it, and the date and time are
								 // stored in the week's table, where getView later finds them to
								 // check the toggle.
								 Tv_Schedule.Alarm_set(context,dayOnClk, monthOnClk, yearOnClk,  hour_l, minute_l, Title[position],Time[position],1);
									dialogbox(Title[position],Time[position],today_date,1);
									Tv_Schedule.dh.addfavClothing(1,today_date,Time[position],"","","","","","Tv_schedule"+week);
							 }else{
								 Tv_Schedule.Alarm_set(context,dayOnClk, monthOnClk, yearOnClk,  hour_l, minute_l, Title[position],Time[position],2);
									dialogbox(Title[position],Time[position],today_date,2);
									// delete is given only the time string and the week's table
									// name.
									Tv_Schedule.dh.delete(Time[position],"Tv_schedule"+week);
							 }
						 }else{
							 Toast.makeText(context, "The program is past ", Toast.LENGTH_SHORT).show();
						 }
					 }else if(hour_l > hourofday){
						 if(toggle_change_state.isChecked()){
							 Tv_Schedule.Alarm_set(context,dayOnClk, monthOnClk, yearOnClk,  hour_l, minute_l, Title[position],Time[position],1);
								dialogbox(Title[position],Time[position],today_date,1);
								Tv_Schedule.dh.addfavClothing(1,today_date,Time[position],"","","","","","Tv_schedule"+week);
						 }else{
							 Tv_Schedule.Alarm_set(context,dayOnClk, monthOnClk, yearOnClk,  hour_l, minute_l, Title[position],Time[position],2);
								dialogbox(Title[position],Time[position],today_date,2);
								Tv_Schedule.dh.delete(Time[position],"Tv_schedule"+week);
						 }
						
					 }
					 
				 }else if(hour_l <= hourofday){
					 if(hour_l == hourofday){
					 }
					 
				 }
				}else{
					Log.i("hour_l", "hour_l"+hour_l);
					Log.i("hour", "hour"+hourofday);
					Log.i("minute_l", "minute_l"+minute_l);
					Log.i("minute", "minute"+minute_cur);
					
					
					// Programs on other days are set or removed without any time check.
					if(toggle_change_state.isChecked()){
						Tv_Schedule.Alarm_set(context,dayOnClk, monthOnClk, yearOnClk,  hour_l, minute_l, Title[position],Time[position],1);
						dialogbox(Title[position],Time[position],today_date,1);
						Tv_Schedule.dh.addfavClothing(1,today_date,Time[position],"","","","","","Tv_schedule"+week);
					}else{
						Tv_Schedule.Alarm_set(context,dayOnClk, monthOnClk, yearOnClk,  hour_l, minute_l, Title[position],Time[position],2);
						dialogbox(Title[position],Time[position],today_date,2);
						Tv_Schedule.dh.delete(Time[position],"Tv_schedule"+week);
					}
					
					
				}
				
			}	
				
			}
		
		});        
		
			return rowView;
	}
	
	



/**
 * Shows a non-cancelable confirmation whose OK button dismisses it. box_value 1 names the time and
 * date of a set reminder, 2 reports removal, and any other value shows nothing.
 */
public void dialogbox(String TitleA,
		String time,String date,int box_value) {

	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
			context);

	switch (box_value) {
	case 1:
		alertDialogBuilder.setTitle(TitleA);
		// set dialog message
		alertDialogBuilder
		.setMessage(
				"Program Reminder Set At "+ time+" On "+ date)
				.setCancelable(false)
				.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						       
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
		break;
		
	case 2:
		alertDialogBuilder.setTitle(TitleA);
		// set dialog message
		alertDialogBuilder
		.setMessage(
				"Program Reminder Removed!"
				).setCancelable(false)
				.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						       
						});

		// create alert dialog
		AlertDialog alertDialog_ok = alertDialogBuilder.create();

		// show it
		alertDialog_ok.show();
		break;

	default:
		break;
	}
		}
}
