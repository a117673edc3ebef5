package com.mivebex.no1news;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the YouTube Data API: a GET of the given URL; returns the body, or null when the
 * request fails.
 */
public class JSON_Youtube {

	public String sendPostRequest(String url) {
		try {
			// Nothing is written to the connection, so HttpURLConnection keeps its default GET
			// method.
			return JSON.read((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			Log.e("JSON_Youtube", "request failed: " + url, e);
			return null;
		}
	}
}
