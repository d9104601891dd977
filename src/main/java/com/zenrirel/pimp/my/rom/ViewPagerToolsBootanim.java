package com.zenrirel.pimp.my.rom;

/**
 * The Bootanim tool is not in this program: its screen shows the tools pages.
 */
public class ViewPagerToolsBootanim extends ViewPagerTools {
}
