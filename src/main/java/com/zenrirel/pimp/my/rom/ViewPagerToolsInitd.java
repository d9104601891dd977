/*
 * Opens the tools pager on its second tab, Init.d Support.
 */
package com.zenrirel.pimp.my.rom;

public class ViewPagerToolsInitd extends ViewPagerTools {
	@Override protected int openTab() { return 1; }
}
