package com.zenrirel.pimp.my.rom;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The launcher screen: the tools menu and both tweak pages.
 */
public class ViewPagerMainMenu extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabsAdapter tabs = new TabsAdapter(this);
		// The order of addTab sets the page positions: Tools is page 0, Misc 1, Telephony 2.
		tabs.addTab("Tools", Tools.class);
		tabs.addTab("Misc", TweaksMisc.class);
		tabs.addTab("Telephony", TweaksTelephony.class);
	}
}
