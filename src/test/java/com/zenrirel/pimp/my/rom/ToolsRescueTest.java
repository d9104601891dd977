/*
 * Tests the Rescue page, page 0 of ViewPagerTools, on the stub phone. unpimp seeds build.prop,
 * init.d and hosts with the app's changes, then checks that button2 removes them all and offers a
 * reboot. The download test serves the rescue package from a local stub server set as the HTTP
 * proxy, and checks that button1 saves it byte for byte. Only the unpimp test resets the phone.
 */
package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ToolsRescueTest {
	private View page;

	@Before
	public void openRescue() {
		// ViewPagerTools opens on tab 0, so the Rescue page's fragment exists.
		ViewPagerTools activity = Robolectric.setupActivity(ViewPagerTools.class);
		page = Screens.page(activity, 0).getView();
	}

	@After
	public void closeDialogs() {
		Screens.closeDialogs();
	}

	@Test
	public void unpimpRemovesEveryModification() throws Exception {
		Phone.reset();
		// The stock file is read before the app's lines are appended, as the expected result.
		String stock = Phone.read("/system/build.prop");
		Phone.write("/system/build.prop", stock
				+ "### Pimp my Rom : Increase photo and video recording quality\n"
				+ "ro.media.dec.jpeg.memcap=8000000\nro.media.enc.hprof.vid.bps=8000000\nro.media.capture.maxres=8m\n"
				+ "### Pimp my Rom : Enable Quick Power-On mode to reduce boot-time\n"
				+ "ro.config.hw_quickpoweron=true\nro.ril.enable.amr.wideband=1\n"
				+ "ro.lge.proximity.delay=25\nmot.proximity.delay=25\n");
		new File("/system/etc/init.d").mkdir();
		for (String script : new String[] {"99Pimp_my_Rom", "S90zipalign", "00testinitd", "08setperm"}) {
			Phone.write("/system/etc/init.d/" + script, "#!/system/bin/sh\n");
		}
		Phone.write("/system/etc/hosts", "127.0.0.1      localhost\n0.0.0.0 ads.example\n");

		// Holding su keeps the root work from starting, so the script can only still exist because
		// the click returned first.
		Phone.hold();
		page.findViewById(R.id.button2).performClick();
		assertTrue("the click does not wait for the root work", new File("/system/etc/init.d/00testinitd").exists());
		Phone.release();

		// Removal also collapses blank lines, so "a\n\nb\n" in the stock file is expected back as
		// "a\nb\n".
		assertEquals(stock.replace("\n\n", "\n"), Phone.read("/system/build.prop"));
		// All four scripts must go, leaving the folder empty.
		assertEquals(0, new File("/system/etc/init.d").list().length);
		assertEquals("127.0.0.1      localhost\n", Phone.read("/system/etc/hosts"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Screens.answerRebootPrompt(DialogInterface.BUTTON_POSITIVE);
		assertEquals("reboot \n", Phone.read("/sdcard/reboot.log"));
	}

	@Test
	public void downloadSavesTheRescuePackage() throws Exception {
		// Binding port 0 lets the system pick a free port, which is closed again and passed to the
		// stub server.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process site = new ProcessBuilder("python3", "stubs/downloads/serve.py", String.valueOf(port))
				.inheritIO().start();
		try {
			// Polls the server up to 101 times, 100 ms apart (about 10 s), and rethrows the last
			// connect failure once i reaches 100.
			for (int i = 0; ; i++) {
				try (Socket up = new Socket("127.0.0.1", port)) {
					break;
				} catch (java.io.IOException e) {
					if (i == 100) throw e;
					Thread.sleep(100);
				}
			}
			// Java's HTTP proxy properties send the app's HTTP requests to the stub server, which
			// answers them with the files under stubs/downloads.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));

			page.findViewById(R.id.button1).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			assertTrue(progress.isShowing());
			// Waits up to 100 rounds of 100 ms, running the main looper each time so the dismissal
			// the download posts to it can run.
			for (int i = 0; progress.isShowing() && i < 100; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(progress.isShowing());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			site.destroy();
		}
		File saved = new File(Environment.getExternalStorageDirectory(), "Pimp-my-Rom_Rescue-Package.zip");
		assertArrayEquals(Files.readAllBytes(Paths.get(
				"stubs/downloads/pimpmyrom/rescue/Pimp-my-Rom_Rescue-Package.zip")),
				Files.readAllBytes(saved.toPath()));
	}
}
