package com.zenrirel.pimp.my.rom;

/**
 * Mods has no section of its own in this program: it shows the main menu.
 */
public class ViewPagerMainMods extends ViewPagerMainMenu {
}
