package com.mivebex.no1news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		// The shared image loader outlives a test: each test starts with empty image caches.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
	}

	/** Lets the background tasks that a test started finish here, not in the next test. */
	@After
	public void finishTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so this one runs only after every task queued
		// before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(10, TimeUnit.SECONDS);
		// Idling then delivers those tasks' results on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true) {
			// Each pass runs what is queued on the main looper, such as task results, before the
			// check.
			looper.idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked after the condition, so a condition true on the last pass
			// still passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Gives background threads time to work between passes.
			Thread.sleep(20);
		}
	}

	/** Launches the app and lets the splash pass. */
	public static MainActivity mainScreen() throws Exception {
		final Mainsplash splash = Robolectric.buildActivity(Mainsplash.class).setup().get();
		waitFor(() -> splash.isFinishing());
		return next(splash, MainActivity.class);
	}

	/** Takes the network away. */
	public static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Utils.isNetworkAvailable returns false.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** The activity that the given one started last, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once.
		return type.cast(next(shadowOf(from).getNextStartedActivity(), type));
	}

	/** The activity of the given intent, created and shown. */
	public static Activity next(Intent intent, Class<? extends Activity> type) {
		// Fails when nothing was started or another activity was.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
