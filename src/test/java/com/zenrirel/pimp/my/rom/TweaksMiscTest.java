/*
 * Tests the Misc tweaks page, page 0 of ViewPagerMainTweaks, on the stub phone. Checked boxes must
 * be remembered across pause and resume and in a new activity. button1 writes the checked tweaks
 * into SCRIPT and build.prop, and button2 takes the checked ones out; both then offer a reboot.
 * Before each test the phone is laid out again, and the controller is kept so a test can drive the
 * same activity's lifecycle.
 */
package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TweaksMiscTest {
	private static final String SCRIPT = "/system/etc/init.d/99Pimp_my_Rom";
	/**
	 * All ten check boxes on the page, so a test can check that only the clicked ones stay
	 * checked.
	 */
	private static final int[] BOXES = {R.id.checkBox1, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5,
			R.id.checkBox6, R.id.checkBox7, R.id.checkBox8, R.id.checkBox9, R.id.CheckBox02, R.id.CheckBox03};

	private ActivityController<ViewPagerMainTweaks> controller;
	private View page;

	@Before
	public void openMisc() throws Exception {
		Phone.reset();
		// Makes the init.d folder that SCRIPT lives in.
		new File("/system/etc/init.d").mkdir();
		controller = Robolectric.buildActivity(ViewPagerMainTweaks.class).setup();
		page = Screens.page(controller.get(), 0).getView();
	}

	private CheckBox box(int id) {
		return (CheckBox) page.findViewById(id);
	}

	@After
	public void closeDialogs() {
		Screens.closeDialogs();
	}

	@Test
	public void checkBoxesAreRemembered() {
		box(R.id.checkBox7).performClick();
		box(R.id.CheckBox03).performClick();
		// Pausing and resuming the same activity must keep both boxes checked and leave the other
		// eight unchecked.
		controller.pause().resume();
		for (int id : BOXES) {
			assertEquals(id == R.id.checkBox7 || id == R.id.CheckBox03, box(id).isChecked());
		}

		// page now refers to a new activity's Misc page, where box 7 starts checked from the
		// remembered state; the box checks below read that page.
		page = Screens.page(Robolectric.setupActivity(ViewPagerMainTweaks.class), 0).getView();
		assertTrue(box(R.id.checkBox7).isChecked());
		box(R.id.checkBox7).performClick();
		controller.pause().resume();
		assertFalse(box(R.id.checkBox7).isChecked());
	}

	@Test
	public void applyWritesTheCheckedTweaksOnly() throws Exception {
		box(R.id.checkBox7).performClick();
		box(R.id.checkBox8).performClick();
		// Holding su keeps the root work from writing, so an empty SCRIPT right after the click
		// shows the click returned first.
		Phone.hold();
		page.findViewById(R.id.button1).performClick();
		assertEquals("the click does not wait for the root work", "", Phone.read(SCRIPT));
		Phone.release();

		String script = Phone.read(SCRIPT);
		assertTrue(script.contains("### Pimp my Rom : Battery Savings\necho 500 > /proc/sys/vm/dirty_expire_centisecs\n"));
		// None of the boot-script boxes (1, 3, 4, 5) is checked here, so the sqlite3 loop must be
		// absent.
		assertFalse(script.contains("sqlite3"));
		String buildProp = Phone.read("/system/build.prop");
		assertTrue(buildProp.contains("ro.media.dec.jpeg.memcap=8000000\n"));
		assertTrue(buildProp.contains("ro.media.enc.hprof.vid.fps=65\n"));
		assertFalse(buildProp.contains("ro.media.enc.jpeg.quality"));
		assertFalse(buildProp.contains("ro.config.hw_quickpoweron"));
		// The capture resolution is also set with setprop, which the stub phone logs as "name
		// value".
		assertTrue(Phone.read("/sdcard/setprop.log").contains("ro.media.capture.maxres 8m\n"));

		Screens.answerRebootPrompt(DialogInterface.BUTTON_POSITIVE);
		assertEquals("reboot \n", Phone.read("/sdcard/reboot.log"));
	}

	@Test
	public void removeTakesTheCheckedTweaksOut() throws Exception {
		// Removal collapses blank lines, so the expected build.prop is the stock file with "\n\n"
		// made "\n".
		String stock = Phone.read("/system/build.prop").replace("\n\n", "\n");
		box(R.id.checkBox7).performClick();
		box(R.id.checkBox8).performClick();
		box(R.id.checkBox9).performClick();
		box(R.id.CheckBox03).performClick();
		page.findViewById(R.id.button1).performClick();
		Phone.settle();
		assertTrue(Phone.read(SCRIPT).contains("Battery Savings"));
		assertTrue(Phone.read("/system/build.prop").contains("ro.config.hw_quickpoweron=true"));

		// Unchecking Quick Power-On before Remove keeps its lines, since Remove only takes out the
		// checked tweaks.
		box(R.id.CheckBox03).performClick();
		page.findViewById(R.id.button2).performClick();
		Phone.settle();
		assertFalse(Phone.read(SCRIPT).contains("centisecs"));
		// The expected marker line has two spaces after the colon, the form these lines take after
		// Apply and Remove, unlike the single space the Rescue test writes.
		assertEquals("the unchecked Quick Power-On stays",
				stock + "### Pimp my Rom :  Enable Quick Power-On mode to reduce boot-time\n"
						+ "ro.config.hw_quickpoweron=true\n", Phone.read("/system/build.prop"));
		// Answering No closes the prompt and starts no reboot, and also lets the root work settle.
		Screens.answerRebootPrompt(DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void applyWritesBootScriptsThatWork() throws Exception {
		for (int id : new int[] {R.id.checkBox1, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5}) {
			box(id).performClick();
		}
		page.findViewById(R.id.button1).performClick();
		Phone.settle();

		String script = Phone.read(SCRIPT);
		// The expected loop is split over lines with backslash-newline continuations, and it runs
		// VACUUM on every .db file found under /data.
		assertTrue("sqlite3 gets each database at boot", script.contains("for sqlite3 in \\\n"
				+ "`busybox find /data -iname \"*.db\"`; do \\\n/system/xbin/sqlite3 $sqlite3 'VACUUM;';\n"));
		assertTrue(script.contains("busybox mount -o remount,noatime,noauto_da_alloc,nodiratime,barrier=0,nobh /system\n"));
		assertTrue(script.contains("busybox mount -o remount,noatime,noauto_da_alloc,nosuid,nodev,nodiratime,barrier=0,nobh /data\n"));
		assertTrue("External SD keeps Internal SD's lines",
				script.contains("echo 8 > /sys/block/mtdblock0/bdi/read_ahead_kb\n"));
	}

	@Test
	public void rootJobWithoutSuOffersASuperuserApp() {
		// Without su the root check fails, so the click must show a toast, send the user to a
		// superuser app's store page and write no script.
		new File("/system/xbin/su").delete();
		box(R.id.checkBox7).performClick();
		page.findViewById(R.id.button1).performClick();
		assertEquals("Do you have root permissions ?", ShadowToast.getTextOfLatestToast());
		Intent store = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("market://details?id=com.noshufou.android.su", store.getDataString());
		assertFalse(new File(SCRIPT).exists());
	}
}
