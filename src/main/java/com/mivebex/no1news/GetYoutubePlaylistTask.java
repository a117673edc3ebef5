/*
 * Loads up to 25 items of one YouTube playlist through the YouTube Data API and fills one list
 * slot, chosen by flag, in Gallery_Videos_Fragment. Setting hav_we_entered[flag] to "1" marks a
 * slot as loaded; while it is "1", no request is made and the slot's adapter is left in place.
 * Titles, publish times, medium thumbnails and watch URLs are first written to the fragment's
 * shared static arrays, then copied by reference into this task's own fields. onPostExecute hides
 * the slot's progress bar and, on first load, binds a VideoAdapter built from those fields.
 */
package com.mivebex.no1news;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetYoutubePlaylistTask extends AsyncTask<Void, Integer, Void> {

	private Activity activity;
	private String playlist_id;
	/**
	 * These start as empty arrays, so an offline or failed run still gives the adapter non-null
	 * arrays of length zero.
	 */
	String[] name_DB = new String[0];
	String[] time_DB = new String[0];
	String[] thumb_DB = new String[0];
	String[] url_DB = new String[0];
 /**
  * Index into the per-slot arrays hav_we_entered, listviews and pb_listviews.
  */
 int flag;
	DatabaseHandler dh;

	public GetYoutubePlaylistTask(Activity activity, String playlist_id, int f) {
		this.activity = activity;
		this.playlist_id = playlist_id;
		this.flag = f;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Created in onPreExecute on the UI thread, before doInBackground uses it.
		dh = new DatabaseHandler(activity);

		
	}

	@Override
	protected Void doInBackground(Void... params) {

		boolean isOnline = Utils.isNetworkAvailable(activity);
		try {
			if (isOnline) {
				// Already-loaded slots skip the network call.
				if(!Gallery_Videos_Fragment.hav_we_entered[flag].equals("1"))
				{

					JSON_Youtube json = new JSON_Youtube();
					
					String result = json
							.sendPostRequest("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=25&playlistId="+playlist_id+"&key=YOUR_YOUTUBE_API_KEY");

					
					Log.i("result video", "result video" + result);
					JSONObject jsonObject = new JSONObject(result);
					JSONArray Data = jsonObject.getJSONArray("items");

					// Called with a key built from this slot's index before the arrays are
					// rebuilt.
					dh.clearall("Position:" + flag);
					// These arrays are shared by every slot, so this task keeps its own references
					// to them below for its adapter.
					Gallery_Videos_Fragment.Name = new String[Data.length()];
					Gallery_Videos_Fragment.Thumb = new String[Data.length()];
					Gallery_Videos_Fragment.Desc = new String[Data.length()];
					Gallery_Videos_Fragment.Url = new String[Data.length()];

					for (int i = 0; i < Data.length(); i++) {


					
							
				
						JSONObject Object = Data.getJSONObject(i);
						
						// All the fields read below sit under each item's "snippet" object.
						Object = Object.getJSONObject("snippet");
						
						Gallery_Videos_Fragment.Name[i] = Object.getString("title");
						
						// Desc holds the publish timestamp, which is passed to the adapter as the
						// time value.
						Gallery_Videos_Fragment.Desc[i] = Object.getString("publishedAt");
						
						// A missing "thumbnails" or "medium" object leaves Thumb[i] null but keeps
						// the entry.
						try{
						JSONObject thumbnail  = Object.getJSONObject("thumbnails");
						
						try{
						thumbnail  = thumbnail.getJSONObject("medium");
						
					
						Gallery_Videos_Fragment.Thumb[i]=thumbnail.getString("url");
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
						try{
						JSONObject resource  = Object.getJSONObject("resourceId");
						
						
						// The "videoId" is appended to a watch URL; if it is missing, Url[i] stays
						// null.
						Gallery_Videos_Fragment.Url[i]="http://www.youtube.com/watch?v="+resource.getString("videoId");
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					
				

					}
					// If anything above throws first, these fields stay the empty arrays they were
					// created with.
					name_DB = Gallery_Videos_Fragment.Name;
					time_DB = Gallery_Videos_Fragment.Desc;
					thumb_DB = Gallery_Videos_Fragment.Thumb;
					url_DB = Gallery_Videos_Fragment.Url;
					
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		
		
		
		Gallery_Videos_Fragment.pb_listviews[flag].setVisibility(View.GONE);
		
		
		// The slot is marked loaded as the adapter is set, so later runs for the same flag leave
		// this list as it is.
		if (!Gallery_Videos_Fragment.hav_we_entered[flag].equals("1")) {
			Gallery_Videos_Fragment.hav_we_entered[flag] = "1";

			// Arguments go in the order name, thumb, url, time.
			VideoAdapter listAdapter = new VideoAdapter(activity, name_DB, thumb_DB, url_DB, time_DB);
			Gallery_Videos_Fragment.listviews[flag].setAdapter(listAdapter);
			
	

		}   


	}


}
