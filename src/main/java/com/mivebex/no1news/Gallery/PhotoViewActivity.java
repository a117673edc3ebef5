/*
 * Shows an album's photos one per page in a ViewPager, with the selected photo's title and
 * description in two text views. onCreate reads the parallel arrays from the intent and sets up
 * the shared image loader. An anonymous PagerAdapter builds each page when the pager asks for it.
 * A page-change listener keeps the caption in step, and showCaption is also called directly for
 * the starting page.
 */
package com.mivebex.no1news.Gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivebex.no1news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Pages through an album's photos: the "Image", "Title" and "Des" extras are parallel arrays and
 * "Current" is the index of the first photo shown.
 */
public class PhotoViewActivity extends Activity {
	String[] Image, Title, Des;
	TextView title, des;
	ImageLoader loader;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_view);

		Bundle extras = getIntent().getExtras();
		Image = extras.getStringArray("Image");
		Title = extras.getStringArray("Title");
		Des = extras.getStringArray("Des");
		// "Current" arrives as a string extra, not an int. parseInt throws NumberFormatException
		// if it is missing or not a number.
		int current = Integer.parseInt(extras.getString("Current"));

		title = (TextView) findViewById(R.id.photo_title);
		des = (TextView) findViewById(R.id.photo_des);

		loader = ImageLoader.getInstance();
		// All three placeholders use the same drawable: while loading, for an empty URI and on
		// failure. cacheOnDisc keeps downloaded photos on disk.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image)
				.showImageOnFail(R.drawable.image)
				.showStubImage(R.drawable.image)
				.cacheOnDisc()
				.build();
		// The loader must be initialised before the pages are built, because instantiateItem calls
		// displayImage.
		loader.init(ImageLoaderConfiguration.createDefault(this));

		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// The page count comes from Image alone. Title and Des must be at least as long,
				// or showCaption throws ArrayIndexOutOfBoundsException.
				return Image.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// check matches page to view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView photo = new ImageView(PhotoViewActivity.this);
				loader.displayImage(Image[position], photo, options);
				// The view is added to the container before it is returned. destroyItem removes
				// that same object when the pager drops the page.
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showCaption(position);
			}
		});
		// setCurrentItem reports onPageSelected only when the page actually changes. For "Current"
		// = "0" the listener never fires, so the next line sets the first caption.
		pager.setCurrentItem(current);
		showCaption(current);
	}

	void showCaption(int position) {
		title.setText(Title[position]);
		des.setText(Des[position]);
	}
}
