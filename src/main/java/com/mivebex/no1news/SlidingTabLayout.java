/*
 * Keeps a horizontal strip of tabs in step with a ViewPager. setViewPager rebuilds one TextView
 * tab per adapter page and installs its own page-change listener on the pager. Outside listeners
 * must therefore go through setOnPageChangeListener; InternalViewPagerListener forwards every
 * event to it after updating the highlight. setDistributeEvenly is read only while tabs are built,
 * so it must be called before setViewPager. The colorizer is read on every selection.
 */
package com.mivebex.no1news;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page title of a ViewPager's adapter. Tapping a tab selects its page,
 * and the selected tab is marked in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Gives the background colour of the selected tab at a position. Without a colorizer no tab is
	 * highlighted.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);
	}

	/**
	 * The scroll view's only child. It holds the tabs in page order, so a child's index equals its
	 * page position.
	 */
	private final LinearLayout mTabStrip;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
	private TabColorizer mTabColorizer;
	private boolean mDistributeEvenly;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the view's width so that weighted tabs have room to share.
		setFillViewport(true);
		mTabStrip = new LinearLayout(context);
		addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		mDistributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		mTabColorizer = tabColorizer;
	}

	/**
	 * The listener gets the pager's page changes, also when it is set after setViewPager.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mViewPagerPageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Clearing first keeps a repeated call from duplicating the tabs.
		mTabStrip.removeAllViews();
		mViewPager = viewPager;
		// The pager keeps one such listener, so any listener set on it earlier is replaced.
		viewPager.setOnPageChangeListener(new InternalViewPagerListener());

		PagerAdapter adapter = viewPager.getAdapter();
		// The tab count is fixed at the adapter's count at this moment. Pages added later get no
		// tab until setViewPager runs again.
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.WHITE);
			tab.setPadding(24, 16, 24, 16);
			if (mDistributeEvenly) {
				// Width 0 with weight 1 splits the width equally: for example, 3 tabs in 900 px
				// get 300 px each.
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			// A final copy per iteration lets each click listener select its own page.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tab);
		}
		// The starting page gets no onPageSelected, so it is marked here.
		markSelected(viewPager.getCurrentItem());
	}

	private void markSelected(int position) {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			View tab = mTabStrip.getChildAt(i);
			if (i == position && mTabColorizer != null) {
				tab.setBackgroundColor(mTabColorizer.getIndicatorColor(i));
				// Scrolls so the selected tab's left edge sits at the view's left edge, as far as
				// the scroll range allows.
				smoothScrollTo(tab.getLeft(), 0);
			} else {
				tab.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			markSelected(position);
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
