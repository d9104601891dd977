package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do on the app's screens. */
class Screens {

	/** The fragment on a page of the activity's pager. */
	static Fragment page(SherlockFragmentActivity activity, int position) {
		// This is the tag FragmentPagerAdapter gives a page. It is null while the pager has not
		// made that page.
		return activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + position);
	}

	/** The class of the activity that activity started last, or null. */
	static String started(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Answers the reboot prompt that showed last. */
	static void answerRebootPrompt(int button) throws InterruptedException {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reboot Now ?", shadowOf(prompt).getTitle());
		prompt.getButton(button).performClick();
		// Runs the click's posted work, so the prompt has closed before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		// The Yes answer queues root work; this waits for it before the caller reads the log.
		Phone.settle();
	}

	/**
	 * Closes the test's dialogs, so that the wait dialogs' timers, which fire seconds later, find
	 * them closed and leave the next test alone.
	 */
	static void closeDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		// Runs the dismissals posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
