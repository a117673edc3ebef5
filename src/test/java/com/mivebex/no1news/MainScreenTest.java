package com.mivebex.no1news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	@Test
	public void launchEndsOnTheMainScreenWithItsDrawer() throws Exception {
		final Mainsplash splash = Robolectric.buildActivity(Mainsplash.class).setup().get();
		waitFor(() -> splash.isFinishing());
		MainActivity main = next(splash, MainActivity.class);

		assertTrue(main.getSupportFragmentManager()
				.findFragmentByTag(Gallery_Latest_Video_First_Fragment.TAG) instanceof Gallery_Latest_Video_First_Fragment);
		ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
		assertEquals(12, drawer.getAdapter().getCount());
		assertEquals("Voice Request", drawer.getAdapter().getItem(11));
	}
}
