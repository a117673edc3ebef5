/*
 * Binds album rows: each position shows a title and an image that Universal Image Loader fetches
 * in the background from the URL at the same index of a second array. The constructor builds one
 * set of display options and initializes the loader, so that getView can call displayImage for
 * every row.
 */
package com.mivebex.no1news.Gallery;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AlbumsAdapter extends ArrayAdapter<String>{
	private final Context context;
	private final String[] Title;
	private final String[] Des;
	/**
	 * This field is static, so every instance of this adapter reads the image array of the adapter
	 * built most recently. getView indexes it by row position, so it needs at least as many
	 * entries as Title, which sets the row count.
	 */
	public static String[] Images;
	ImageLoader loader;
	DisplayImageOptions options;
	public AlbumsAdapter(Context context, String[] Title,String[] image,String[] Des) {
	    super(context, R.layout.grid_row_photo, Title);
	    this.context = context;
	    this.Title = Title;
	    Images=image;
	    this.Des=Des;
	     loader = ImageLoader.getInstance();
	    // Empty URLs, failed loads and loads still in progress all show the same placeholder
	    // drawable. resetViewBeforeLoading clears the view first, and RGB_565 uses two bytes per
	    // pixel instead of the four of ARGB_8888.
	    options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.image)
		.showImageOnFail(R.drawable.image)
		.showStubImage(R.drawable.image)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		/**Initialize ImageLoader with the default configuration*/
		loader.init(ImageLoaderConfiguration.createDefault(context));
	    
	  }

	public int getCount()
	{
		 if (Title == null)
         {
                 return 0;
         }

         return Title.length;
	}
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.grid_row_photo, parent, false);
	    TextView title = (TextView) rowView.findViewById(R.id.textView1);
	    Typeface lato_bold = FontCache.get("Lato-Bold.ttf",context);
		title.setTypeface(lato_bold);
	    ImageView iv = (ImageView) rowView.findViewById(R.id.imageView3);
	    // The load finishes later and then fills iv. The null listener means no callback runs when
	    // it completes.
	    loader.displayImage(Images[position], iv,options,null);
	   title.setText(Title[position]);
	    return rowView;
	  }


}
