package com.zenrirel.pimp.my.rom;

/**
 * The LockApps tool is not in this program: its screen shows the tools pages.
 */
public class ViewPagerToolsLockApps extends ViewPagerTools {
}
