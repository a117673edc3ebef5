/*
 * Downloads the ad list from the "ad" endpoint, stores full image URLs and their count in
 * Mainsplash's static fields, and then rotates those images in MainActivity's banner. onPreExecute
 * sets up the shared ImageLoader and its display options. doInBackground fills the URL array, and
 * onPostExecute starts the rotation on the UI thread. A Handler re-posts one runnable every ten
 * seconds, which shows Adv_Thumb[k] and moves k on, wrapping to zero. Load callbacks show the
 * banner while loading or on success, fade in a decoded image, and hide the banner on failure or
 * cancel.
 */
package com.mivebex.no1news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_Advertaisment extends AsyncTask<Void, Integer, Void> {
	private Activity activity;
	ImageLoader loader;
	DisplayImageOptions options;
	/**
	 * Index of the ad to show next; it starts at 0 and stays in the range 0 to Adv_Length-1.
	 */
	int k;

	public Get_Advertaisment(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 loader = ImageLoader.getInstance();
		// The top_bar drawable is shown for an empty URI, on failure and while loading. Images are
		// cached on disk and decoded as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.top_bar)
		.showImageOnFail(R.drawable.top_bar)
		.showStubImage(R.drawable.top_bar).resetViewBeforeLoading()
		.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
 
// The loader singleton is initialised here, before any displayImage call.
loader.init(ImageLoaderConfiguration.createDefault(activity));

	}

	@Override
	protected Void doInBackground(Void... params) {
		try {

			if (Utils.isNetworkAvailable(activity)) {
				String result = JSON.sendPostRequest("ad", "");
				JSONObject jsonObject = new JSONObject(result);
				JSONArray Data = jsonObject.getJSONArray("Ad");

				 // When offline this is skipped, so Adv_Length and Adv_Thumb keep their previous
				 // values.
				 Mainsplash.Adv_Length = Data.length();
				 Mainsplash.Adv_Thumb = new String[Data.length()];
				 
				  for (int i = 0; i < Data.length(); i++) 
                  {
 
                  JSONObject Object = Data.getJSONObject(i); 
                  // Each entry's "ad_url" is a relative path joined to a fixed server prefix.
                  Mainsplash.Adv_Thumb[i] = "http://adserver.example/dashboard/"
                  + Object.getString("ad_url");
   }
 
	
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// onPostExecute runs on the UI thread, so the Handler created in Strip_Advertaisment uses
		// the main looper.
		Strip_Advertaisment();
	}

	/**
	 * Kept as a field so the runnable can post itself again by name.
	 */
	public Runnable m_handlerTask;

	protected void Strip_Advertaisment() {
		final Animation animFadeIn = AnimationUtils.loadAnimation(activity,
				R.anim.fade_in);
		// When there are no ads, the banner is hidden and no timer is started.
		if (Mainsplash.Adv_Length > 0) {
			final Handler m_handler = new Handler();
			m_handlerTask = new Runnable() {
			@Override
			public void run() {
				MainActivity.adv_rl.setVisibility(View.VISIBLE);
				MainActivity.adv_imageView.setVisibility(View.VISIBLE);
				// The image loads asynchronously; visibility changes happen in the callbacks as
				// loading progresses.
				loader.displayImage(
								Mainsplash.Adv_Thumb[k],
								MainActivity.adv_imageView, options,
								new SimpleImageLoadingListener() {
									public void onLoadingStarted(
											String imageUri, View view) {
										super.onLoadingStarted(imageUri, view);
										MainActivity.adv_rl
												.setVisibility(View.VISIBLE);
										MainActivity.adv_imageView
												.setVisibility(View.VISIBLE);
									}

									public void onLoadingCancelled(
											String imageUri, View view) {
										super.onLoadingCancelled(imageUri, view);
										MainActivity.adv_rl
												.setVisibility(View.GONE);
										MainActivity.adv_imageView
												.setVisibility(View.GONE);
									}

									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										MainActivity.adv_rl
												.setVisibility(View.VISIBLE);
										MainActivity.adv_imageView
												.setVisibility(View.VISIBLE);

										// The fade-in runs only when a bitmap was actually
										// decoded.
										if (loadedImage != null) {
											ImageView imageView = (ImageView) view;
											imageView
													.startAnimation(animFadeIn);

										}
									}

									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										super.onLoadingFailed(imageUri, view,
												failReason);
										MainActivity.adv_rl
												.setVisibility(View.GONE);
										MainActivity.adv_imageView
												.setVisibility(View.GONE);
									}
								});

				// Advance to the next ad, wrapping around at the end
				if (k < Mainsplash.Adv_Length) {
					// With three ads, k goes 0, 1, 2, then back to 0.
					k++;
					if (k == Mainsplash.Adv_Length) {
						k = 0;
					}
				}

				// The same runnable is re-posted, so the next ad starts ten seconds after this one
				// began loading.
				m_handler.postDelayed(m_handlerTask, 10 * 1000);

			}
		};

		// The first run is called directly, so the first ad appears at once instead of after ten
		// seconds.
		m_handlerTask.run();
		
		

	} else {
		// Both the container and the image view are hidden.
		MainActivity.adv_rl.setVisibility(View.GONE);
		MainActivity.adv_imageView.setVisibility(View.GONE);
	}
}

}
