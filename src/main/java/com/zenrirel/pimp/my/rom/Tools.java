/*
 * A fragment that shows a scrolling list of tools, where each tool is a pair of text views (a
 * title and a smaller caption) that share one click listener, and that listener starts a separate
 * activity for the tool. onCreateView inflates the layout, finds each pair, attaches the listeners
 * and records the host activity. Every listener and menu handler builds its intent from that
 * recorded activity, so none of them can run before onCreateView. The options menu starts one
 * section activity for each recognised item id.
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

public class Tools extends SherlockFragment {
    /**
     * Each tool has a title view and a "Small" caption view, and both get the same listener so
     * tapping either one opens the tool. These fields stay null until onCreateView fills them.
     */
    TextView Rescue = null;
    TextView RescueSmall = null;
    TextView Initd = null;
    TextView InitdSmall = null;
    TextView CPU = null;
    TextView CPUSmall = null;
    TextView Density = null;
    TextView DensitySmall = null;
    TextView Anim = null;
    TextView AnimSmall = null;
    TextView Lock = null;
    TextView LockSmall = null;
    TextView GPS = null;
    TextView GPSSmall = null;
    TextView Hidden = null;
    TextView HiddenSmall = null;
    TextView Entropy = null;
    TextView EntropySmall = null;

    /**
     * Set in onCreateView. The listeners and onOptionsItemSelected take its base context to build
     * explicit intents.
     */
    private SherlockFragmentActivity activity;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the host never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment, and no menu appears.
        setHasOptionsMenu(true);
        activity = super.getSherlockActivity();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The root element of tools_menu must be a ScrollView or this cast
        // throws.
        scrollView = (ScrollView) inflater.inflate(R.layout.tools_menu, container, false);

        // findViewById returns null for an id missing from the layout, and the setOnClickListener
        // call after it would then throw. So each id here must exist in tools_menu.
        Rescue = (TextView)scrollView.findViewById(R.id.Rescue);
        RescueSmall = (TextView)scrollView.findViewById(R.id.RescueSmall);
        Rescue.setOnClickListener(RescueListener);
        RescueSmall.setOnClickListener(RescueListener);

        Initd = (TextView)scrollView.findViewById(R.id.Initd);
        InitdSmall = (TextView)scrollView.findViewById(R.id.InitdSmall);
        Initd.setOnClickListener(InitdListener);
        InitdSmall.setOnClickListener(InitdListener);

        Density = (TextView)scrollView.findViewById(R.id.Density);
        DensitySmall = (TextView)scrollView.findViewById(R.id.DensitySmall);
        Density.setOnClickListener(DensityListener);
        DensitySmall.setOnClickListener(DensityListener);

        Entropy = (TextView)scrollView.findViewById(R.id.Entropy);
        EntropySmall = (TextView)scrollView.findViewById(R.id.EntropySmall);
        Entropy.setOnClickListener(EntropyListener);
        EntropySmall.setOnClickListener(EntropyListener);

        CPU = (TextView)scrollView.findViewById(R.id.CPU);
        CPUSmall = (TextView)scrollView.findViewById(R.id.CPUSmall);

        // The layout ids for this pair are Gps and GpsSmall, which are spelled differently from
        // the field names.
        GPS= (TextView)scrollView.findViewById(R.id.Gps);
        GPSSmall= (TextView)scrollView.findViewById(R.id.GpsSmall);

        Hidden= (TextView)scrollView.findViewById(R.id.Hidden);
        HiddenSmall= (TextView)scrollView.findViewById(R.id.HiddenSmall);

        Lock = (TextView)scrollView.findViewById(R.id.Lock);
        LockSmall = (TextView)scrollView.findViewById(R.id.LockSmall);

        Anim = (TextView)scrollView.findViewById(R.id.Anim);
        AnimSmall = (TextView)scrollView.findViewById(R.id.AnimSmall);

        // The listener fields are instance initializers, so they are built when the fragment is
        // constructed and are already non-null when onCreateView attaches them here.
        CPU.setOnClickListener(CPUListener);
        CPUSmall.setOnClickListener(CPUListener);

        GPS.setOnClickListener(GpsListener);
        GPSSmall.setOnClickListener(GpsListener);

        Hidden.setOnClickListener(HiddenListener);
        HiddenSmall.setOnClickListener(HiddenListener);

        Lock.setOnClickListener(LockListener);
        LockSmall.setOnClickListener(LockListener);

        Anim.setOnClickListener(AnimListener);
        AnimSmall.setOnClickListener(AnimListener);



        return scrollView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){

        // The item ids matched in onOptionsItemSelected come from this menu resource.
        inflater.inflate(R.menu.main,menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known id starts its activity and returns true to mark the event as consumed. Any
        // other id goes to the superclass, so other handlers can still receive it.
        switch (item.getItemId())
        {
            case R.id.main_menu:
                Intent MainIntent= new Intent(activity.getBaseContext(),ViewPagerMainMenu.class);
                startActivity(MainIntent);
                return true;
            // No intent flags are set, so choosing the tools entry from this screen still pushes a
            // new activity onto the back stack. The same holds for every other entry.
            case R.id.tools:
                Intent ToolsIntent= new Intent(activity.getBaseContext(),ViewPagerMainTools.class);
                startActivity(ToolsIntent);
                return true;
            case R.id.tweaks:
                Intent TweaksIntent= new Intent(activity.getBaseContext(),ViewPagerMainTweaks.class);
                startActivity(TweaksIntent);
                return true;
            case R.id.mods:
                Intent ModsIntent= new Intent(activity.getBaseContext(),ViewPagerMainMods.class);
                startActivity(ModsIntent);
                return true;
            case R.id.extras:
                Intent ExtrasIntent= new Intent(activity.getBaseContext(),ViewPagerMainExtras.class);
                startActivity(ExtrasIntent);
                return true;
            case R.id.help:
                Intent HelpIntent= new Intent(activity.getBaseContext(),ViewPagerMainHelp.class);
                startActivity(HelpIntent);
                return true;
            case R.id.about:
                Intent AboutIntent= new Intent(activity.getBaseContext(),ViewPagerMainAbout.class);
                startActivity(AboutIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Every listener ignores the clicked view, so the only difference between them is the target
     * class. The intents are explicit and carry no extras.
     */
    private View.OnClickListener RescueListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The base context is used only to resolve the target component. The intent is started
            // from the fragment, which hands it to its host.
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerTools.class);
            startActivity(myIntent);
        }
    };
    private View.OnClickListener InitdListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsInitd.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener CPUListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerCPUControl.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener DensityListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsDensity.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener EntropyListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsEntropy.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener AnimListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The Anim pair opens ViewPagerToolsBootanim.
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsBootanim.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener LockListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The Lock pair opens ViewPagerToolsLockApps.
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsLockApps.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener GpsListener= new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsGPS.class);
            startActivity(myIntent);
        }
    };

    private View.OnClickListener HiddenListener= new View.OnClickListener() {
        public void onClick(View v) {
            Intent myIntent=new Intent(activity.getBaseContext(),ViewPagerToolsHidden.class);
            startActivity(myIntent);
        }
    };

}
