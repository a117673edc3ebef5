package com.mivebex.no1news.Gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the album list, rewrites the "images" cache and fills the static arrays in
 * Gallery_Images_Fragment.
 */
public class GetAlbum extends AsyncTask<Void, Integer, Void>{
	private Activity activity;
	private Context context;
	private ProgressDialog dialog;
	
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
		
		if(Utils.isNetworkAvailable(activity))
		{
			
		JSON json=new JSON();
		// The cache is cleared before the request, so a failed or malformed response leaves the
		// table empty for the next offline visit.
		Gallery_Images_Fragment.dh.clearall("images");
		  try {
		
			  String result=json.sendPostRequestNews("albums", "");
			  Log.i("result", "result" +result);
				  
				 JSONObject mainJson = new JSONObject(result);
				 JSONArray Data;
			 
				 
				 	Data = mainJson.getJSONArray("albums");

				// The arrays are replaced before the loop. A JSONException partway through leaves
				// the later slots null, and the adapter still shows those rows.
				Gallery_Images_Fragment.Id=new String[Data.length()];
				Gallery_Images_Fragment.Name=new String[Data.length()];
				Gallery_Images_Fragment.Thumb=new String[Data.length()];
				Gallery_Images_Fragment.Des=new String[Data.length()];
				for (int i = 0; i < Data.length(); i++) {
					 JSONObject Object = Data.getJSONObject(i);
					
					Gallery_Images_Fragment.Name[i]=Object.getString("title");
					Gallery_Images_Fragment.Id[i]=Object.getString("id");
					// The path from the response is appended to the dashboard base URL. Example:
					// path "a/b.jpg" gives ".../dashboard/a/b.jpg".
					Gallery_Images_Fragment.Thumb[i]="http://news-dashboard.example/dashboard/"+Object.getString("path");
					Gallery_Images_Fragment.Des[i]=Object.getString("description");
					// Integer.parseInt throws NumberFormatException on a non-numeric id, and the
					// JSONException catch does not handle it.
					Gallery_Images_Fragment.dh.addfavClothing(Integer.parseInt(Gallery_Images_Fragment.Id[i]), Gallery_Images_Fragment.Name[i], Gallery_Images_Fragment.Des[i],Gallery_Images_Fragment.Thumb[i],"", "", "", "", "images");
				}
		  } catch (JSONException e) {
			e.printStackTrace();
		}
		}

		
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		
		super.onPostExecute(result);
		Gallery_Images_Fragment.pb.setVisibility(View.INVISIBLE);
    	Gallery_Images_Fragment.albums.setVisibility(View.VISIBLE);
    	// The listener below is set even when activity is null, and it then passes a null activity
    	// to GetImages.
    	if(activity != null){
    	AlbumsAdapter adapter = new AlbumsAdapter(activity,  Gallery_Images_Fragment.Name,Gallery_Images_Fragment.Thumb,Gallery_Images_Fragment.Des);
	    Gallery_Images_Fragment.albums.setAdapter(adapter);
    	}
	    Gallery_Images_Fragment.albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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
