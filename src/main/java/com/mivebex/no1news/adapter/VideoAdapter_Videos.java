/*
 * Lists videos with a thumbnail, title and description taken by index from parallel arrays, and
 * offers a nested AsyncTask that opens the system share chooser for a title and link. The
 * constructor configures the shared ImageLoader and stores the context in a static Activity field.
 * Share later uses that field both for its progress dialog and to start the chooser, so an adapter
 * must be created before any Share.
 */
package com.mivebex.no1news.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.no1news.R;
import com.mivebex.no1news.helperclass.FontCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoAdapter_Videos extends ArrayAdapter<String> {

	private final Context context;
	private final String Title[];
	private final String Images[];
	private final String Desc[];
	String Urls[];
	String Videos_id[];
	ImageLoader loader;
	DisplayImageOptions options;
	static Activity activity;
	/**
	 * Public and static, so every adapter instance shares it; it starts with zero entries.
	 */
	public static String Fav_Id[] = new String[]{};
	public VideoAdapter_Videos(Context context, String Title[],
			String Images[], String video_url[], String desc[], String id[]) {
		super(context, R.layout.row_video_youtube2, Title);
		this.context = context;
		this.Title = Title;
		this.Images = Images;
		this.Urls = video_url;
		this.Videos_id = id;
		this.Desc = desc;
		loader = ImageLoader.getInstance();

		// Sets up a disc cache in a directory named after app_name, with hash-code file names and
		// a weakly held memory cache.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				context.getString(R.string.app_name));
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.memoryCache(new WeakMemoryCache()).enableLogging().build();
		loader.init(config);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image)
				.showImageOnFail(R.drawable.image).showStubImage(R.drawable.image)
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)

				.build();
		loader.init(ImageLoaderConfiguration.createDefault(context));
		// This cast throws ClassCastException unless the adapter is built with an Activity
		// context. Because the field is static, it holds the Activity of the most recently built
		// adapter.
		activity=(Activity) context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_video_youtube2, parent,
				false);
		
		ImageView iv = (ImageView) rowView.findViewById(R.id.ImageView01);
		// No listener is passed, so thumbnails appear without a fade-in animation.
		loader.displayImage(Images[position], iv, options, null);
		TextView title = (TextView) rowView.findViewById(R.id.text_title_article_item);
		Typeface font_roboto_bold = FontCache.get("Roboto-Bold.ttf",context);
		title.setTypeface(font_roboto_bold);
		title.setText(Title[position]);
		
		TextView desc=(TextView) rowView.findViewById(R.id.text_desc_article_item);
		// The title uses Roboto-Bold and the description Roboto-Light, both fetched from FontCache
		// for each row.
		Typeface font_roboto_l = FontCache.get("Roboto-Light.ttf",context);
		desc.setTypeface(font_roboto_l);
		desc.setText(Desc[position]);
	    
		return rowView;
	}
	private long timeStringtoMilis(String date) {

		// Returns 0 when parsing fails, after printing the stack trace; for example, a string with
		// a T between date and time does not match the pattern. The parser uses the device's
		// default time zone.
		long milis = 0;

		
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date date1;
			try {
				date1 = sd.parse(date);
				milis = date1.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		return milis;
	}

	public static class Share extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog dialog;
		private String tittle;
		Bitmap b;
		private String url;
		Uri URI;
		public Share(String tittle, String url) {

			this.tittle = tittle;

			this.url = url;

			// Built with whichever Activity the static field holds when the Share is constructed.
			this.dialog = new ProgressDialog(activity);

		}

		@Override
		protected void onPreExecute() {

			// The dialog cannot be cancelled, so the user cannot dismiss it until onPostExecute
			// runs.
			this.dialog.setMessage("Please wait while we prepare videos for sharing...");

			this.dialog.setCancelable(false);

			this.dialog.show();

		}

		protected Void doInBackground(final Void... args) {

			

			return null;

		}

		protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);
			this.dialog.dismiss();			
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			 sharingIntent.setType("*/*");	
			 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, tittle);
			 sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
			activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
		}

	}
}
