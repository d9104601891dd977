package com.zenrirel.pimp.my.rom.helper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads values back from the phone's /system/build.prop, and runs the app's root shell work.
 */
public class Helper {

	/**
	 * Runs the root shell work off the main thread, one job at a time in the order given, so that
	 * the commands that edit the same files never overlap, and a reboot comes after them.
	 */
	public static final Executor ROOT_WORK = Executors.newSingleThreadExecutor();

	/**
	 * Returns the value of key in /system/build.prop, the literal "disable" when the key is absent
	 * (callers compare it with ==), or null when the file can't be read.
	 */
	public static String findBuildPropValueOf(String key) {
		Properties buildProp = new Properties();
		try {
			InputStream in = new FileInputStream("/system/build.prop");
			try {
				// When a key appears more than once, its last line wins.
				buildProp.load(in);
			} finally {
				// Closed in finally, so the file is closed when load throws as well.
				in.close();
			}
		} catch (IOException e) {
			// An unreadable file and a failed load both give null, never "disable".
			return null;
		}
		return buildProp.getProperty(key, "disable");
	}
}
