/*
 * Runs the album list screen as an Activity. Its static fields hold the views, the database
 * handler and the parallel arrays that GetAlbum and GetImages read and write. With a network,
 * onCreate starts GetAlbum, which fetches the albums and fills the list. Without one, onCreate
 * rebuilds the album arrays from the cached "images" table and fills the list itself, or shows an
 * alert when that table is empty. Tapping an album starts GetImages for that album's id, and the
 * list ignores further taps until that task finishes. onStart and onStop mark the screen's visible
 * span for analytics.
 */
package com.mivebex.no1news.Gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivebex.no1news.DatabaseHandlerForMenu;
import com.mivebex.no1news.JSON;
import com.mivebex.no1news.R;
import com.mivebex.no1news.Utils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class Gallery_Images_Fragment extends Activity{
	public static FragmentTransaction trans;
	GetImages subtask;
	/**
	 * These are parallel arrays: index i of Name, Thumb, Des and Id describes the same album. The
	 * Sub arrays do the same for the photos of the album opened last.
	 */
	static String Name[] = {};
	static String Image[] = { };
	static String Des[] = { };
	static String Id[] = { };
	static String[] SubName = { };
	static String[] SubImage = { };
	static String[] SubDes = { };
	static String[] SubId = { };
	static String[] Thumb = { };
	static R.layout layout;
	JSON json;
	GetAlbum task;
	static ProgressBar pb;
	static DatabaseHandlerForMenu dh;
	
	public static ViewPager mViewPager;
	static ListView albums;
	  @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);

	   // Window features must be requested before setContentView, or the framework throws.
	   getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	  
	   setContentView(R.layout.images_fragment);
	   

	   RelativeLayout image = (RelativeLayout)findViewById(R.id.imageView1);
       image.setOnClickListener(new View.OnClickListener() {
   		
   		@Override
   		public void onClick(View v) {
   			onBackPressed();
   		}
   	});
	   // albums, dh and pb must be assigned before GetAlbum starts, because its onPreExecute uses
	   // pb and its doInBackground uses dh.
	   albums = (ListView)findViewById(R.id.listView1); 
	   dh = new DatabaseHandlerForMenu(Gallery_Images_Fragment.this);
    	pb=(ProgressBar)findViewById(R.id.progressBar1);
    	if (Utils.isNetworkAvailable(this)){
    		new GetAlbum(Gallery_Images_Fragment.this).execute();
    	}
    	else{
    		
    	
	
    	
    	
		// The cache columns 1 to 4 are read as id, title, description and image URL, the order in
		// which GetAlbum stores them through addfavClothing.
		List<String> Data_Id=dh.getData(1,"images");
		List<String> Data_Title=dh.getData(2,"images");
		List<String> Data_Des=dh.getData(3,"images");
		List<String> Data_Image=dh.getData(4,"images");
		
		if(Data_Title.size()!=0)
		{
			
			Toast.makeText(Gallery_Images_Fragment.this, "No network connection.You are viewing offline data", Toast.LENGTH_LONG).show();
			// All four arrays are sized by the title count. Each other list fills only as many
			// slots as it holds.
			Name = new String[Data_Title.size()];
  			Thumb = new String[Data_Title.size()];
  			Des= new String[Data_Title.size()];
			Id= new String[Data_Title.size()];
  			
  			for(int i=0;i<Data_Title.size();i++)
  			{
  				Name[i]=Data_Title.get(i);
  			}
  			for(int i=0;i<Data_Des.size();i++)
  			{
  				Des[i]=Data_Des.get(i);
  			}
  			for(int i=0;i<Data_Image.size();i++)
  			{
  			 Thumb[i]=Data_Image.get(i);
  			}
  			for(int i=0;i<Data_Id.size();i++)
  			{
  				Id[i]=Data_Id.get(i);
  			}
  			pb.setVisibility(View.INVISIBLE);
	    	albums.setVisibility(View.VISIBLE);
		    AlbumsAdapter adapter = new AlbumsAdapter(Gallery_Images_Fragment.this,  Name,Thumb,Des);
		    albums.setAdapter(adapter);
		    albums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap is handled only while the list is clickable. The list is locked here
					// and unlocked by GetImages.onPostExecute, so a second tap during a fetch only
					// logs.
					if(albums.isClickable()){
					subtask = new GetImages(Gallery_Images_Fragment.this,Id[position]);
					subtask.execute();
					Log.i("Yes", "Yes");
					albums.setClickable(false);
					}
					else
					{
						Log.i("no", "no");
					}
					
				}
			});
		
		}
		else
		{
			// With no network and nothing cached, only this alert appears. Its OK button just
			// dismisses it.
			AlertDialog alertDialog = new AlertDialog.Builder(Gallery_Images_Fragment.this).create();
			alertDialog.setMessage("Sorry! Please Check Your Internet Connection!!");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


			}
			});
			alertDialog.show();

		}
    	}
		
	
	  
	 }// end of oncreate method

	@Override
	public void onStart() {
		super.onStart();
		// This call pairs with activityStop in onStop, so analytics counts the time the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
