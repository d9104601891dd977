/*
 * Shows the two tweak pages as tabs, Misc at position 0 and Telephony at position 1; the order of
 * the addTab calls sets those positions.
 */
package com.zenrirel.pimp.my.rom;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ViewPagerMainTweaks extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabsAdapter tabs = new TabsAdapter(this);
		tabs.addTab("Misc", TweaksMisc.class);
		tabs.addTab("Telephony", TweaksTelephony.class);
	}
}
