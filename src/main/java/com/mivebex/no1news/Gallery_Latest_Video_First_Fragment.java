/*
 * Shows a list of the latest channel videos, fetched as JSON in a background task and cached in
 * the local "latest_db" table, with that cache read back when there is no network. onCreateView
 * sets up the shared image loader, reads the live-TV links from the "livetv" table and wires the
 * live-TV tile. onViewCreated then starts GetVideos_latest_videos and wires the item and icon
 * clicks. The task fills the static Name, Description, Image and Url arrays, which the adapter
 * built in onPostExecute and the item click handler both read by position, so row i of the list
 * must match index i of every array.
 */
package com.mivebex.no1news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivebex.no1news.adapter.Gridview_Adapter;
import com.mivebex.no1news.helperclass.FontCache;
import com.mivebex.no1news.helperclass.ScrollTextView;
import com.mivebex.no1news.helperclass.YouTubePlayerActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gallery_Latest_Video_First_Fragment extends Fragment {

	public static final String TAG = "detailsFragment";
	/**
	 * Number of items in the last parsed response; only the online path sets it, the offline load
	 * leaves it unchanged.
	 */
	public static int latest_length;
	ListView grid;
	/**
	 * Holds the section heading, written to its single slot in onViewCreated.
	 */
	static String[] First_Name = new String[1];
	/**
	 * Position-indexed arrays start empty, so the adapter and click handler see zero rows until
	 * the task replaces them.
	 */
	public static String[] Id = new String[0];
	static String[] Name = new String[0];
	public static String[] Image = new String[0];
	public static String[] Url = new String[0];

	/**
	 * Holds each item's publishedAt value rather than a text description, and is passed to the
	 * adapter as the row's third field.
	 */
	static String[] Description = new String[0];

	GetVideos_latest_videos task;
	static DatabaseHandler dh;
	ProgressBar pb;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options1;
	public static ScrollTextView scrolltext;

	ImageView facebook_icon, twitter_icon, youtube_icon, googlep_icon;

	/**
	 * An empty live-TV URL means the link is not set; the tile's click handler tests the YouTube
	 * one first.
	 */
	String youtube_livetv_url = "", android_livetv_url = "", facebook_link = " ", twitter_link = " ",
			youtubelink = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", google_link = " ";
	static RelativeLayout livetv_rl;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		imageLoader = ImageLoader.getInstance();
		// Options shared through the static field: the default drawable shows for empty URIs and
		// failed loads, images are cached on disc and fade in over 200 ms.
		options1 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image)
				.showImageOnFail(R.drawable.image).resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		View v = inflater.inflate(R.layout.latest_videos_home, container, false);

		TextView tittle = (TextView) v.findViewById(R.id.tittle_tv_id);
		facebook_icon = (ImageView) v.findViewById(R.id.facebook_icon_id);
		twitter_icon = (ImageView) v.findViewById(R.id.twitter_icon_id);
		youtube_icon = (ImageView) v.findViewById(R.id.yotube_icon_id);
		googlep_icon = (ImageView) v.findViewById(R.id.googlep_icon_id);

		// INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the other icons
		// in onViewCreated.
		youtube_icon.setVisibility(View.INVISIBLE);

		Typeface Roboto_bold = FontCache.get("Roboto-Bold.ttf", getActivity());
		tittle.setTypeface(Roboto_bold);

		dh = new DatabaseHandler(getActivity());

		// Field 2 of "livetv" feeds youtube_livetv_url and field 3 feeds android_livetv_url.
		List<String> youtube = dh.getData(2, "livetv");
		List<String> android = dh.getData(3, "livetv");

		if (youtube.size() == 0 && android.size() == 0) {

		} else {

			// Links are copied when either list has exactly one row, and each loop keeps its last
			// entry; e.g. lists [a] and [b] set the fields to a and b. If neither list has exactly
			// one row, both URLs stay empty and a tap shows the inactive toast.
			if (youtube.size() == 1 || android.size() == 1) {
				for (int i = 0; i < youtube.size(); i++) {
					youtube_livetv_url = youtube.get(i);
				}
				for (int i = 0; i < android.size(); i++) {
					android_livetv_url = android.get(i);
				}
			}

		}

		livetv_rl = (RelativeLayout) v.findViewById(R.id.livetv_rl);

		livetv_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.isNetworkAvailable(getActivity())) {

					// When both links are set the YouTube one wins and its video id opens the
					// in-app player; otherwise the stream URL goes to whichever app handles
					// ACTION_VIEW for it.
					if (!youtube_livetv_url.equals("")) {

						String videoId = YouTubePlayerActivity.getYouTubeVideoId(youtube_livetv_url);

						Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
						intent.putExtra("video_id", videoId);
						// FLAG_ACTIVITY_NO_HISTORY keeps the player out of the back stack once the
						// user leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent);

					} else if (!android_livetv_url.equals("")) {

						Intent iPlayer = new Intent(Intent.ACTION_VIEW);
						iPlayer.setData(Uri.parse(android_livetv_url));
						startActivity(iPlayer);

					} else {
						Toast.makeText(getActivity(), "This feaure not active now!!", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getActivity(), "Please check your internet connection..!", Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

		grid = (ListView) v.findViewById(R.id.gridView);

		pb = (ProgressBar) v.findViewById(R.id.progressBar1);

		return v;
	}

	@SuppressLint("ResourceAsColor")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		First_Name[0] = "Latest Videos";

		// This try covers only starting the task; parse errors in the online branch of
		// doInBackground are caught inside that method.
		try {
			new GetVideos_latest_videos(getActivity()).execute();
		} catch (Throwable t) {
			Log.e("result news", t.getMessage(), t);
			Toast.makeText(getActivity(), "This feature not active now !!", Toast.LENGTH_SHORT).show();
			pb.setVisibility(View.GONE);

		}

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (Utils.isNetworkAvailable(getActivity())) {

					try {
						// Null is possible only for rows filled from the cache; the online parse
						// stores "" for an item without a video id, and that goes on to the
						// player.
						if (Url[position] == null) {
							Toast.makeText(getActivity(), "There was an error initializing the YouTubePlayer",
									Toast.LENGTH_SHORT).show();

						} else {
							String videoId = YouTubePlayerActivity.getYouTubeVideoId(Url[position]);
							Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
							intent.putExtra("video_id", videoId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "There was an error initializing the YouTubePlayer",
								Toast.LENGTH_SHORT).show();

					}

				} else {
					// Offline, cached rows stay listed but tapping one starts no playback.
					Toast.makeText(getActivity(), "No network connection.You are viewing offline data",
							Toast.LENGTH_LONG).show();

				}

			}

		});

		// The Facebook, Twitter and Google+ icons are hidden, though their handlers stay attached
		// and would open the link fields as they stand.
		facebook_icon.setVisibility(View.GONE);
		facebook_icon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (Utils.isNetworkAvailable(getActivity())) {

					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebook_link));
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getActivity(), "Please check your internet connection..!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		twitter_icon.setVisibility(View.GONE);
		twitter_icon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (Utils.isNetworkAvailable(getActivity())) {

					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitter_link));
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getActivity(), "Please check your internet connection..!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		youtube_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (Utils.isNetworkAvailable(getActivity())) {

					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getActivity(), "Please check your internet connection..!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		googlep_icon.setVisibility(View.GONE);
		googlep_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (Utils.isNetworkAvailable(getActivity())) {

					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(google_link));
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(getActivity(), "Please check your internet connection..!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	public void onResume() {
		super.onResume();

	}

	/**
	 * Loads the list off the UI thread and binds it in onPostExecute: online it rebuilds the
	 * static arrays from the JSON items and rewrites the cache row by row, offline it rebuilds
	 * them from the cache.
	 */
	public class GetVideos_latest_videos extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog dialog;
		private Activity activity;
		private Context context;

		public GetVideos_latest_videos(Activity activity) {
			this.activity = activity;
			context = activity;

		}

		protected void onPreExecute() {

			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {

			// The branch is chosen once per run: with a connection the cache is refreshed from the
			// network, without one it is read back.
			if (Utils.isNetworkAvailable(activity)) {

				try {

					JSON_Youtube parser = new JSON_Youtube();
					// A null response skips parsing, so the arrays and the cache keep their
					// previous contents.
					String jsonStr = parser.sendPostRequest(MainActivity.Youtube_api_latestvideos);

					Log.i("result video", "result video" + jsonStr);

					if (jsonStr != null) {

						JSONObject json = new JSONObject(jsonStr);

						JSONArray Data = json.getJSONArray("items");

						// The cache is cleared only once the response has its items, so a failed or
						// null response keeps the cached list.
						dh.clearall("latest_db");

						latest_length = Data.length();

						// Arrays are replaced with one slot per item, e.g. 10 items give arrays of
						// length 10.
						Id = new String[Data.length()];
						Name = new String[Data.length()];
						Description = new String[Data.length()];
						Image = new String[Data.length()];
						Url = new String[Data.length()];

						for (int index = 0; index < Data.length(); index++) {

							JSONObject object = Data.getJSONObject(index);
							JSONObject snippet = object.getJSONObject("snippet");

							// getString throws if title or publishedAt is missing, which ends the
							// loop in the outer catch and leaves the later rows unfilled and
							// uncached.
							Name[index] = snippet.getString("title");

							Description[index] = snippet.getString("publishedAt");

							// A missing thumbnails or medium object leaves Image[index] null, and
							// the row is still cached.
							try {
								JSONObject thumbnails = snippet.getJSONObject("thumbnails");
								try {
									JSONObject medium = thumbnails.getJSONObject("medium");
									Image[index] = medium.getString("url");
								} catch (Exception e) {
									e.printStackTrace();
								}

							} catch (Exception e) {
								e.printStackTrace();

							}

							// An item whose id object lacks videoId gets an empty URL instead of
							// null.
							try {
								Url[index] = "http://www.youtube.com/watch?v="
										+ Data.getJSONObject(index).getJSONObject("id").getString("videoId");
							} catch (Exception e) {
								e.printStackTrace();
								Url[index] = "";
							}

							// Title, publish time, thumbnail and video URL are cached; the URL goes
							// in the date column.
							dh.addfav(1, Name[index], Description[index], Image[index], Url[index], "latest_db");

						}

					}
				} catch (Throwable t) {
					Log.e("result news", t.getMessage(), t);

				}
			} else {

				// Offline: load the cached list from the local database
				activity.runOnUiThread(new Runnable() {
					// Runs on the UI thread through runOnUiThread; doInBackground returns right
					// after posting it and does not wait for it.
					public void run() {

						// Each field is read as its own list and copied into its own array, so the
						// arrays take the lengths of those lists.
						List<String> Data_Desc = dh.getData(3, "latest_db");
						List<String> Data_NTitle = dh.getData(2, "latest_db");
						List<String> Data_NImage = dh.getData(4, "latest_db");

						Name = new String[Data_NTitle.size()];
						Description = new String[Data_Desc.size()];
						Image = new String[Data_NImage.size()];
						// Url is filled from the date column, where the video URL is cached.
						Url = new String[Data_NImage.size()];

						for (int i = 0; i < Data_NTitle.size(); i++) {
							Name[i] = Data_NTitle.get(i);
						}

						for (int i = 0; i < Data_Desc.size(); i++) {
							Description[i] = Data_Desc.get(i);
						}

						for (int i = 0; i < Data_NImage.size(); i++) {
							Image[i] = Data_NImage.get(i);
						}

						List<String> Data_NUrl = dh.getData(5, "latest_db");
						for (int i = 0; i < Data_NUrl.size(); i++) {
							Url[i] = Data_NUrl.get(i);
						}

					}
				});

			}
			return null;

		}

		protected void onPostExecute(Void s) {
			super.onPostExecute(s);

			// Runs after both branches, so the list is shown even when nothing was loaded; with
			// empty arrays it has zero rows.
			pb.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);

			try {

				// Only Name, Image and Description go to the adapter; Url is read by the click
				// handler at the same position.
				Gridview_Adapter adapter = new Gridview_Adapter(getActivity(), Name, Image, Description);
				grid.setAdapter(adapter);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session starts and stops with this fragment's onStart and onStop, reported
		// against the host activity.
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
