/*
 * Shows event rows, each with a title, day, month and description taken by index from four
 * parallel arrays, and sets up the shared image loader while the adapter is built. The title array
 * is the one passed to the superclass, so it fixes the row count, and the other three arrays must
 * be at least as long. getView renders each row with fonts looked up through FontCache.
 */
package com.mivebex.no1news.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class Event_Adapter extends ArrayAdapter<String> {

	private final Context context;
	private final String Des[];
	private final String Title[];
	private final String Date[];
	private final String Month[];
	ImageLoader loader;
	DisplayImageOptions options;
	Activity activity;
	/**
	 * Stores the arrays as given without copying them, so later changes by the caller show up in
	 * rows drawn afterwards.
	 */
	public Event_Adapter(Context context,String Date[],String Month[],String Title[],String Des[]) {
		super(context, R.layout.row_event, Title);
		this.context = context;
		this.Title = Title;
		this.Des = Des;
		this.Date=Date;
		this.Month=Month;
        loader=ImageLoader.getInstance();
	    // The disc cache lives in a directory named after the app_name string, with files named by
	    // hash code and a memory cache that holds bitmaps weakly. This configuration goes to the
	    // process-wide ImageLoader singleton.
	    File cacheDir=StorageUtils.getOwnCacheDirectory(context, context.getResources().getString(R.string.app_name));
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	      .discCache(new UnlimitedDiscCache(cacheDir))
	      .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
	      .memoryCache(new WeakMemoryCache())
	      .enableLogging()
	      .build();
	    loader.init(config);
	    options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image_logo)
		.showImageOnFail(R.drawable.image_logo)
		.showStubImage(R.drawable.image_logo)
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
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.row_event, parent, false);
		// The cast fails if the context is not an Activity.
		activity=(Activity) context;
		TextView tittle = (TextView) rowView.findViewById(R.id.tittle_tv_id);
		TextView date = (TextView) rowView.findViewById(R.id.date_tv_id);
		TextView month = (TextView) rowView.findViewById(R.id.month_tv_id);
		TextView desc = (TextView) rowView.findViewById(R.id.des_tv_id);
		Typeface font_oxygen_light = FontCache.get("Oxygen-Light.ttf",context);
		// The title uses Oxygen-Light in bold, the description the same face in regular weight,
		// and the day Roboto-Bold. The month keeps the font from the layout.
		tittle.setTypeface(font_oxygen_light, Typeface.BOLD);
		desc.setTypeface(font_oxygen_light);
		Typeface font_roboto_bold = FontCache.get("Roboto-Bold.ttf",context);
		date.setTypeface(font_roboto_bold);
		tittle.setText(Title[position]);
		date.setText(Date[position]);
		month.setText(Month[position]);
		desc.setText(Des[position]);
		return rowView;
	}
}
