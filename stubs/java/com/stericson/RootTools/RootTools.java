/*
 * Stand-in for the RootTools library (com.stericson.RootTools), which no registry here serves:
 * only the members this app calls. Root is a su binary in /system/xbin or /system/bin, the
 * phone's layout (stubs/device/setup lays out a stand-in phone on this machine).
 */
package com.stericson.RootTools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootTools {
	private static final String[] BIN_DIRS = {"/system/xbin/", "/system/bin/"};

	/** The path of name in the phone's bin folders, or null when it is in none. */
	private static String findBinary(String name) {
		for (String dir : BIN_DIRS) {
			if (new File(dir + name).exists()) {
				return dir + name;
			}
		}
		return null;
	}

	public static boolean isBusyboxAvailable() {
		return findBinary("busybox") != null;
	}

	public static boolean isRootAvailable() {
		return findBinary("su") != null;
	}

	/** Opens BusyBox's store page. */
	public static void offerBusyBox(Activity activity) {
		openStorePage(activity, "stericson.busybox");
	}

	/** Opens a Superuser app's store page. */
	public static void offerSuperUser(Activity activity) {
		openStorePage(activity, "com.noshufou.android.su");
	}

	private static void openStorePage(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}

	/** A shell on the phone's su; root is the only kind of shell this app asks for. */
	public static Shell getShell(boolean root) throws IOException, TimeoutException {
		// The root flag is ignored, so false still gives a su shell here, whereas RootTools opens
		// a plain sh shell.
		String su = findBinary("su");
		if (su == null) {
			throw new IOException("su not found");
		}
		return new Shell(su);
	}
}
