/*
 * Fills a list with video rows, each showing a title, a thumbnail loaded through Universal Image
 * Loader and the creation time as PrettyTime relative text such as "3 days ago". The constructor
 * keeps parallel arrays indexed by row position and sets up the shared ImageLoader. getView
 * inflates a row, binds the entries at its position and makes the card open YouTubePlayerActivity
 * with the video id taken from that row's des entry.
 */
package com.mivebex.no1news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivebex.no1news.helperclass.FontCache;
import com.mivebex.no1news.helperclass.YouTubePlayerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class VideoAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] Title;
	private final String[] Images;

	private final String[] Des;
	private final String[] Time;
	DisplayImageOptions options;

	Activity activity;

	ImageLoader loader;

	/**
	 * The row count comes from the title array passed to super, so images, des and creation_time
	 * need an entry at every title index or getView throws ArrayIndexOutOfBoundsException. The
	 * context must be an Activity, because it is cast to one to start the player.
	 */
	public VideoAdapter(Context context, String[] title, String[] images,
			String[] des, String[] creation_time) {
		super(context, R.layout.row_videos_horizontal_list, title);
		this.context = context;
		this.Title = title;
		this.Images = images;

		this.Des = des;
		this.Time = creation_time;

		activity = (Activity) context;

		// set up the image loader and its display options
		loader = ImageLoader.getInstance();
		// One placeholder drawable serves while loading, for an empty URI and on failure; the old
		// bitmap is cleared before each load, downloads are cached on disc, and RGB_565 uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image)
				.showImageOnFail(R.drawable.image)
				.showStubImage(R.drawable.image).resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Initialised with the library's default configuration for this context before any
		// displayImage call.
		loader.init(ImageLoaderConfiguration.createDefault(context));

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.row_videos_horizontal_list,
				parent, false);

		// A time that fails to parse comes back as 0, so PrettyTime describes it relative to the
		// Unix epoch.
		long timeAgo = timeStringtoMilis(Time[position]);
		PrettyTime p = new PrettyTime();

		Typeface Lato_regular = FontCache.get("Lato-Regular.ttf", context);
		
		
		TextView title = (TextView) rowView.findViewById(R.id.video_title);
		title.setTypeface(Lato_regular);
		TextView time = (TextView) rowView.findViewById(R.id.video_date);
		time.setVisibility(View.VISIBLE);
		time.setTypeface(Lato_regular);
		ImageView iv = (ImageView) rowView.findViewById(R.id.imageView3);

		// Each listener override only calls super, so loading behaves as with a plain
		// SimpleImageLoadingListener.
		loader.displayImage(Images[position], iv, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);

					}
				});
		title.setText(Title[position]);
		time.setText(p.format(new Date(timeAgo)));

		RelativeLayout card_view = (RelativeLayout) rowView
				.findViewById(R.id.card_view);
		card_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The network is checked at tap time; without it only a toast appears.
				// FLAG_ACTIVITY_NO_HISTORY keeps the player off the back stack once the user
				// leaves it.
				if (Utils.isNetworkAvailable(activity)) {

					String id = YouTubePlayerActivity
							.getYouTubeVideoId(Des[position]);
					Intent intent = new Intent(activity,
							YouTubePlayerActivity.class);
					intent.putExtra("video_id", id);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					activity.startActivity(intent);

				} else {
					Toast.makeText(activity,
							"Sorry! Please Check Your Internet Connection!!",
							Toast.LENGTH_LONG).show();

				}

			}
		});

		return rowView;
	}

	/**
	 * Parses a UTC timestamp with exactly three millisecond digits into epoch milliseconds; a
	 * string without the .SSS part, a null or any other parse error gives 0.
	 */
	private long timeStringtoMilis(String time) {
		long milis = 0;
		try {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			// The trailing Z is matched as a literal; the time is UTC, as the Z says.
			sd.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date datefromJSON = sd.parse(time);
			milis = datefromJSON.getTime();

		} catch (Exception e) {

		}
		return milis;

	}
}
