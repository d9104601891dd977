/*
 * Stand-in for RootTools' Shell (see RootTools.java): each command added runs in a su process of
 * its own, so a command started from another's output never waits behind it.
 */
package com.stericson.RootTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class Shell {
	private final String su;

	Shell(String su) {
		this.su = su;
	}

	/**
	 * Starts a su process, hands it the command's lines on stdin, and passes every line it prints
	 * (stdout and stderr) to the command's output; the command finishes when the process ends.
	 */
	public Command add(final Command command) throws IOException {
		final Process process = new ProcessBuilder(su).redirectErrorStream(true).start();
		new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = out.readLine()) != null) {
						command.output(command.id, line);
					}
					process.waitFor();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					command.finish();
				}
			}
		}).start();
		Writer in = new OutputStreamWriter(process.getOutputStream());
		for (String line : command.lines) {
			in.write(line + "\n");
		}
		in.close();
		return command;
	}
}
