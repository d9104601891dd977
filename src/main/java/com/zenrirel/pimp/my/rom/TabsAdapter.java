/*
 * Turns an activity into a tabbed pager: the constructor replaces the content view and puts the
 * action bar in tab mode, then each addTab call appends one fragment class and one tab. A list
 * index is both the tab position and the page position, so pages and tabs stay matched only when
 * every page is added through addTab, in display order.
 */
package com.zenrirel.pimp.my.rom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

/**
 * Makes a ViewPager the content of its activity and joins it to the action bar's tabs, a tab per
 * fragment: selecting a tab pages to its fragment, and swiping to a page selects its tab.
 */
public class TabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener,
		ViewPager.OnPageChangeListener {
	private final SherlockFragmentActivity activity;
	private final ActionBar bar;
	private final ViewPager pager;
	private final ArrayList<Class<? extends Fragment>> fragments = new ArrayList<Class<? extends Fragment>>();

	public TabsAdapter(SherlockFragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		pager = new ViewPager(activity);
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so a fixed id lets the pages be found again after recreation and by tag lookups.
		pager.setId(R.id.pager);
		activity.setContentView(pager);
		bar = activity.getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	public void addTab(String title, Class<? extends Fragment> fragment) {
		fragments.add(fragment);
		// Notifying first means the pager already counts the new page before the new tab's
		// listener can ask to show it.
		notifyDataSetChanged();
		bar.addTab(bar.newTab().setText(title).setTabListener(this));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(activity, fragments.get(position).getName());
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onPageSelected(int position) {
		bar.setSelectedNavigationItem(position);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
