package com.mivebex.no1news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher splash screen. When online it replaces the stored "livetv" rows with the server's live
 * TV links, the YouTube link in the title column and the stream link in the description column,
 * then opens the main screen.
 */
public class Mainsplash extends Activity {

	/**
	 * Filled by Get_Advertaisment: the number of ads and their image URLs.
	 */
	public static int Adv_Length;
	public static String[] Adv_Thumb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		new GetLiveTv().execute();
	}

	class GetLiveTv extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Offline the stored rows stay as they are and the main screen still opens.
			if (Utils.isNetworkAvailable(Mainsplash.this)) {
				try {
					String result = JSON.sendPostRequest("livetv", "");
					// A failed request returns null and the JSONObject throws here, before
					// clearall, so the stored rows survive.
					JSONArray Data = new JSONObject(result).getJSONArray("livetv");
					DatabaseHandler dh = new DatabaseHandler(Mainsplash.this);
					dh.clearall("livetv");
					for (int i = 0; i < Data.length(); i++) {
						JSONObject Object = Data.getJSONObject(i);
						dh.addfav(1, Object.getString("youtube_url"),
								Object.getString("android_url"), null, null, "livetv");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs whatever doInBackground did, so the splash always passes to the main screen.
			startActivity(new Intent(Mainsplash.this, MainActivity.class));
			finish();
		}
	}
}
