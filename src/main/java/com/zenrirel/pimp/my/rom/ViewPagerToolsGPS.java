package com.zenrirel.pimp.my.rom;

/**
 * The GPS tool is not in this program: its screen shows the tools pages.
 */
public class ViewPagerToolsGPS extends ViewPagerTools {
}
