/*
 * Shows a pager with a single tab that holds the Tools page; with one tab, it is the selected one.
 */
package com.zenrirel.pimp.my.rom;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ViewPagerMainTools extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new TabsAdapter(this).addTab("Tools", Tools.class);
	}
}
