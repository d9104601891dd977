/*
 * Stand-in for RootTools' CommandCapture (see RootTools.java): a command that keeps the lines the
 * shell prints.
 */
package com.stericson.RootTools;

public class CommandCapture extends Command {
	private final StringBuilder captured = new StringBuilder();

	public CommandCapture(int id, String... lines) {
		super(id, lines);
	}

	@Override
	public void output(int id, String line) {
		captured.append(line).append('\n');
	}

	@Override
	public String toString() {
		return captured.toString();
	}
}
