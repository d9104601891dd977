package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The stand-in phone of stubs/device, at this machine's /system and /sdcard. */
class Phone {

	/** Lays the phone out afresh. */
	static void reset() throws IOException, InterruptedException {
		Process setup = new ProcessBuilder("stubs/device/setup").inheritIO().start();
		assertEquals("stubs/device/setup", 0, setup.waitFor());
	}

	/** The phone's file, or "" when it has none. */
	static String read(String path) throws IOException {
		return new File(path).exists()
				? new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8) : "";
	}

	static void write(String path, String text) throws IOException {
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}
}
