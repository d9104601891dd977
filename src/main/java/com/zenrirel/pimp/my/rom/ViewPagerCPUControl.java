/*
 * Opens the tools pager on its third tab, CPU Control.
 */
package com.zenrirel.pimp.my.rom;

public class ViewPagerCPUControl extends ViewPagerTools {
	@Override protected int openTab() { return 2; }
}
