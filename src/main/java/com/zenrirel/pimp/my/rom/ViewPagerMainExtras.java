package com.zenrirel.pimp.my.rom;

/**
 * Extras has no section of its own in this program: it shows the main menu.
 */
public class ViewPagerMainExtras extends ViewPagerMainMenu {
}
