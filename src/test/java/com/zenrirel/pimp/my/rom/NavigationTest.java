package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static Fragment page(SherlockFragmentActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + position);
	}

	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void launcherShowsItsTabs() {
		ViewPagerMainMenu activity = Robolectric.setupActivity(ViewPagerMainMenu.class);
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("Tools", bar.getTabAt(0).getText());
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		ViewPagerMainMenu activity = Robolectric.setupActivity(ViewPagerMainMenu.class);
		shadowOf(activity).clickMenuItem(R.id.about);
		assertEquals(ViewPagerMainAbout.class.getName(), started(activity));
	}
}
