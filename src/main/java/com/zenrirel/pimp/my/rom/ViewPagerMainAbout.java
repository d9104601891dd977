package com.zenrirel.pimp.my.rom;

/**
 * About has no section of its own in this program: it shows the main menu.
 */
public class ViewPagerMainAbout extends ViewPagerMainMenu {
}
