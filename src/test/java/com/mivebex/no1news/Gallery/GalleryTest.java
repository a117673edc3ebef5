/*
 * Exercises the album list and the photo pager through the replacement server. It covers loading
 * albums and opening one, cached albums and photos when offline or when the server fails, and the
 * message shown offline with nothing loaded. albums() runs the looper until the list has rows.
 * open() taps an album and turns the intent it started into a live PhotoViewActivity.
 */
package com.mivebex.no1news.Gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mivebex.no1news.AppTest;
import com.mivebex.no1news.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DashboardServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {

	static Gallery_Images_Fragment albums() throws Exception {
		Gallery_Images_Fragment gallery = Robolectric.buildActivity(Gallery_Images_Fragment.class).setup().get();
		final ListView list = (ListView) gallery.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return gallery;
	}

	/** Taps an album and returns the photo screen that it opens. */
	static PhotoViewActivity open(final Gallery_Images_Fragment gallery, int album) throws Exception {
		ListView list = (ListView) gallery.findViewById(R.id.listView1);
		// The album row is tapped twice. The first test then counts exactly one album/1 request,
		// so a repeated tap must not fetch the album again.
		list.performItemClick(list.getAdapter().getView(album, null, list), album, album);
		list.performItemClick(list.getAdapter().getView(album, null, list), album, album);
		// peek leaves the intent in place. next() then takes it with getNextStartedActivity, so
		// the following open() sees only its own intent.
		waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
		return (PhotoViewActivity) next(gallery, PhotoViewActivity.class);
	}

	@Test
	public void albumsComeFromTheServerAndATapPagesThroughThatAlbumsPhotos() throws Exception {
		Gallery_Images_Fragment gallery = albums();
		ListView list = (ListView) gallery.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Church Choir", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.textView1)).getText().toString());

		PhotoViewActivity photos = open(gallery, 0);
		// Row 0 is fetched from the server as album/1.
		assertEquals(1, Collections.frequency(DashboardServer.calls, "album/1"));
		assertArrayEquals(new String[] { "http://news-dashboard.example/dashboard/photo1.png",
				"http://news-dashboard.example/dashboard/photo2.png" }, photos.getIntent().getStringArrayExtra("Image"));
		TextView title = (TextView) photos.findViewById(R.id.photo_title);
		// The first caption shows without any page change, through PhotoViewActivity's direct
		// showCaption call.
		assertEquals("Opening night", title.getText().toString());
		((ViewPager) photos.findViewById(R.id.photo_pager)).setCurrentItem(1);
		// setCurrentItem(1) fires onPageSelected at once, so the caption is already updated here.
		assertEquals("Lake baptism", title.getText().toString());
		assertEquals("Baptisms at the lake", ((TextView) photos.findViewById(R.id.photo_des)).getText().toString());
	}

	@Test
	public void offlineTheAlbumsAndTheirPhotosComeFromTheCache() throws Exception {
		// Album 1 is opened online first so that its photos are cached before the network goes
		// away.
		open(albums(), 1);
		offline();
		Gallery_Images_Fragment gallery = albums();
		assertEquals("No network connection.You are viewing offline data", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ListView) gallery.findViewById(R.id.listView1)).getAdapter().getCount());

		// Album 1's cached photos open offline; its first caption is "Rehearsal".
		PhotoViewActivity photos = open(gallery, 1);
		assertEquals("Rehearsal", ((TextView) photos.findViewById(R.id.photo_title)).getText().toString());
	}

	@Test
	public void aFailedLoadKeepsTheCacheAndShowsItsPhotos() throws Exception {
		Gallery_Images_Fragment gallery = albums();
		open(gallery, 0);
		// With the albums content gone, opening album 0 again must still give its two cached
		// photos.
		DashboardServer.content.remove("albums");
		PhotoViewActivity photos = open(gallery, 0);
		assertEquals(2, photos.getIntent().getStringArrayExtra("Image").length);
		assertEquals("Opening night", ((TextView) photos.findViewById(R.id.photo_title)).getText().toString());

		// A new gallery screen against the failing server shows the connection toast. Going
		// offline afterwards then shows that the failed load left the two cached albums in place.
		Robolectric.buildActivity(Gallery_Images_Fragment.class).setup();
		waitFor(() -> "Sorry! Please Check Your Internet Connection!!".equals(ShadowToast.getTextOfLatestToast()));
		offline();
		assertEquals(2, ((ListView) albums().findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void offlineWithNothingCachedSaysToCheckTheConnection() throws Exception {
		// Offline before any load, the screen shows an alert dialog rather than a toast.
		offline();
		Robolectric.buildActivity(Gallery_Images_Fragment.class).setup();
		assertEquals("Sorry! Please Check Your Internet Connection!!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
