/*
 * Stand-in for RootTools' Command (see RootTools.java): the lines a root shell runs, and what it
 * prints back.
 */
package com.stericson.RootTools;

public abstract class Command {
	final int id;
	final String[] lines;
	private boolean finished = false;

	public Command(int id, String... lines) {
		this.id = id;
		this.lines = lines;
	}

	/** Called with each line the shell prints while it runs this command. */
	public abstract void output(int id, String line);

	/** Blocks until the shell has run every line. */
	public synchronized void waitForFinish() throws InterruptedException {
		while (!finished) {
			wait();
		}
	}

	synchronized void finish() {
		finished = true;
		notifyAll();
	}
}
