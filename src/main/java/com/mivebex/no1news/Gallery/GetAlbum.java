/*
 * Loads the album list in the background. It posts to the "albums" endpoint, parses each album
 * into the shared arrays of Gallery_Images_Fragment, and rewrites the "images" cache table for
 * offline use. On the UI thread it shows the shared progress bar before the fetch. Afterwards it
 * shows either a toast on failure, or a new AlbumsAdapter and a tap handler on the shared list. It
 * needs Gallery_Images_Fragment to have set pb, albums and dh before execute is called.
 */
package com.mivebex.no1news.Gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAlbum extends AsyncTask<Void, Integer, Void>{
	private Activity activity;
	private Context context;
	private ProgressDialog dialog;
	/**
	 * failed is set only in doInBackground and read only in onPostExecute. AsyncTask makes that
	 * write visible on the UI thread.
	 */
	private boolean failed;
	
	public GetAlbum(Activity activity){
		this.activity = activity;
		this.context = activity;
		dialog = new ProgressDialog(context);
		
	}
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		Gallery_Images_Fragment.pb.setVisibility(View.VISIBLE);
		Log.i("Hotel Images", "Hotel Images ");
		
		
	}
	@Override
	protected Void doInBackground(Void... params) {
		
		// Without a network nothing is fetched and failed stays false. onPostExecute then shows
		// the list from whatever the shared arrays already hold.
		if(Utils.isNetworkAvailable(activity))
		{
			
		  try {
		
			  String result=JSON.sendPostRequestNews("albums", "");
			  Log.i("result", "result" +result);
				  
				 // The response must be an object holding an "albums" array. Any other shape
				 // throws JSONException, and the catch counts that as a failure.
				 JSONObject mainJson = new JSONObject(result);
				 JSONArray Data = mainJson.getJSONArray("albums");
				// The cache is cleared only once the response has its album list, so a failed
				// request keeps the table for the next offline visit.
				Gallery_Images_Fragment.dh.clearall("images");

				// The arrays are replaced before the loop. A failure partway through leaves the
				// later slots null, so the list is not shown then.
				Gallery_Images_Fragment.Id=new String[Data.length()];
				Gallery_Images_Fragment.Name=new String[Data.length()];
				Gallery_Images_Fragment.Thumb=new String[Data.length()];
				Gallery_Images_Fragment.Des=new String[Data.length()];
				for (int i = 0; i < Data.length(); i++) {
					 JSONObject Object = Data.getJSONObject(i);
					
					Gallery_Images_Fragment.Name[i]=Object.getString("title");
					Gallery_Images_Fragment.Id[i]=Object.getString("id");
					// The server sends a relative path, which is appended to a fixed base: a path
					// "x/y.jpg" becomes the base followed by "x/y.jpg".
					Gallery_Images_Fragment.Thumb[i]="http://news-dashboard.example/dashboard/"+Object.getString("path");
					Gallery_Images_Fragment.Des[i]=Object.getString("description");
					// Integer.parseInt throws NumberFormatException on a non-numeric id, which the
					// catch below takes as a failed load too.
					Gallery_Images_Fragment.dh.addfavClothing(Integer.parseInt(Gallery_Images_Fragment.Id[i]), Gallery_Images_Fragment.Name[i], Gallery_Images_Fragment.Des[i],Gallery_Images_Fragment.Thumb[i],"", "", "", "", "images");
				}
		  } catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		}

		
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		Gallery_Images_Fragment.pb.setVisibility(View.INVISIBLE);
		// On failure the list keeps its previous contents and handler, and no new tap handler is
		// set.
		if (failed) {
			Toast.makeText(activity, "Sorry! Please Check Your Internet Connection!!", Toast.LENGTH_LONG).show();
			return;
		}
    	Gallery_Images_Fragment.albums.setVisibility(View.VISIBLE);
    	if(activity != null){
    	AlbumsAdapter adapter = new AlbumsAdapter(activity,  Gallery_Images_Fragment.Name,Gallery_Images_Fragment.Thumb,Gallery_Images_Fragment.Des);
	    Gallery_Images_Fragment.albums.setAdapter(adapter);
    	}
	    Gallery_Images_Fragment.albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This is the same lock as in Gallery_Images_Fragment: the list stays unclickable
				// until GetImages finishes. Id is read at tap time, so it reflects the shared
				// array as it stands then.
				if(Gallery_Images_Fragment.albums.isClickable()){
				GetImages subtask = new GetImages(GetAlbum.this.activity,Gallery_Images_Fragment.Id[position]);
				subtask.execute();
				Log.i("Yes", "Yes");
				Gallery_Images_Fragment.albums.setClickable(false);
				}
				else
				{
					Log.i("no", "no");
				}
				
			}
		});
		
	}
}
