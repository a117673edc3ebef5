/*
 * Supplies rows for a live-TV image list, one for each entry of the URL array it is given, and
 * prepares the shared image loader with placeholder options.
 */
package com.mivebex.no1news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mivebex.no1news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Videoadapter_livetv extends ArrayAdapter<String> {


	
	private final Context context;
	private final String Images[];
	ImageLoader loader;
	DisplayImageOptions options;
	/**
	 * The image array is also the adapter's data, so its length sets the row count.
	 */
	public Videoadapter_livetv(Context context, String Images[]) {
		super(context, R.layout.row_videos_horzntl_livetv, Images);
		this.context = context;
		
		this.Images = Images;
		loader=ImageLoader.getInstance();
	    
	    // The image drawable serves as the placeholder while loading, for an empty URL and on
	    // failure.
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
		// A new row is inflated on each call, and convertView is ignored.
		View rowView = inflater.inflate(R.layout.row_videos_horzntl_livetv, parent,
				false);
		ImageView iv = (ImageView) rowView.findViewById(R.id.imageView3);
		return rowView;
	}
}
