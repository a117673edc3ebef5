package com.mivebex.no1news;

import android.util.Log;

import com.mivebex.no1news.Poll.Get_Poll_Question;
import com.mivebex.no1news.Poll.Poll_Main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the dashboard API: every call is a form-encoded POST and the answer is a JSON text.
 * Each call returns the body, or null when the request fails.
 */
public class JSON {

	/**
	 * Base of the sendPostRequestNews calls, kept apart from CommonUtilities.SERVER_URL.
	 */
	static final String NEWS_URL = "http://news-dashboard.example/dashboard/index.php/api/andenduser";

	public static String sendPostRequest(String path, String params) {
		return post(CommonUtilities.SERVER_URL + "/" + path, params);
	}

	public static String sendPostRequestNews(String path, String params) {
		return post(NEWS_URL + "/" + path, params);
	}

	public static String sendPostRequest_Poll_question_get() {
		return sendPostRequest("poll", "");
	}

	/**
	 * Sends the answer chosen on the poll screen for the poll that was last loaded.
	 */
	public static String send_Post_poll() {
		// Reads shared static state, the last fetched poll_id and the poll screen's vote_select,
		// so both must be set before this call.
		return sendPostRequest("poll_answer", "poll_id=" + encode(Get_Poll_Question.poll_id)
				+ "&answer=" + encode(Poll_Main.vote_select));
	}

	public static String sendPostRequesting_Request(String name, String email, String message) {
		return sendPostRequest("prayer_request", "name=" + encode(name) + "&email="
				+ encode(email) + "&message=" + encode(message));
	}

	private static String encode(String value) {
		try {
			// String.valueOf runs first, so a null value is sent as the text "null"; spaces become
			// "+".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Any exception, from a bad URL to a lost connection, is logged and becomes null, so callers
	 * must check for null.
	 */
	private static String post(String url, String params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// An empty params string still sends a POST, with an empty body.
			out.write(params.getBytes("UTF-8"));
			out.close();
			return read(connection);
		} catch (Exception e) {
			Log.e("JSON", "request failed: " + url, e);
			return null;
		}
	}

	/**
	 * The body of a successful answer, or null for an HTTP error.
	 */
	static String read(HttpURLConnection connection) throws Exception {
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// Codes of 400 and above give null without reading the error body.
		if (connection.getResponseCode() >= 400) {
			return null;
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return body.toString("UTF-8");
	}
}
