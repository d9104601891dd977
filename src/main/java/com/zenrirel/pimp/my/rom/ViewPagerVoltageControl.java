/*
 * Opens the tools pager on tab 2, CPU Control, as ViewPagerCPUControl does.
 */
package com.zenrirel.pimp.my.rom;

public class ViewPagerVoltageControl extends ViewPagerTools {
	@Override protected int openTab() { return 2; }
}
