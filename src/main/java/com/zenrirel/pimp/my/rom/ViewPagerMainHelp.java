package com.zenrirel.pimp.my.rom;

/**
 * Help has no section of its own in this program: it shows the main menu.
 */
public class ViewPagerMainHelp extends ViewPagerMainMenu {
}
