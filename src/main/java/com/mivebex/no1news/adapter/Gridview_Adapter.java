/*
 * Fills a horizontal video list in which each row shows a thumbnail loaded by URL, a title, and
 * how long ago the item was published. All three values are read by index from parallel arrays
 * whose length is set by the title array. getView turns each timestamp string into milliseconds
 * with timeStringtoMilis and hands the result to PrettyTime for a relative phrase. A nested
 * listener fades in each thumbnail the first time its URL finishes loading, keeping the URLs in a
 * static list.
 */
package com.mivebex.no1news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.no1news.R;
import com.mivebex.no1news.helperclass.FontCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class Gridview_Adapter extends ArrayAdapter<String> {

	
	private final Context context;
	private final String Date[];
	private final String Title[];
	private final String Images[];
	ImageLoader loader;
	DisplayImageOptions options;
	public Gridview_Adapter(Context context, String Title[],String Images[],String date[]) {
		super(context, R.layout.row_videos_horizontal_list, Title);
		this.context = context;
		this.Title = Title;
		this.Images = Images;
		this.Date=date;
		
		// Uses the process-wide ImageLoader singleton. The options show the image drawable while
		// loading, for empty URLs and on failure, and decode at exact size in RGB_565, which takes
		// two bytes per pixel against four for ARGB_8888.
		loader = ImageLoader.getInstance();
	    
	
	    options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image)
		.showImageOnFail(R.drawable.image)
		.showStubImage(R.drawable.image)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		
		.build();
	    loader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Creating a new listener per row loses nothing, because the record of shown URLs is
		// static rather than per instance.
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		View rowView = inflater.inflate(R.layout.row_videos_horizontal_list, parent,false);
		
		ImageView iv = (ImageView) rowView.findViewById(R.id.imageView3);
		loader.displayImage(Images[position], iv, options, animateFirstListener);
		TextView video_title = (TextView) rowView.findViewById(R.id.video_title);
		video_title.setText(Title[position]);
		
		TextView video_date = (TextView) rowView.findViewById(R.id.video_date);
		// PrettyTime measures the parsed instant against the current time, so a timestamp one hour
		// old reads like "1 hour ago".
		long longTimeAgo=timeStringtoMilis(Date[position]);
		PrettyTime prettyTime = new PrettyTime();
		video_date.setText(prettyTime.format(new Date(longTimeAgo)));
		Typeface font_face_latto = FontCache.get("Lato-Regular.ttf",context);
		video_title.setTypeface(font_face_latto);
		video_date.setTypeface(font_face_latto);
		return rowView;
	}
	/**
	 * Parses timestamps like "2014-05-01T10:20:30.000Z". The literal 'Z' is not read as an offset;
	 * the time is taken in UTC, as the Z says.
	 */
	private long timeStringtoMilis(String date)
	{
		
		// Because the value starts at 0, any parse failure, including a null string, returns the
		// epoch start, which PrettyTime then shows as a long-past time.
		long milis = 0;
		
			try {
				SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				sd.setTimeZone(TimeZone.getTimeZone("UTC"));
				java.util.Date date1 = sd.parse(date);
				milis=date1.getTime();
			} 
			
			catch (Exception e) {
				
			}
		
		
		
		return milis;
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every instance of this listener. Entries are only ever added, so a URL that
		 * has faded in once is later shown without the animation.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so there is no fade and no record.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
