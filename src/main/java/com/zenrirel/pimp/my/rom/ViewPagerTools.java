package com.zenrirel.pimp.my.rom;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The tools pages; a tool's own screen is this pager opened on its tab (see openTab).
 */
public class ViewPagerTools extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabsAdapter tabs = new TabsAdapter(this);
		tabs.addTab("Rescue Package", ToolsRescue.class);
		tabs.addTab("Init.d Support", ToolsInitd.class);
		tabs.addTab("CPU Control", ToolsLaunchCPUControl.class);
		// This must come after the tabs exist. It pages through onTabSelected, so openTab must be
		// 0 to 2.
		getSupportActionBar().setSelectedNavigationItem(openTab());
	}

	/**
	 * The tab the screen opens on: 0 Rescue Package, 1 Init.d Support, 2 CPU Control.
	 */
	protected int openTab() {
		return 0;
	}
}
