/*
 * Fetches the event listing from the "events" endpoint on a background thread and splits it into
 * upcoming ("new") and past ("old") entries. Each entry's title, description, day and three-letter
 * month go into static arrays on Gallery_Events_Activity, which is the state this task shares with
 * that screen. A date such as "03-15" is split into the month code and the day. Once parsing is
 * done, onPostExecute runs on the UI thread and hides the progress bar. It then binds only the
 * upcoming arrays to events_list, styles the Upcoming and Past tabs with Upcoming selected, and
 * shows No_Events when there are no upcoming entries.
 */
package com.mivebex.no1news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mivebex.no1news.adapter.Event_Adapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no input and reports no progress or result; all output goes into Gallery_Events_Activity's
 * static fields before onPostExecute reads them.
 */
public class GetEvents extends AsyncTask<Void, Integer, Void> {

	private Activity activity;
	private Context context;
	private ProgressDialog dialog;

	public GetEvents(Activity activity) {
		this.activity = activity;
		// Same object as activity, kept as a Context for the toast.
		context = activity;
		dialog = new ProgressDialog(context);
			}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		// When offline no request is made, and the static arrays keep whatever they held from an
		// earlier run.
		if (Utils.isNetworkAvailable(activity)) {

			try {
				// The response is expected to be a JSON object whose "events" object holds a "new"
				// array and an "old" array.
				String result = JSON.sendPostRequest("events", "");

				Log.i("result events", "result events" + result);
				// Reused for each entry in both loops below.
				JSONObject Object = null;

				JSONObject jsonObject = new JSONObject(result);
				 JSONObject DataObject = jsonObject.getJSONObject("events");
				
				JSONArray Event_Data;
				
				//---------------------------------Upcoming-------------------------------------
				
				
				
				try{
				 // The upcoming section has its own try, so a failure here still lets the past
				 // section run. All four arrays get the same length, so index i refers to the same
				 // event in each.
				 Event_Data = DataObject.getJSONArray("new");
				 
					Gallery_Events_Activity.Upcoming_Date = new String[Event_Data.length()];
					Gallery_Events_Activity.Upcoming_Month = new String[Event_Data.length()];
					Gallery_Events_Activity.Upcoming_Title = new String[Event_Data.length()];
					Gallery_Events_Activity.Upcoming_Desc = new String[Event_Data.length()];

				for (int i = 0; i < Event_Data.length(); i++) {

					 // A missing "title", "desc" or "date" is read as empty, so one such entry
					 // does not end the loop and leave the slots after it null.
					 Object = Event_Data.getJSONObject(i);
					Gallery_Events_Activity.Upcoming_Title[i] = Object.optString("title");
					Gallery_Events_Activity.Upcoming_Desc[i] = Object.optString("desc");
					
					String full_date = Object.optString("date");
					
					String month_num = "";
					String date = "";
					try {
						// For "03-15", month_num is "03" and date is "15". For "15" with no dash,
						// month_num becomes "15", separated[1] throws and is caught, and date
						// stays "".
						String[] separated = full_date.split("-");
						month_num = separated[0];
						date = separated[1];
					} catch (Exception e) {
						e.printStackTrace();
					}

					
					// Only the exact two-digit codes "01" to "12" match; "3" or "13" leaves month
					// empty.
					String month = "";
					if(month_num.equals("01")){
						month = "JAN";
					}else if(month_num.equals("02")){
						month = "FEB";
					}else if(month_num.equals("03")){
						month = "MAR";
					}else if(month_num.equals("04")){
						month = "APR";
					}else if(month_num.equals("05")){
						month = "MAY";
					}else if(month_num.equals("06")){
						month = "JUN";
					}else if(month_num.equals("07")){
						month = "JUL";
					}else if(month_num.equals("08")){
						month = "AUG";
					}else if(month_num.equals("09")){
						month = "SEP";
					}else if(month_num.equals("10")){
						month = "OCT";
					}else if(month_num.equals("11")){
						month = "NOV";
					}else if(month_num.equals("12")){
						month = "DEC";
					}
					
					// Day and month strings are stored separately so the adapter can lay them out
					// apart.
					Gallery_Events_Activity.Upcoming_Date[i] = date;
					Gallery_Events_Activity.Upcoming_Month[i] = month;
				
					
				
					
				}
				}catch(Exception e){
					
					e.printStackTrace();
				}
				//-------------------------------------------Past-------------------------------------------------
				try{
					 // Same parsing as the upcoming section, written into the Past_ arrays; its
					 // separate try keeps the upcoming results if this part fails.
					 Event_Data = DataObject.getJSONArray("old");
					 
					Gallery_Events_Activity.Past_Date = new String[Event_Data.length()];
					Gallery_Events_Activity.Past_Month = new String[Event_Data.length()];
					Gallery_Events_Activity.Past_Title = new String[Event_Data.length()];
					Gallery_Events_Activity.Past_Desc = new String[Event_Data.length()];

					for (int i = 0; i < Event_Data.length(); i++) {

						 Object = Event_Data.getJSONObject(i);
						Gallery_Events_Activity.Past_Title[i] = Object.optString("title");
						Gallery_Events_Activity.Past_Desc[i] = Object.optString("desc");
						
						String full_date = Object.optString("date");
						
						String month_num = "";
						String date = "";
						try {
							String[] separated = full_date.split("-");
							month_num = separated[0];
							date = separated[1];
						} catch (Exception e) {
							e.printStackTrace();
						}

						
						String month = "";
						if(month_num.equals("01")){
							month = "JAN";
						}else if(month_num.equals("02")){
							month = "FEB";
						}else if(month_num.equals("03")){
							month = "MAR";
						}else if(month_num.equals("04")){
							month = "APR";
						}else if(month_num.equals("05")){
							month = "MAY";
						}else if(month_num.equals("06")){
							month = "JUN";
						}else if(month_num.equals("07")){
							month = "JUL";
						}else if(month_num.equals("08")){
							month = "AUG";
						}else if(month_num.equals("09")){
							month = "SEP";
						}else if(month_num.equals("10")){
							month = "OCT";
						}else if(month_num.equals("11")){
							month = "NOV";
						}else if(month_num.equals("12")){
							month = "DEC";
						}
						
						Gallery_Events_Activity.Past_Date[i] = date;
						Gallery_Events_Activity.Past_Month[i] = month;
					
						
					
						
					}
					}catch(Exception e){
						
						e.printStackTrace();
					}
				

				
			} catch (JSONException e) {
				
				// Reached when the response is not valid JSON or has no "events" object; no arrays
				// are replaced in that case.
				e.printStackTrace();
			}

			catch (Exception e) {
				e.printStackTrace();
			}
		}

