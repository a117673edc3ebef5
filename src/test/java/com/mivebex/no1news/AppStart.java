/*
 * Runs the real startup path and records the main screen. waitFor turns the main looper so the
 * splash task and the main screen's tasks can deliver their results. The test goes on only once
 * both the video list and the banner are up. It then prints what is shown and draws the decor view
 * off-screen into a bitmap saved as a PNG.
 */
package com.mivebex.no1news;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric against the replacement server: the splash, then the main
 * screen, which it describes and saves as target/main-screen.png. Run by the README's start
 * command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		final Mainsplash splash = Robolectric.buildActivity(Mainsplash.class).setup().get();
		// The splash finishes itself only after its live-TV task's onPostExecute, which also
		// starts MainActivity.
		waitFor(() -> splash.isFinishing());
		final MainActivity main = next(splash, MainActivity.class);
		final ListView videos = (ListView) main.findViewById(R.id.gridView);
		// Both conditions are needed: the list's adapter and the banner come from separate
		// background tasks, and the screenshot should show both.
		waitFor(() -> videos.getAdapter() != null && main.findViewById(R.id.adv_rl).getVisibility() == View.VISIBLE);

		ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
		System.out.println("Drawer:");
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("  " + drawer.getAdapter().getItem(i));
		}
		System.out.println("Latest videos:");
		for (int i = 0; i < videos.getAdapter().getCount(); i++) {
			System.out.println("  " + videos.getAdapter().getItem(i));
		}
		System.out.println("Banner shown: " + (MainActivity.adv_rl.getVisibility() == View.VISIBLE)
				+ " (" + Mainsplash.Adv_Length + " ads)");

		View screen = main.getWindow().getDecorView();
		// The NATIVE graphics mode of the class annotation makes this draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException. PNG is lossless, so the quality value 100 has no effect.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/main-screen.png");
	}
}
