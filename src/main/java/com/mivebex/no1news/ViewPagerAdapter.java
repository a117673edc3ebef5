/*
 * Fragment pager adapter whose page count is given apart from the titles. The count must not
 * exceed Titles.length, or getPageTitle throws. Each page is a new VideoTabs for its position,
 * made when the pager first needs that page.
 */
package com.mivebex.no1news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One VideoTabs page per playlist, titled by the playlist names.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	String[] Titles;
	int NumbOfTabs;

	public ViewPagerAdapter(FragmentManager fm, String[] titles, int count) {
		super(fm);
		this.Titles = titles;
		this.NumbOfTabs = count;
	}

	@Override
	public Fragment getItem(int position) {
		return new VideoTabs(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}
}
