/*
 * Drives the page at index 1 of ViewPagerMainTweaks under Robolectric by clicking its toggle and
 * button and dragging its seek bars, then checks the shown labels and the text read back from
 * /system/build.prop and /sdcard/setprop.log through Phone. Each test begins with Phone.reset()
 * and a freshly built page. Tests build the activity again partway through to check that the
 * toggle and bars come back with the chosen values. Every bar change goes through release(), so
 * each write is set off by the listener's stop-tracking callback and then waited on with
 * Phone.settle().
 */
package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TweaksTelephonyTest {
	private View page;

	@Before
	public void openTelephony() throws Exception {
		Phone.reset();
		// Tests reassign this after building a new activity, so the helpers always read the newest
		// page.
		page = Screens.page(Robolectric.setupActivity(ViewPagerMainTweaks.class), 1).getView();
	}

	/** Drags the bar to progress and lets it go. */
	private void release(int bar, int progress) throws InterruptedException {
		SeekBar seekBar = (SeekBar) page.findViewById(bar);
		// The listener is called directly in the order a real drag produces: start, move, stop.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(progress);
		listener.onStopTrackingTouch(seekBar);
		// Settling before returning lets the assertions that follow see the files as left by this
		// release.
		Phone.settle();
	}

	private String label(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String buildProp() throws Exception {
		return Phone.read("/system/build.prop");
	}

	@Test
	public void widebandTurnsOnAndOff() throws Exception {
		ToggleButton wideband = (ToggleButton) page.findViewById(R.id.toggleWideband);
		Phone.hold();
		wideband.performClick();
		// While Phone is held, the click returns before build.prop gains the line, so the write
		// does not run on the click's own thread.
		assertFalse("the click does not wait for the root work", buildProp().contains("wideband"));
		Phone.release();
		assertTrue(buildProp().contains("### Pimp my Rom : Enable Adaptive Multi-Rate Wideband\nro.ril.enable.amr.wideband=1\n"));
		// The wideband variable still points at the first activity's toggle, and that toggle is
		// clicked again below to turn the feature off.
		page = Screens.page(Robolectric.setupActivity(ViewPagerMainTweaks.class), 1).getView();
		assertTrue("remembered", ((ToggleButton) page.findViewById(R.id.toggleWideband)).isChecked());

		wideband.performClick();
		Phone.settle();
		assertTrue(buildProp().endsWith("Disable Adaptive Multi-Rate Wideband\nro.ril.enable.amr.wideband=0\n"));
		assertFalse(buildProp().contains("wideband=1"));
		// The log holds one "name value" line for each property set, in order, so the on and off
		// writes show up as two lines.
		assertEquals("ro.ril.enable.amr.wideband 1\nro.ril.enable.amr.wideband 0\n", Phone.read("/sdcard/setprop.log"));
		page = Screens.page(Robolectric.setupActivity(ViewPagerMainTweaks.class), 1).getView();
		assertFalse("remembered", ((ToggleButton) page.findViewById(R.id.toggleWideband)).isChecked());
	}

	@Test
	public void delayAndStepBarsWriteTheShownValue() throws Exception {
		release(R.id.seekBar1, 300);
		release(R.id.seekBar1, 400);
		release(R.id.seekBar2, 10);
		release(R.id.seekBar3, 2);
		assertEquals("Ring Delay : 400", label(R.id.RingValue));
		// The shown and written value is not the raw progress: bar 2 at 10 gives 25, and bar 3 at
		// 2 gives 5.
		assertEquals("Sensor Delay : 25", label(R.id.ProxValue));
		assertEquals("Volume Steps Amount : 5", label(R.id.StepsValue));
		assertTrue(buildProp().endsWith("### Pimp my Rom : Phone Ringing Delay\n"
				+ "ro.telephony.call_ring.delay=400\nring.delay=400\n"
				+ "### Pimp my Rom : Proximity Sensor Delay\n"
				+ "ro.lge.proximity.delay=25\nmot.proximity.delay=25\n"
				+ "### Pimp my Rom : Amount of In-Call Volume Steps\nro.config.vc_call_steps=5\n"));
		// Releasing the same bar again replaces its earlier line rather than adding a second one.
		assertFalse(buildProp().contains("=300"));
		assertTrue(Phone.read("/sdcard/setprop.log").endsWith("mot.proximity.delay 25\nro.config.vc_call_steps 5\n"));

		release(R.id.seekBar2, 600);
		release(R.id.seekBar3, 12);
		assertTrue(buildProp().contains("\nro.lge.proximity.delay=600\nmot.proximity.delay=600\n"));
		assertTrue(buildProp().endsWith("\nro.config.vc_call_steps=12\n"));
	}

	@Test
	public void retriesAndTimerAreWrittenAndRemembered() throws Exception {
		release(R.id.seekBar4, 3);
		assertTrue(buildProp().endsWith("### Pimp my Rom : MMS/SMS Retries Amount & Timer\n"
				+ "ro.gsm.2nd_data_retries=3, 5000, 5000, 5000\n"));
		release(R.id.seekBar5, 2000);
		assertTrue(buildProp().endsWith("\nro.gsm.2nd_data_retries=3, 2000, 2000, 2000\n"));
		release(R.id.seekBar4, 2);
		// Dropping to 2 retries shortens the list to two timer entries and keeps the 2000 timer.
		assertTrue(buildProp().endsWith("\nro.gsm.2nd_data_retries=2, 2000, 2000\n"));

		page = Screens.page(Robolectric.setupActivity(ViewPagerMainTweaks.class), 1).getView();
		assertEquals(2, ((SeekBar) page.findViewById(R.id.seekBar4)).getProgress());
		assertEquals(2000, ((SeekBar) page.findViewById(R.id.seekBar5)).getProgress());

		release(R.id.seekBar4, 0);
		// Zero retries also resets the timer bar, and the line then holds only the count.
		assertEquals("no retries: no timer", 0, ((SeekBar) page.findViewById(R.id.seekBar5)).getProgress());
		assertTrue(buildProp().endsWith("\nro.gsm.2nd_data_retries=0\n"));
		// Splitting on the key and subtracting one counts its matches, which shows exactly one
		// retries line is left.
		assertEquals(1, buildProp().split("2nd_data_retries=").length - 1);
	}

	@Test
	public void detectReadsBuildPropBack() throws Exception {
		page.findViewById(R.id.button1).performClick();
		// On a fresh build.prop, detect finds no ring or sensor value but still fills the steps,
		// retries and timer labels.
		assertEquals("Current Value Not Found !", label(R.id.RingValue));
		assertEquals("Current Value Not Found !", label(R.id.ProxValue));
		assertEquals("Volume Steps Amount : 5", label(R.id.StepsValue));
		assertEquals("Retries : 3", label(R.id.RetryValue));
		assertEquals("Timer (milliseconds) : 5000", label(R.id.TimerValue));

		release(R.id.seekBar1, 700);
		release(R.id.seekBar2, 80);
		release(R.id.seekBar3, 9);
		page = Screens.page(Robolectric.setupActivity(ViewPagerMainTweaks.class), 1).getView();
		// Detect on a new activity reads the written values back into both the labels and the bar
		// positions.
		page.findViewById(R.id.button1).performClick();
		assertEquals("Ring Delay : 700", label(R.id.RingValue));
		assertEquals(700, ((SeekBar) page.findViewById(R.id.seekBar1)).getProgress());
		assertEquals("Sensor Delay : 80", label(R.id.ProxValue));
		assertEquals("Volume Steps Amount : 9", label(R.id.StepsValue));
	}
}
