/*
 * Shows a launcher screen whose labels open the CPU control and voltage control screens.
 * onCreateView inflates the layout, keeps the host activity for building intents and attaches one
 * listener to each pair of labels. The options menu offers the same section navigation as the
 * other tool screens.
 */
package com.zenrirel.pimp.my.rom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class ToolsLaunchCPUControl extends SherlockFragment {
	private SherlockFragmentActivity activity;
	private ScrollView scrollView;
	TextView CPU = null;
	TextView CPUSmall = null;
	TextView Volt = null;
	TextView VoltSmall = null;
	
	/**
	 * The large and small label of each pair share one listener, so tapping either label opens the
	 * same screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so the menu callbacks below are invoked for this fragment.
		setHasOptionsMenu(true);
		// The host activity is kept because both listeners and the menu build their intents from
		// its base context.
		activity = super.getSherlockActivity();
		this.scrollView = (ScrollView) inflater.inflate(
				R.layout.cpu_control_launch, container, false);
		
		// The labels are looked up in the freshly inflated view, so these ids must exist in the
		// cpu_control_launch layout or setOnClickListener fails on null.
		CPU = (TextView) scrollView.findViewById(R.id.CPU);
		CPUSmall = (TextView) scrollView.findViewById(R.id.CPUSmall);
		CPU.setOnClickListener(CPUListener);
		CPUSmall.setOnClickListener(CPUListener);
		Volt = (TextView) scrollView.findViewById(R.id.Volt);
		VoltSmall = (TextView) scrollView.findViewById(R.id.VoltSmall);
		Volt.setOnClickListener(VoltListener);
		VoltSmall.setOnClickListener(VoltListener);
		
		return this.scrollView;
	}
	
	/**
	 * Set by a field initializer at construction, so it is non-null when onCreateView attaches it.
	 */
	private View.OnClickListener CPUListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent myIntent = new Intent(activity.getBaseContext(), 
                    ViewPagerCPUControl.class); 
            startActivity(myIntent);	
	}};
	
    private View.OnClickListener VoltListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent myIntent = new Intent(activity.getBaseContext(), 
                    ViewPagerVoltageControl.class); 
            startActivity(myIntent);	
	}};
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Known menu ids start their section screen and report true; any other id is passed to the
	    // superclass and its result is returned.
	    boolean handled = true;
	    switch (item.getItemId()) {

	        case R.id.main_menu:
	    		Intent MainIntent = new Intent(activity.getBaseContext(), ViewPagerMainMenu.class);
	    		startActivity(MainIntent);
	            break;
	        case R.id.tools:
	    		Intent ToolsIntent = new Intent(activity.getBaseContext(), ViewPagerMainTools.class);
	    		startActivity(ToolsIntent);
	            break;
	        case R.id.tweaks:
	    		Intent TweaksIntent = new Intent(activity.getBaseContext(), ViewPagerMainTweaks.class);
	    		startActivity(TweaksIntent);
	            break;
	        case R.id.mods:
	    		Intent ModsIntent = new Intent(activity.getBaseContext(), ViewPagerMainMods.class);
	    		startActivity(ModsIntent);
	            break;
	        case R.id.extras:
	    		Intent ExtrasIntent = new Intent(activity.getBaseContext(), ViewPagerMainExtras.class);
	    		startActivity(ExtrasIntent);
	            break;
	        case R.id.help:
	    		Intent HelpIntent = new Intent(activity.getBaseContext(), ViewPagerMainHelp.class);
	    		startActivity(HelpIntent);
	            break;
	        default:
	            handled = super.onOptionsItemSelected(item);
	            break;
	    }
	    return handled;
	}
}