		else {

			// Toasts must be shown from the UI thread
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "No Internet Connection.",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		// Nothing is passed on, because onPostExecute reads the static arrays directly.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		//Hide Load icon after Background interaction completes
		Gallery_Events_Activity.pb.setVisibility(View.INVISIBLE);
		// The UI work below needs the activity to build the adapter.
		if (activity != null) {
			// Only the upcoming arrays are bound here, so the list always opens on the upcoming
			// events.
			Event_Adapter listAdapter = new Event_Adapter(activity, Gallery_Events_Activity.Upcoming_Date , Gallery_Events_Activity.Upcoming_Month ,Gallery_Events_Activity.Upcoming_Title,Gallery_Events_Activity.Upcoming_Desc);
			Gallery_Events_Activity.events_list.setAdapter(listAdapter);
			 
			// The filled background and blue text mark Upcoming as the selected tab; Past gets the
			// outlined, white-text style, and is_upcoming records that choice.
			Gallery_Events_Activity.Upcoming.setBackgroundResource(R.drawable.rounded_background);
			Gallery_Events_Activity.Upcoming.setTextColor(Color.parseColor("#0099cc"));
			
			Gallery_Events_Activity.Past.setBackgroundResource(R.drawable.rounded_boarder);
			Gallery_Events_Activity.Past.setTextColor(Color.parseColor("#ffffff"));
			Gallery_Events_Activity.is_upcoming = true;
			
			// With zero upcoming entries, the No_Events view is shown instead of an empty list.
			if(Gallery_Events_Activity.Upcoming_Title.length==0){
				Gallery_Events_Activity.No_Events.setVisibility(View.VISIBLE);
			}else{
				Gallery_Events_Activity.No_Events.setVisibility(View.GONE);
			}
			
		}


	}


}
