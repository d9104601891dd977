/*
 * Tests the Init.d page against the stub phone: before each test the phone is laid out again and
 * ViewPagerToolsInitd opens on that page, and afterwards the dialogs are closed. button1 installs
 * the init.d setup and offers a reboot, and button2 reports by toast whether the setup is there.
 * Because the root work runs on Helper.ROOT_WORK, tests wait with Phone.settle, or Phone.hold and
 * release, before reading files.
 */
package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsInitdTest {
	/**
	 * Root view of the Init.d fragment, replaced before each test.
	 */
	private View page;

	@Before
	public void openInitd() throws Exception {
		// reset settles the previous test's root work before relaying the files, so none of that
		// work can land on the new layout.
		Phone.reset();
		ViewPagerToolsInitd activity = Robolectric.setupActivity(ViewPagerToolsInitd.class);
		// The Init.d screen opens on tab 1, so page 1's fragment exists.
		page = Screens.page(activity, 1).getView();
	}

	@After
	public void closeDialogs() {
		Screens.closeDialogs();
	}

	@Test
	public void activateWritesTheInitdSetup() throws Exception {
		// With su held, the root work cannot write before release, so an empty script right after
		// the click shows the click returned first.
		Phone.hold();
		page.findViewById(R.id.button1).performClick();
		assertEquals("the click does not wait for the root work", "", Phone.read("/system/etc/init.d/00testinitd"));
		Phone.release();

		assertTrue(Phone.read("/system/etc/init.d/00testinitd").startsWith("#!/system/bin/sh\n#Init.d Test\n"));
		assertTrue(Phone.read("/system/etc/init.d/08setperm").contains("busybox chmod -R 755 /system/etc/init.d;"));
		assertEquals("#!/system/bin/sh\n# init.d support\nrun-parts /system/etc/init.d/\n\n",
				Phone.read("/system/etc/install-recovery.sh"));
		assertTrue(Phone.read("/system/bin/sysinit").contains("/system/bin/logwrapper run-parts /system/etc/init.d\n"));
		assertTrue("the script's output is logged",
				Phone.read("/sdcard/UNIVERSAL.log.txt").contains("/system"));

		// Both the reboot prompt and the wait dialog are showing, and the wait dialog is the
		// latest dialog shown.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals("Installing Init.d Support...",
				((TextView) wait.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void verifySaysWhetherInitdIsSetUp() throws Exception {
		page.findViewById(R.id.button2).performClick();
		assertTrue(ShadowToast.showedToast("You currently don't have init.d support... Did you try the Activate button ?"));
		assertFalse(ShadowToast.showedToast("SUCCESS ! You have init.d support !"));

		page.findViewById(R.id.button1).performClick();
		// Activation runs on ROOT_WORK, so without settling, the second check could run before the
		// files are written.
		Phone.settle();
		// Clearing the earlier toasts makes showedToast check only the second click's toast.
		ShadowToast.reset();
		page.findViewById(R.id.button2).performClick();
		assertTrue(ShadowToast.showedToast("SUCCESS ! You have init.d support !"));
	}

	@Test
	public void activateKeepsTheScriptsItAddsTo() throws Exception {
		// Both files start with a script of two if blocks, so the test can check that activation
		// leaves existing content in place.
		String script = "#!/system/bin/sh\nif [ -e /a ]; then\n  a\nfi\nif [ -e /b ]; then\n  b\nfi\n";
		String[] paths = {"/system/etc/install-recovery.sh", "/system/bin/sysinit"};
		for (String path : paths) {
			Phone.write(path, script);
		}
		page.findViewById(R.id.button1).performClick();
		page.findViewById(R.id.button1).performClick();
		Phone.settle();
		for (String path : paths) {
			String written = Phone.read(path);
			assertTrue(path, written.startsWith(script));
			// split gives 2 parts only when the text occurs once with content after it, so two
			// activations must add the run-parts line once, not twice.
			assertEquals(path, 2, written.split("run-parts /system/etc/init.d").length);
		}
	}

	@Test
	public void rebootPromptRebootsOnYesOnly() throws Exception {
		page.findViewById(R.id.button1).performClick();
		Screens.answerRebootPrompt(DialogInterface.BUTTON_NEGATIVE);
		// Phone.read gives "" for a missing file, so "No" must leave no reboot log at all.
		assertEquals("", Phone.read("/sdcard/reboot.log"));

		page.findViewById(R.id.button1).performClick();
		Screens.answerRebootPrompt(DialogInterface.BUTTON_POSITIVE);
		assertEquals("reboot \n", Phone.read("/sdcard/reboot.log"));
	}
}
