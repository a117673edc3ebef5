/*
 * Downloads the list of video playlists, stores it in the local database and then opens
 * Gallery_Videos_Fragment. onPreExecute clicks MainActivity.Nabil_Tv on the UI thread.
 * doInBackground posts "playlist" and, for each entry of the "playlist" array, fills the four
 * arrays and adds a row to the youtube_playlist table. onPostExecute dismisses
 * MainActivity.dialog_guest and starts the gallery with value "0", whether or not the download
 * worked.
 */
package com.mivebex.no1news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlaylistLoading extends AsyncTask<Void, Void, Void> {

	/**
	 * They start as empty arrays, so they are never null even when the request fails.
	 */
	String Name[] = new String[0], Thumb[] = new String[0],
			Desc[] = new String[0], Url[] = new String[0];
	Context context;
	DatabaseHandler dh;

	VideoPlaylistLoading(Context c) {
		this.context = c;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		MainActivity.Nabil_Tv.performClick();
	}

	@Override
	protected Void doInBackground(Void... param) {

		try {
			dh = new DatabaseHandler(context);
			String result = JSON.sendPostRequest("playlist", "");

			Log.i("result news", "result news" + result);

			if (result != null) {
				JSONObject Object = new JSONObject(result);

				JSONArray Data = Object.getJSONArray("playlist");

				// Clearing the stored playlists, once the response has its list
				dh.clearall("youtube_playlist");

				Name = new String[Data.length()];
				Thumb = new String[Data.length()];
				Desc = new String[Data.length()];
				Url = new String[Data.length()];

				// A missing field in an entry throws into the catch and ends the loop; entries
				// stored before it stay in the table.
				for (int i = 0; i < Data.length(); i++) {
					Object = Data.getJSONObject(i);

					Name[i] = Object.getString("title");

					Thumb[i] = Object.getString("image");

					Desc[i] = Object.getString("cat");
					Url[i] = Object.getString("playlist_id");

					// The FORVIDEOS preference is written once per entry, so an empty list leaves
					// it unwritten.
					SharedPreferences pref = context.getSharedPreferences(
							"FORVIDEOS", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor_check = pref.edit();

					editor_check.putString("name", "videos");

					editor_check.commit();

					dh.addfav(1, Name[i], Url[i], Thumb[i], null,
							"youtube_playlist");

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
		try {
			// Any exception from the dismiss, such as a null dialog, is ignored so the gallery
			// still opens.
			MainActivity.dialog_guest.dismiss();
		} catch (Exception e) {

		}

		Intent intent = new Intent(context, Gallery_Videos_Fragment.class);
		intent.putExtra("value", "0");
		context.startActivity(intent);

	}
}
