/*
 * Starts the app's launcher screen under Robolectric and prints what it shows. The launcher is
 * resolved from the running application's own package name and is built with the launcher intent.
 * Its tabs are read from the action bar, and the first page's fragment is looked up by its pager
 * tag so printLabels can walk its view tree.
 */
package com.zenrirel.pimp.my.rom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric: launches the manifest's launcher activity, then prints its
 * tabs and the labels its first page shows. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name;
		// The cast and the later tag lookup rely on the launcher being a SherlockFragmentActivity
		// that uses TabsAdapter, whose pager has the id R.id.pager.
		SherlockFragmentActivity activity = (SherlockFragmentActivity) Robolectric
				.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();

		System.out.println("Started " + name);
		ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("Tab: " + bar.getTabAt(i).getText()
					+ (i == bar.getSelectedNavigationIndex() ? " (shown)" : ""));
		}
		// Page 0 is the page shown first, so its fragment and view exist once setup() has run.
		printLabels(activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView());
	}

	/**
	 * Walks the tree depth first in child order and prints each TextView's text; Button and
	 * CheckBox are TextViews, so their labels print too, while the children of other non-group
	 * views are not visited.
	 */
	private static void printLabels(View view) {
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printLabels(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
