package com.zenrirel.pimp.my.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrirel.pimp.my.rom.helper.Helper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The stand-in phone of stubs/device, at this machine's /system and /sdcard. */
class Phone {

	/** Lays the phone out afresh, once the root work that came before has ended. */
	static void reset() throws IOException, InterruptedException {
		// Waiting first keeps a job left by the last test from writing into the new layout.
		settle();
		Process setup = new ProcessBuilder("stubs/device/setup").inheritIO().start();
		// The setup script must exit 0, or the test stops here.
		assertEquals("stubs/device/setup", 0, setup.waitFor());
	}

	/** The phone's file, or "" when it has none. */
	static String read(String path) throws IOException {
		// A missing file and an empty one both read as "".
		return new File(path).exists()
				? new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8) : "";
	}

	static void write(String path, String text) throws IOException {
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Waits until the root work that the app has handed on so far has ended. */
	static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// ROOT_WORK runs one job at a time in order, so this count-down runs only after every job
		// queued before it.
		Helper.ROOT_WORK.execute(done::countDown);
		// After 60 s, root work that never ends fails the test rather than hanging it.
		assertTrue("the root work ends", done.await(60, TimeUnit.SECONDS));
	}

	/** Makes the phone's su wait for release(), 3 s at most, before it runs anything. */
	static void hold() throws IOException {
		// The real su is kept as su.held. The wrapper execs it with the same arguments.
		new File("/system/xbin/su").renameTo(new File("/system/xbin/su.held"));
		// 30 checks × 0.1 s gives at most 3 s. After that su runs anyway, so a test that never
		// releases still ends.
		write("/system/xbin/su", "#!/bin/sh\ni=0\nwhile [ $i -lt 30 ] && [ ! -e /sdcard/release ]; do\n"
				+ "sleep 0.1; i=$((i + 1))\ndone\nexec /system/xbin/su.held \"$@\"\n");
		// A file written this way is not executable.
		new File("/system/xbin/su").setExecutable(true);
	}

	/** Lets the held su go on, and waits for the root work to end. */
	static void release() throws IOException, InterruptedException {
		// Only the file's existence counts, not its content.
		write("/sdcard/release", "");
		settle();
	}
}
