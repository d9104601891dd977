package com.zenrirel.pimp.my.rom;

/**
 * The Hidden tool is not in this program: its screen shows the tools pages.
 */
public class ViewPagerToolsHidden extends ViewPagerTools {
}
