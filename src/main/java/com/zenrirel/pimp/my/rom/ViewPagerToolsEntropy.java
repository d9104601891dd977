package com.zenrirel.pimp.my.rom;

/**
 * The Entropy tool is not in this program: its screen shows the tools pages.
 */
public class ViewPagerToolsEntropy extends ViewPagerTools {
}
