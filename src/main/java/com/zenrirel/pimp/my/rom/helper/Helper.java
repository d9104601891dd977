package com.zenrirel.pimp.my.rom.helper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads values back from the phone's /system/build.prop.
 */
public class Helper {

	/**
	 * Returns the value of key in /system/build.prop, the literal "disable" when the key is absent
	 * (callers compare it with ==), or null when the file can't be read.
	 */
	public static String findBuildPropValueOf(String key) {
		Properties buildProp = new Properties();
		try {
			InputStream in = new FileInputStream("/system/build.prop");
			try {
				buildProp.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return buildProp.getProperty(key, "disable");
	}
}
