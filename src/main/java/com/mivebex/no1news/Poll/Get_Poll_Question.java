/*
 * Downloads the current poll in the background and, back on the main thread, writes its question
 * and answer percentages into the static views of Poll_Main. The background step only parses the
 * first entry of the "poll" array into string fields and the static poll_id. The result step also
 * updates the "onetimevote" preferences so that a new poll id hides the previous results. When no
 * question could be read, it shows a toast and closes the activity.
 */
package com.mivebex.no1news.Poll;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Get_Poll_Question extends AsyncTask<Void, Integer, Void>
{			
	/**
	 * Static so that the vote buttons in Poll_Main can store the id of the poll being voted on; it
	 * holds the last id fetched by any instance.
	 */
	public static String poll_id;
	 
        String vote_count;
        String quest;
        String date;
        String yes;
        String no;
        String cannot_say;
        private Activity activity;
        public Get_Poll_Question(Activity activity){this.activity=activity; }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
                 }
    @Override
    protected Void doInBackground(Void... params) {
    	// With no network, or with a JSONException, quest stays null, so onPostExecute takes the
    	// toast-and-finish branch.
    	if(Utils.isNetworkAvailable(activity))
    	{
        JSONObject jObj;
        try {
    	String result=JSON.sendPostRequest_Poll_question_get();
        Log.i("result", "result"+result);
			jObj = new JSONObject(result);		
		
        JSONArray dataarray=jObj.getJSONArray("poll");
		// Only the first poll in the array is used; an empty array throws JSONException and is
		// handled the same way as a parse failure.
		JSONObject Object=dataarray.getJSONObject(0);
		vote_count=Object.getString("total_poll");
		quest=Object.getString("question");
		date=Object.getString("datetime");
		yes=Object.getString("yes");
		no=Object.getString("no");
		cannot_say=Object.getString("cantsay");
		poll_id=Object.getString("id");
        } catch (JSONException e) {
			e.printStackTrace();
		}
       	}
return null;
    }
  

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (quest != null && !quest.isEmpty()) 
      {
        Poll_Main.que_tv1.setText(quest);       
        Poll_Main.poll_progressbar.setVisibility(View.INVISIBLE);
        Poll_Main.poll_scrollview.setVisibility(View.VISIBLE);
        
        
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        pref = activity.getSharedPreferences("onetimevote", Activity.MODE_PRIVATE);
        boolean state=pref.getBoolean("vote", false);
        // Before any vote the visible id is just kept current, so the next check can only trigger
        // once "vote" is true and the server returns a different id.
        if(state==false)
        {       	
        	
        	editor=pref.edit();
        	editor.putString("voteid_visible",poll_id);
        	editor.commit();
        }  
        if(!pref.getString("voteid_visible", "null").equals(poll_id))//a new poll: remember it and hide the previous results
        {
        	editor=pref.edit();
        	editor.putString("voteid_visible",poll_id);
        	editor.commit();
        	Poll_Main.main_poll_layout.setVisibility(View.INVISIBLE);
        	
        }             
                                                 
        // Missing counts default to "0" so that parseDouble does not fail on null.
        if(vote_count==null)
        {vote_count="0";}
        if(yes==null)
        {yes="0";}
        if(no==null)
        {no="0";}
        if(cannot_say==null)
        {cannot_say="0";}    
        double total_get=Double.parseDouble(vote_count);
        double yes_get=Double.parseDouble(yes);        
        double no_get=Double.parseDouble(no);
        double cant_get=Double.parseDouble(cannot_say);
        //Calculating percentage of each answer
        long yes_set = Math.round(yes_get/total_get * 100);
        long no_set = Math.round(no_get/total_get * 100);
        long cant_set = Math.round(cant_get/total_get * 100);
        
       Poll_Main.yescount_tv.setText(String.valueOf(yes_set)+"%");
       Poll_Main.nocount_tv.setText(String.valueOf(no_set)+"%");
       Poll_Main.cantcount_tv.setText(String.valueOf(cant_set)+"%");
       
       Poll_Main.yes_pb.setMax(100);
       Poll_Main.yes_pb.setProgress((int)yes_set);       
       
       Poll_Main.no_pb.setMax(100);
       Poll_Main.no_pb.setProgress((int)no_set);
       Poll_Main.cant_pb.setMax(100);
       Poll_Main.cant_pb.setProgress((int)cant_set);
      }
      
      else{
 Toast.makeText(activity,"Sorry! No Poll Question Is Available!!",Toast.LENGTH_SHORT).show();
 activity.finish();
      }             
   
    }
    
}
