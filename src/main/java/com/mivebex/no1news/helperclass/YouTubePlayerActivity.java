package com.mivebex.no1news.helperclass;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the YouTube video whose id is in the "video_id" extra, on the embed page.
 */
public class YouTubePlayerActivity extends Activity {

	private static final Pattern VIDEO_ID = Pattern
			.compile("(?:[?&]v=|youtu\\.be/|/embed/)([A-Za-z0-9_-]+)");

	/**
	 * The id of a watch?v=, youtu.be/ or /embed/ link, or null for any other text.
	 */
	public static String getYouTubeVideoId(String url) {
		// A null url becomes "null", which never matches, so null is returned.
		Matcher matcher = VIDEO_ID.matcher(String.valueOf(url));
		return matcher.find() ? matcher.group(1) : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView player = new WebView(this);
		player.getSettings().setJavaScriptEnabled(true);
		setContentView(player);
		player.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("video_id"));
	}
}
