package com.mivebex.no1news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.DashboardServer;

/**
 * What the tests share: the replacement server, and running the main looper until a background
 * task's result is on screen.
 */
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		DashboardServer.start();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true) {
			looper.idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The activity that the given one started last, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
