/*
 * Loads the photos of one album and opens PhotoViewActivity on them. In the background it posts to
 * "album/" plus the id, fills the shared Sub arrays of Gallery_Images_Fragment, and rewrites that
 * album's own cache table; for id "7" these are "album/7" and "images-sub7". Back on the UI thread
 * it first re-enables taps on the album list. It then passes the fetched arrays on, or after a
 * failure or lost connection rebuilds them from the album's cache table, or shows an alert when
 * that table is empty.
 */
package com.mivebex.no1news.Gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mivebex.no1news.JSON;
import com.mivebex.no1news.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetImages extends AsyncTask<Void, Integer, Void>{
	private Activity activity;
	private Context context;
	private ProgressDialog dialog;
	/**
	 * The id is used both in the endpoint path and in the cache table name, so each album's photos
	 * are cached separately.
	 */
	private String id;
	private volatile boolean running = true;
	private boolean failed;
	public GetImages(Activity activity,String id){
		this.activity = activity;
		this.id=id;
		this.context = activity;
		dialog = new ProgressDialog(context);
		
	}
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		Gallery_Images_Fragment.pb.setVisibility(View.VISIBLE);
		Log.i("Hotel Images", "Hotel Images ");
		
		
	}
	/**
	 * When the task is cancelled, onPostExecute does not run, so its setClickable(true) on the
	 * album list is skipped.
	 */
	protected void onCancelled(){
		running = false;
		Log.i("Cancelled", "Cancelled");
	}
	@Override
	protected Void doInBackground(Void... params) {
		if(Utils.isNetworkAvailable(activity)){
		
		  try {
		
			  String result=JSON.sendPostRequestNews("album/"+id, "");
			  Log.i("Getting subimages", "Getting subimages "+id);
				  
				 JSONObject mainJson = new JSONObject(result);
				 // The photos sit under album.photos in the response. If either level is missing,
				 // the call throws and the catch sets failed.
				 JSONObject albumobj=mainJson.getJSONObject("album");
				 JSONArray Data = albumobj.getJSONArray("photos");
				// Each album has its own cache table, cleared only once the response has its
				// photos, as in GetAlbum.
				Gallery_Images_Fragment.dh.clearall("images-sub"+id);
				
				Gallery_Images_Fragment.SubImage=new String[Data.length()];
				Gallery_Images_Fragment.SubName=new String[Data.length()];
				Gallery_Images_Fragment.SubDes=new String[Data.length()];
				Gallery_Images_Fragment.SubId=new String[Data.length()];

				for (int j = 0; j < Data.length(); j++) {
					
					JSONObject SubObject = Data.getJSONObject(j);
					
					Gallery_Images_Fragment.SubImage[j]="http://news-dashboard.example/dashboard/"+SubObject.getString("path");
					Log.i("subresult","subresult"+Gallery_Images_Fragment.SubImage[j]);
					Gallery_Images_Fragment.SubName[j]=SubObject.getString("title");
					Gallery_Images_Fragment.SubDes[j]=SubObject.getString("description");
					// Each cached row's id is the photo's pid, not the album id. Integer.parseInt
					// throws on a non-numeric pid, and the catch then counts the whole load as
					// failed.
					Gallery_Images_Fragment.SubId[j]=SubObject.getString("pid");
					Gallery_Images_Fragment.dh.addfavClothing(Integer.parseInt(Gallery_Images_Fragment.SubId[j]), Gallery_Images_Fragment.SubName[j], Gallery_Images_Fragment.SubDes[j],Gallery_Images_Fragment.SubImage[j], "", "", "", "", "images-sub"+id);
					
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
    	
		// The list is unlocked before any branch, so taps resume whether the photos open, come
		// from the cache or end in the alert.
		Gallery_Images_Fragment.albums.setClickable(true);
		// Connectivity is checked again after the fetch. If it dropped in between, or the fetch
		// failed, the album's cached photos are shown instead.
		if (failed || !Utils.isNetworkAvailable(activity)){
	    	
	    	
	    	List<String> Data_Id=Gallery_Images_Fragment.dh.getData(1,"images-sub"+id);
			List<String> Data_Title=Gallery_Images_Fragment.dh.getData(2, "images-sub"+id);
			List<String> Data_Des=Gallery_Images_Fragment.dh.getData(3,"images-sub"+id);
			List<String> Data_Image=Gallery_Images_Fragment.dh.getData(4,"images-sub"+id);
		
		if(Data_Title.size()!=0)
		{
			Toast.makeText(activity, "No network connection.You are viewing offline data", Toast.LENGTH_LONG).show();
			
			// The cached title count sets the size of all four arrays, replacing whatever the
			// fetch left. Each other list fills only as many slots as it holds.
			Gallery_Images_Fragment.SubName = new String[Data_Title.size()];
			Gallery_Images_Fragment.SubImage = new String[Data_Title.size()];
			Gallery_Images_Fragment.SubDes= new String[Data_Title.size()];
			Gallery_Images_Fragment.SubId= new String[Data_Title.size()];
  			
  			for(int i=0;i<Data_Title.size();i++)
  			{
  				Gallery_Images_Fragment.SubName[i]=Data_Title.get(i);
  			}
  			for(int i=0;i<Data_Des.size();i++)
  			{
  				Gallery_Images_Fragment.SubDes[i]=Data_Des.get(i);
  			}
  			for(int i=0;i<Data_Image.size();i++)
  			{
  				Gallery_Images_Fragment.SubImage[i]=Data_Image.get(i);
  			}
  			for(int i=0;i<Data_Id.size();i++)
  			{
  				Gallery_Images_Fragment.SubId[i]=Data_Id.get(i);
  			}
  			
  			Gallery_Images_Fragment.pb.setVisibility(View.INVISIBLE);
			
			
			// The extras are String arrays under Image, Title and Des, with Current set to the
			// string "0" rather than an int.
			Intent photoview=new Intent(activity,PhotoViewActivity.class);
			photoview.putExtra("Image", Gallery_Images_Fragment.SubImage);
			photoview.putExtra("Title", Gallery_Images_Fragment.SubName);
			photoview.putExtra("Des", Gallery_Images_Fragment.SubDes);
			photoview.putExtra("Current", "0");
			activity.startActivity(photoview);

		}
		else
		{
			// This branch runs when the fetch did not succeed and this album has no cached photos,
			// so no activity is started.
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setMessage("No network connection!");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


			}
			});
			alertDialog.show();

		}
			
		}
		else{
	
		
	
		// Online path: the arrays are sent as filled by doInBackground.
		Intent photoview=new Intent(activity,PhotoViewActivity.class);
		photoview.putExtra("Image", Gallery_Images_Fragment.SubImage);
		photoview.putExtra("Title", Gallery_Images_Fragment.SubName);
		photoview.putExtra("Des", Gallery_Images_Fragment.SubDes);
		photoview.putExtra("Current", "0");
		activity.startActivity(photoview);
		}

	}
}
