/*
 * Stand-in for the Google Analytics EasyTracker (an analytics service, not rebuilt here): it
 * takes the calls that the app makes and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}

	/**
	 * Drops the hit, unlike Google Analytics, which queues it to be sent.
	 */
	public void send(Map<String, String> params) {
	}
}
