package com.zenrirel.pimp.my.rom;

/**
 * The Density tool is not in this program: its screen shows the tools pages.
 */
public class ViewPagerToolsDensity extends ViewPagerTools {
}
