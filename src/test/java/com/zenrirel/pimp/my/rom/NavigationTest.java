/*
 * Checks the app's navigation under Robolectric. It covers the launcher resolving to the main
 * menu, tabs and pager following each other, each tools entry and menu item starting its screen,
 * and a tool's screen opening on its own tab. tabs() turns an action bar's tab strip into one
 * string, so a whole strip and its selection fit in one assertion.
 */
package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Joins the tab texts with spaces and brackets the selected one, so three tabs with index 0
	 * selected give "[Tools] Misc Telephony"; trim drops the last space, and a bar with no tabs
	 * gives "".
	 */
	static String tabs(SherlockFragmentActivity activity) {
		ActionBar bar = activity.getSupportActionBar();
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < bar.getTabCount(); i++) {
			tabs.append(i == bar.getSelectedNavigationIndex() ? "[" + bar.getTabAt(i).getText() + "]"
					: bar.getTabAt(i).getText()).append(' ');
		}
		return tabs.toString().trim();
	}

	@Test
	public void launcherShowsItsTabs() {
		// Limiting the launcher intent to the app's package makes resolveActivity return the
		// manifest's launcher entry rather than any other app's.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.zenrirel.pimp.my.rom");
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name;
		assertEquals(ViewPagerMainMenu.class.getName(), name);

		ViewPagerMainMenu activity = Robolectric.setupActivity(ViewPagerMainMenu.class);
		assertEquals("[Tools] Misc Telephony", tabs(activity));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Setting the page directly stands in for a swipe; TabsAdapter.onPageSelected must then
		// move the tab selection.
		pager.setCurrentItem(2);
		assertEquals("a swipe selects its tab", "Tools Misc [Telephony]", tabs(activity));
		// Selecting the tab directly must page the pager through TabsAdapter.onTabSelected.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		assertEquals("a tab pages", 1, pager.getCurrentItem());
	}

	@Test
	public void toolsEntriesOpenTheirScreens() {
		// Each row holds the large label's id, the small label's id, the activity a click on
		// either must start, and the tab strip that activity shows when opened; every screen
		// without an openTab override opens on Rescue Package.
		Object[][] entries = {
				{R.id.Rescue, R.id.RescueSmall, ViewPagerTools.class, "[Rescue Package] Init.d Support CPU Control"},
				{R.id.Initd, R.id.InitdSmall, ViewPagerToolsInitd.class, "Rescue Package [Init.d Support] CPU Control"},
				{R.id.CPU, R.id.CPUSmall, ViewPagerCPUControl.class, "Rescue Package Init.d Support [CPU Control]"},
				{R.id.Density, R.id.DensitySmall, ViewPagerToolsDensity.class, "[Rescue Package] Init.d Support CPU Control"},
				{R.id.Entropy, R.id.EntropySmall, ViewPagerToolsEntropy.class, "[Rescue Package] Init.d Support CPU Control"},
				{R.id.Anim, R.id.AnimSmall, ViewPagerToolsBootanim.class, "[Rescue Package] Init.d Support CPU Control"},
				{R.id.Lock, R.id.LockSmall, ViewPagerToolsLockApps.class, "[Rescue Package] Init.d Support CPU Control"},
				{R.id.Gps, R.id.GpsSmall, ViewPagerToolsGPS.class, "[Rescue Package] Init.d Support CPU Control"},
				{R.id.Hidden, R.id.HiddenSmall, ViewPagerToolsHidden.class, "[Rescue Package] Init.d Support CPU Control"},
		};
		ViewPagerMainMenu activity = Robolectric.setupActivity(ViewPagerMainMenu.class);
		// Page 0 is the current page, so its fragment exists and can be found by its pager tag.
		Fragment tools = Screens.page(activity, 0);
		for (Object[] entry : entries) {
			Class<?> screen = (Class<?>) entry[2];
			// label takes the values 0 and 1, indexing the two id columns, so both labels of an
			// entry are clicked and checked.
			for (int label = 0; label < 2; label++) {
				tools.getView().findViewById((Integer) entry[label]).performClick();
				// getNextStartedActivity removes the intent it returns, so each click is checked
				// against its own intent only.
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(screen.getName(), intent.getComponent().getClassName());
			}
			// The started class is then opened on its own to check which tab it selects.
			SherlockFragmentActivity opened = (SherlockFragmentActivity) Robolectric
					.setupActivity(screen.asSubclass(Activity.class));
			assertEquals(screen.getName(), entry[3], tabs(opened));
		}
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		// Each row holds a menu item id and the activity that clicking it must start.
		Object[][] items = {
				{R.id.main_menu, ViewPagerMainMenu.class}, {R.id.tools, ViewPagerMainTools.class},
				{R.id.tweaks, ViewPagerMainTweaks.class}, {R.id.mods, ViewPagerMainMods.class},
				{R.id.extras, ViewPagerMainExtras.class}, {R.id.help, ViewPagerMainHelp.class},
				{R.id.about, ViewPagerMainAbout.class},
		};
		// Tools handles every item; the other fragments that show the menu all but About
		Class<?>[] hosts = {ViewPagerMainMenu.class, ViewPagerTools.class, ViewPagerToolsInitd.class,
				ViewPagerCPUControl.class, ViewPagerMainTweaks.class};
		for (Class<?> host : hosts) {
			Activity activity = Robolectric.setupActivity(host.asSubclass(Activity.class));
			for (Object[] item : items) {
				boolean handled = shadowOf(activity).clickMenuItem((Integer) item[0]);
				// Apart from the main menu, a host's About click must report unhandled and start
				// nothing; every other pair must start the listed activity.
				if (host != ViewPagerMainMenu.class && item[0].equals(R.id.about)) {
					assertFalse("About goes on to the activity", handled);
					assertNull(Screens.started(activity));
				} else {
					assertEquals(host.getSimpleName(), ((Class<?>) item[1]).getName(), Screens.started(activity));
				}
			}
		}
	}

	@Test
	public void cpuAndVoltageEntriesOpenTheirScreens() {
		// Opening on CPU Control makes page 2 the current page, so its fragment has been created
		// and Screens.page can find it.
		ViewPagerCPUControl activity = Robolectric.setupActivity(ViewPagerCPUControl.class);
		Fragment launcher = Screens.page(activity, 2);
		// entries[i] holds the two label ids whose clicks must start screens[i], so CPU labels
		// open ViewPagerCPUControl and Volt labels open ViewPagerVoltageControl.
		int[][] entries = {{R.id.CPU, R.id.CPUSmall}, {R.id.Volt, R.id.VoltSmall}};
		String[] screens = {ViewPagerCPUControl.class.getName(), ViewPagerVoltageControl.class.getName()};
		for (int i = 0; i < entries.length; i++) {
			for (int id : entries[i]) {
				launcher.getView().findViewById(id).performClick();
				assertEquals(screens[i], Screens.started(activity));
			}
		}
	}

	@Test
	public void rootJobWithoutBusyboxOffersIt() throws Exception {
		// reset first waits for earlier root work, then lays the phone out again; deleting busybox
		// afterwards makes the job's busybox check fail.
		Phone.reset();
		new File("/system/xbin/busybox").delete();
		ViewPagerToolsInitd activity = Robolectric.setupActivity(ViewPagerToolsInitd.class);
		// The Init.d screen opens on tab 1, so page 1's fragment exists.
		Screens.page(activity, 1).getView().findViewById(R.id.button2).performClick();
		assertEquals("Busybox not found ! Please install it !", ShadowToast.getTextOfLatestToast());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=stericson.busybox", store.getDataString());
	}
}
