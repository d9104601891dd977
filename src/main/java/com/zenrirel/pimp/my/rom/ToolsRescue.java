/*
 * Builds a screen with two buttons. One removes property lines, init.d scripts and hosts entries
 * from the system partition through a root shell. The other downloads a rescue zip to external
 * storage and shows a progress bar while it does. Both button handlers reach the host activity
 * through the activity field, which onCreateView sets before either button can be clicked. The
 * removal path checks for busybox, then for root, queues one long shell command on a shared
 * background executor, then offers a reboot and shows a four-second spinner.
 */
package com.zenrirel.pimp.my.rom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zenrirel.pimp.my.rom.helper.Helper;
import com.stericson.RootTools.CommandCapture;
import com.stericson.RootTools.RootTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

/**
 * Fragment for the rescue tab; besides the inflated views and the host activity cached during view
 * creation it keeps no state.
 */
public class ToolsRescue extends SherlockFragment {
	/**
	 * Set in onCreateView; the listeners, dialogs and menu intents all read it, so none of them
	 * may run before the view has been created.
	 */
	private SherlockFragmentActivity activity;
	/**
	 * Root of the inflated tools_rescue layout, returned to the framework as this fragment's view.
	 */
	private ScrollView scrollView;
	/**
	 * Bound to button2 in the layout; a click runs UnpimpListener.
	 */
	Button unpimp;
	/**
	 * Bound to button1 in the layout; a click runs DownloadListener.
	 */
	Button Download;
	
	/**
	 * Inflates the layout without attaching it to the container, because the framework attaches
	 * the returned view itself, then caches the host activity and wires both buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without this call the framework never invokes onCreateOptionsMenu for this fragment, and
		// the navigation menu below would not appear.
		setHasOptionsMenu(true);
        // getSherlockActivity returns the host typed as the Sherlock activity; it is stored once
        // here instead of being looked up again in each handler.
        activity = super.getSherlockActivity();
        scrollView = (ScrollView)inflater.inflate(R.layout.tools_rescue, container, false);
        
        // The lookup goes through the inflated scroll view rather than the activity, because the
        // view is not yet attached to the activity's hierarchy at this point.
        unpimp = (Button) scrollView.findViewById(R.id.button2);
        unpimp.setOnClickListener(UnpimpListener);
        
        Download = (Button) scrollView.findViewById(R.id.button1);
        Download.setOnClickListener(DownloadListener);
        // The returned scroll view becomes the fragment's view, and both buttons live inside it.
        return scrollView;
    }

	/**
	 * Delegates straight to downloadRescuePackage, which is public and can also be called without
	 * a click.
	 */
	private View.OnClickListener DownloadListener = new View.OnClickListener() {
		public void onClick(View view) {
			downloadRescuePackage();
		}
	};
	
	/**
	 * Runs the whole removal flow: precondition checks, a queued root command, a reboot prompt and
	 * a timed spinner.
	 */
	private View.OnClickListener UnpimpListener = new View.OnClickListener() {
		public void onClick(View view) {
		// Busybox is checked before root because the command starts with a busybox mount. If
		// either one is missing, the handler shows a toast, offers the install or grant, and
		// returns before any dialog is built.
		if (RootTools.isBusyboxAvailable()) {
            if (RootTools.isRootAvailable()) {
            	// Each string becomes one shell line, run in order inside a single root shell. The
            	// first line remounts /system read-write so the rm and sed edits can write, and
            	// the last remounts it read-only. Each sed -i '/pattern/d' deletes every
            	// build.prop line containing a match, in place. Patterns are regular expressions,
            	// so '/ro.ril./d' removes any line holding ro.ril plus at least one more
            	// character. A pattern that no longer matches leaves the file unchanged. Near the
            	// end, '/^$/d' drops blank lines, and the hosts file is recreated with only a
            	// localhost entry at mode 644.
            	CommandCapture command = new CommandCapture(0,
            		"busybox mount -o remount,rw /system",
            		"rm -f /system/etc/init.d/99Pimp_my_Rom",
            		"rm -f /system/etc/init.d/S90zipalign",
            		"rm -f /system/etc/init.d/00testinitd",
            		"rm -f /system/etc/init.d/08setperm",
            		"sed -i '/Wifi connect speed/d' /system/build.prop",
            		"sed -i '/ro.mot.eri.losalert.delay=/d' /system/build.prop",
            		"sed -i '/Video Streaming Tweak/d' /system/build.prop",
            		"sed -i '/media.stagefright.enable-/d' /system/build.prop",
            		"sed -i '/3G Signal & Speed Tweaks/d' /system/build.prop",
            		"sed -i '/ro.ril./d' /system/build.prop",
            		"sed -i '/Enable HSUPA Network Mode/d' /system/build.prop",
            		"sed -i '/ro.ril.hsxpa=/d' /system/build.prop",
            		"sed -i '/Faster DNS Resolution/d' /system/build.prop",
            		"sed -i '/net.dns1=8.8.8.8/d' /system/build.prop",
            		"sed -i '/net.dns2=8.8.4.4/d' /system/build.prop",
            		"sed -i '/Interface Tweaks/d' /system/build.prop",
            		"sed -i '/net.ppp0.dns1=8.8.8.8/d' /system/build.prop",
            		"sed -i '/net.ppp0.dns2=8.8.4.4/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : Mid OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : High OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : Low OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : Low OOM Groupings/d' /system/build.prop",
            		"sed -i '/ro.FOREGROUND_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.VISIBLE_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.SECONDARY_SERVER_MEM/d' /system/build.prop",
            		"sed -i '/ro.BACKUP_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HOME_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HIDDEN_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.EMPTY_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.PERCEPTIBLE_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HEAVY_WEIGHT_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.CONTENT_PROVIDER_MEM/d' /system/build.prop",
            		"sed -i '/ro.FOREGROUND_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.VISIBLE_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.SECONDARY_SERVER_ADJ/d' /system/build.prop",
            		"sed -i '/ro.BACKUP_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HOME_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.EMPTY_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HIDDEN_APP_MIN_ADJ/d' /system/build.prop",
            		"sed -i '/ro.PERCEPTIBLE_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HEAVY_WEIGHT_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.CONTENT_PROVIDER_ADJ/d' /system/build.prop",
            		"sed -i '/FAM1=2048/d' /system/build.prop",
            		"sed -i '/VAM1=3584/d' /system/build.prop",
            		"sed -i '/SAM1=19200/d' /system/build.prop",
            		"sed -i '/BAM1=23040/d' /system/build.prop",
            		"sed -i '/HAM1=1024/d' /system/build.prop",
            		"sed -i '/HIAM1=23040/d' /system/build.prop",
            		"sed -i '/EAM1=32000/d' /system/build.prop",
            		"sed -i '/PAM1=1024/d' /system/build.prop",
            		"sed -i '/HWAM1=19200/d' /system/build.prop",
            		"sed -i '/CPM1=24320/d' /system/build.prop",
            		"sed -i '/FAJ1=8/d' /system/build.prop",
            		"sed -i '/VAJ1=14/d' /system/build.prop",
            		"sed -i '/SAJ1=75/d' /system/build.prop",
            		"sed -i '/BAJ1=76/d' /system/build.prop",
            		"sed -i '/HAJ1=9/d' /system/build.prop",
            		"sed -i '/HAMJ1=89/d' /system/build.prop",
            		"sed -i '/EAJ1=125/d' /system/build.prop",
            		"sed -i '/PAJ1=10/d' /system/build.prop",
            		"sed -i '/HWAJ1=15/d' /system/build.prop",
            		"sed -i '/CPJ1=90/d' /system/build.prop",
            		"sed -i '/ENFORCE_PROCESS_LIMIT=false/d' /system/build.prop",
            		"sed -i '/MAX_SERVICE_INACTIVITY=false/d' /system/build.prop",
            		"sed -i '/MIN_HIDDEN_APPS=false/d' /system/build.prop",
            		"sed -i '/MAX_HIDDEN_APPS=false/d' /system/build.prop",
            		"sed -i '/CONTENT_APP_IDLE_OFFSET=false/d' /system/build.prop",
            		"sed -i '/EMPTY_APP_IDLE_OFFSET=false/d' /system/build.prop",
            		"sed -i '/MAX_ACTIVITIES=false/d' /system/build.prop",
            		"sed -i '/ACTIVITY_INACTIVE_RESET_TIME=false/d' /system/build.prop",
            		"sed -i '/MAX_RECENT_TASKS=false/d' /system/build.prop",
            		"sed -i '/MIN_RECENT_TASKS=false/d' /system/build.prop",
            		"sed -i '/APP_SWITCH_DELAY_TIME=false/d' /system/build.prop",
            		"sed -i '/MAX_PROCESSES=false/d' /system/build.prop",
            		"sed -i '/PROC_START_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/CPU_MIN_CHECK_DURATION=false/d' /system/build.prop",
        			"sed -i '/GC_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/SERVICE_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/MIN_CRASH_INTERVAL=false/d' /system/build.prop",
            		
        			"sed -i '/### Pimp my Rom : Mid OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : High OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : Low OOM Groupings/d' /system/build.prop",
            		"sed -i '/ro.FOREGROUND_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.VISIBLE_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.SECONDARY_SERVER_MEM/d' /system/build.prop",
            		"sed -i '/ro.BACKUP_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HOME_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HIDDEN_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.EMPTY_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.PERCEPTIBLE_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HEAVY_WEIGHT_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.CONTENT_PROVIDER_MEM/d' /system/build.prop",
            		"sed -i '/ro.FOREGROUND_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.VISIBLE_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.SECONDARY_SERVER_ADJ/d' /system/build.prop",
            		"sed -i '/ro.BACKUP_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HOME_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.EMPTY_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HIDDEN_APP_MIN_ADJ/d' /system/build.prop",
            		"sed -i '/ro.PERCEPTIBLE_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HEAVY_WEIGHT_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.CONTENT_PROVIDER_ADJ/d' /system/build.prop",
            		"sed -i '/FAM1=2048/d' /system/build.prop",
            		"sed -i '/VAM1=3584/d' /system/build.prop",
            		"sed -i '/SAM1=19200/d' /system/build.prop",
            		"sed -i '/BAM1=23040/d' /system/build.prop",
            		"sed -i '/HAM1=1024/d' /system/build.prop",
            		"sed -i '/HIAM1=23040/d' /system/build.prop",
            		"sed -i '/EAM1=32000/d' /system/build.prop",
            		"sed -i '/PAM1=1024/d' /system/build.prop",
            		"sed -i '/HWAM1=19200/d' /system/build.prop",
            		"sed -i '/CPM1=24320/d' /system/build.prop",
            		"sed -i '/FAJ1=8/d' /system/build.prop",
            		"sed -i '/VAJ1=14/d' /system/build.prop",
            		"sed -i '/SAJ1=75/d' /system/build.prop",
            		"sed -i '/BAJ1=76/d' /system/build.prop",
            		"sed -i '/HAJ1=9/d' /system/build.prop",
            		"sed -i '/HAMJ1=89/d' /system/build.prop",
            		"sed -i '/EAJ1=125/d' /system/build.prop",
            		"sed -i '/PAJ1=10/d' /system/build.prop",
            		"sed -i '/HWAJ1=15/d' /system/build.prop",
            		"sed -i '/CPJ1=90/d' /system/build.prop",
            		"sed -i '/ENFORCE_PROCESS_LIMIT=false/d' /system/build.prop",
            		"sed -i '/MAX_SERVICE_INACTIVITY=false/d' /system/build.prop",
            		"sed -i '/MIN_HIDDEN_APPS=false/d' /system/build.prop",
            		"sed -i '/MAX_HIDDEN_APPS=false/d' /system/build.prop",
            		"sed -i '/CONTENT_APP_IDLE_OFFSET=false/d' /system/build.prop",
            		"sed -i '/EMPTY_APP_IDLE_OFFSET=false/d' /system/build.prop",
            		"sed -i '/MAX_ACTIVITIES=false/d' /system/build.prop",
            		"sed -i '/ACTIVITY_INACTIVE_RESET_TIME=false/d' /system/build.prop",
            		"sed -i '/MAX_RECENT_TASKS=false/d' /system/build.prop",
            		"sed -i '/MIN_RECENT_TASKS=false/d' /system/build.prop",
            		"sed -i '/APP_SWITCH_DELAY_TIME=false/d' /system/build.prop",
            		"sed -i '/MAX_PROCESSES=false/d' /system/build.prop",
            		"sed -i '/PROC_START_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/CPU_MIN_CHECK_DURATION=false/d' /system/build.prop",
        			"sed -i '/GC_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/SERVICE_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/MIN_CRASH_INTERVAL=false/d' /system/build.prop",
        			
            		"sed -i '/### Pimp my Rom : Mid OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : High OOM Groupings/d' /system/build.prop",
            		"sed -i '/### Pimp my Rom : Low OOM Groupings/d' /system/build.prop",
            		"sed -i '/ro.FOREGROUND_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.VISIBLE_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.SECONDARY_SERVER_MEM/d' /system/build.prop",
            		"sed -i '/ro.BACKUP_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HOME_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HIDDEN_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.EMPTY_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.PERCEPTIBLE_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.HEAVY_WEIGHT_APP_MEM/d' /system/build.prop",
            		"sed -i '/ro.CONTENT_PROVIDER_MEM/d' /system/build.prop",
            		"sed -i '/ro.FOREGROUND_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.VISIBLE_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.SECONDARY_SERVER_ADJ/d' /system/build.prop",
            		"sed -i '/ro.BACKUP_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HOME_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.EMPTY_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HIDDEN_APP_MIN_ADJ/d' /system/build.prop",
            		"sed -i '/ro.PERCEPTIBLE_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.HEAVY_WEIGHT_APP_ADJ/d' /system/build.prop",
            		"sed -i '/ro.CONTENT_PROVIDER_ADJ/d' /system/build.prop",
            		"sed -i '/FAM1=2048/d' /system/build.prop",
            		"sed -i '/VAM1=3584/d' /system/build.prop",
            		"sed -i '/SAM1=19200/d' /system/build.prop",
            		"sed -i '/BAM1=23040/d' /system/build.prop",
            		"sed -i '/HAM1=1024/d' /system/build.prop",
            		"sed -i '/HIAM1=23040/d' /system/build.prop",
            		"sed -i '/EAM1=32000/d' /system/build.prop",
            		"sed -i '/PAM1=1024/d' /system/build.prop",
            		"sed -i '/HWAM1=19200/d' /system/build.prop",
            		"sed -i '/CPM1=24320/d' /system/build.prop",
            		"sed -i '/FAJ1=8/d' /system/build.prop",
            		"sed -i '/VAJ1=14/d' /system/build.prop",
            		"sed -i '/SAJ1=75/d' /system/build.prop",
            		"sed -i '/BAJ1=76/d' /system/build.prop",
            		"sed -i '/HAJ1=9/d' /system/build.prop",
            		"sed -i '/HAMJ1=89/d' /system/build.prop",
            		"sed -i '/EAJ1=125/d' /system/build.prop",
            		"sed -i '/PAJ1=10/d' /system/build.prop",
            		"sed -i '/HWAJ1=15/d' /system/build.prop",
            		"sed -i '/CPJ1=90/d' /system/build.prop",
            		"sed -i '/ENFORCE_PROCESS_LIMIT=false/d' /system/build.prop",
            		"sed -i '/MAX_SERVICE_INACTIVITY=false/d' /system/build.prop",
            		"sed -i '/MIN_HIDDEN_APPS=false/d' /system/build.prop",
            		"sed -i '/MAX_HIDDEN_APPS=false/d' /system/build.prop",
            		"sed -i '/CONTENT_APP_IDLE_OFFSET=false/d' /system/build.prop",
            		"sed -i '/EMPTY_APP_IDLE_OFFSET=false/d' /system/build.prop",
            		"sed -i '/MAX_ACTIVITIES=false/d' /system/build.prop",
            		"sed -i '/ACTIVITY_INACTIVE_RESET_TIME=false/d' /system/build.prop",
            		"sed -i '/MAX_RECENT_TASKS=false/d' /system/build.prop",
            		"sed -i '/MIN_RECENT_TASKS=false/d' /system/build.prop",
            		"sed -i '/APP_SWITCH_DELAY_TIME=false/d' /system/build.prop",
            		"sed -i '/MAX_PROCESSES=false/d' /system/build.prop",
            		"sed -i '/PROC_START_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/CPU_MIN_CHECK_DURATION=false/d' /system/build.prop",
        			"sed -i '/GC_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/SERVICE_TIMEOUT=false/d' /system/build.prop",
        			"sed -i '/MIN_CRASH_INTERVAL=false/d' /system/build.prop",
            		
            		"sed -i '/Pimp my Rom : Beats Audio props/d' /system/build.prop",
            		"sed -i '/htc.audio.swalt/d' /system/build.prop",
            		"sed -i '/htc.audio.alc/d' /system/build.prop",
            		"sed -i '/af.resampler.quality=255/d' /system/build.prop",
            		"sed -i '/af.resample=42000/d' /system/build.prop",
            		"sed -i '/Increase photo and video recording quality/d' /system/build.prop",
            		"sed -i '/ro.media.dec.jpeg.memcap=8000000/d' /system/build.prop",
            		"sed -i '/ro.media.enc.hprof.vid.bps=8000000/d' /system/build.prop",
            		"sed -i '/ro.media.capture.maxres=8m/d' /system/build.prop",
            		"sed -i '/ro.media.panorama.defres=3264x1840/d' /system/build.prop",
            		"sed -i '/ro.media.panorama.frameres=1280x720/d' /system/build.prop",
            		"sed -i '/ro.camcorder.videoModes=true/d' /system/build.prop",
            		"sed -i '/ro.media.enc.hprof.vid.fps=65/d' /system/build.prop",
            		"sed -i '/Increase jpg quality to 100/d' /system/build.prop",
            		"sed -i '/ro.media.enc.jpeg.quality=100/d' /system/build.prop",
            		"sed -i '/Increase jpg quality to 100/d' /system/build.prop",
            		"sed -i '/ro.media.enc.jpeg.quality=100/d' /system/build.prop",
            		"sed -i '/Better Flashlight intensity/d' /system/build.prop",
            		"sed -i '/ro.media.capture.flash/d' /system/build.prop",
            		"sed -i '/ro.media.capture.torch/d' /system/build.prop",
            		"sed -i '/Reduce the black screen time of the proximity sensor/d' /system/build.prop",
            		"sed -i '/ro.lge.proximity.delay=25/d' /system/build.prop",
            		"sed -i '/mot.proximity.delay=25/d' /system/build.prop",
            		"sed -i '/Enable Quick Power-On mode to reduce boot-time/d' /system/build.prop",
            		"sed -i '/ro.config.hw_quickpoweron=true/d' /system/build.prop",
            		"sed -i '/Hardware Acceleration Disabled/d' /system/build.prop",
            		"sed -i '/video.accelerate.hw=0/d' /system/build.prop",
            		"sed -i '/Hardware Acceleration Enabled/d' /system/build.prop",
            		"sed -i '/video.accelerate.hw=1/d' /system/build.prop",
            		"sed -i '/Disable GPU Rendering on 2d Operations/d' /system/build.prop",
            		"sed -i '/Force GPU Rendering on 2d Operations/d' /system/build.prop",
            		"sed -i '/debug.sf.hw=/d' /system/build.prop",
            		"sed -i '/debug.egl.profiler=/d' /system/build.prop",
            		"sed -i '/debug.egl.hw=/d' /system/build.prop",
            		"sed -i '/debug.composition.type=/d' /system/build.prop",
            		"sed -i '/Enable Surface Dithering/d' /system/build.prop",
            		"sed -i '/persist.sys.use_dithering=1/d' /system/build.prop",
            		"sed -i '/Disable Surface Dithering/d' /system/build.prop",
            		"sed -i '/persist.sys.use_dithering=0/d' /system/build.prop",
            		"sed -i '/Enable 16bit Transparency/d' /system/build.prop",
            		"sed -i '/Disable 16bit Transparency/d' /system/build.prop",
            		"sed -i '/persist.sys.use_16bpp_alpha=1/d' /system/build.prop",
            		"sed -i '/persist.sys.use_16bpp_alpha=0/d' /system/build.prop",
        
            		"sed -i '/Enable 16bit Transparency/d' /system/build.prop",
            		"sed -i '/Disable 16bit Transparency/d' /system/build.prop",
            		"sed -i '/persist.sys.use_16bpp_alpha=1/d' /system/build.prop",
            		"sed -i '/persist.sys.use_16bpp_alpha=0/d' /system/build.prop",
               
            		"sed -i '/Enable Kernel Error Checking/d' /system/build.prop",
            		"sed -i '/Disable Kernel Error Checking/d' /system/build.prop",
            		"sed -i '/ro.kernel.android.checkjni/d' /system/build.prop",
            		"sed -i '/ro.kernel.checkjni/d' /system/build.prop",
            		"sed -i '/Allow Dalvik to use JIT Compiler/d' /system/build.prop",
            		"sed -i '/dalvik.vm.execution-mode=int:jit/d' /system/build.prop",
            		"sed -i '/^$/d' /system/build.prop",
            	  	"rm -f /system/etc/hosts",
            	  	"echo \"127.0.0.1      localhost\" >> /system/etc/hosts",
                    "chmod 644 /system/etc/hosts",
                    "busybox mount -o remount,ro /system");
            	// The command is handed to Helper.ROOT_WORK so the click handler returns at once.
            	// The dialogs below are therefore shown while the shell may still be running, not
            	// after it ends.
            	Helper.ROOT_WORK.execute(new Runnable() { public void run() {
            	try {
        			// getShell(true) asks RootTools for a root shell; waitForFinish blocks this
        			// worker thread, not the UI thread, until the command reports finished.
        			RootTools.getShell(true).add(command).waitForFinish();
        		} catch (InterruptedException e) {
        			// Failures are only printed to the log; the user sees no message, and the
        			// reboot prompt is shown regardless.
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		} catch (TimeoutException e) {
        			e.printStackTrace();
				}
            	}});
            } else {
            	// Root is unavailable: show a toast, then have RootTools offer a superuser app.
            	// The return keeps the reboot dialog from appearing when no command was queued.
            	Context context = activity.getApplicationContext();
    			CharSequence text = "Do you have root permissions ?";
    			int duration = Toast.LENGTH_LONG;
    			Toast toast = Toast.makeText(context, text, duration);
    			toast.show();
            	RootTools.offerSuperUser(activity);
            	return;
            	}
        } else {
        	// Busybox is missing: same pattern as the root branch, offering a busybox install
        	// instead, and returning before any dialog.
        	Context context = activity.getApplicationContext();
			CharSequence text = "Busybox not found ! Please install it !";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			RootTools.offerBusyBox(activity);
			return;
        }
		
		// Reached only when the removal command was queued. setCancelable(false) below means back
		// or an outside tap cannot dismiss it, so the user must pick one of the two buttons.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
     
			// set title
			alertDialogBuilder.setTitle("Reboot Now ?");
     
			// set dialog message
			alertDialogBuilder
				.setMessage("Reboot needed to apply new changes, do you want to reboot now ?")
				.setCancelable(false)
				.setPositiveButton("Yes, Reboot !",new DialogInterface.OnClickListener() {
					// Checks busybox and root again at click time instead of relying on the
					// earlier result, then queues a single reboot line on the same executor the
					// removal command used.
					public void onClick(DialogInterface dialog,int id) {
						if (RootTools.isBusyboxAvailable()) {
				            if (RootTools.isRootAvailable()) {
				            	CommandCapture command = new CommandCapture(0,
				        				"reboot"
				        				);
				            	// Same root shell call and the same error handling as the removal
				            	// task; a failure is only printed, and the device simply does not
				            	// reboot.
				            	Helper.ROOT_WORK.execute(new Runnable() { public void run() {
				            	try {
				        					RootTools.getShell(true).add(command).waitForFinish();
				        				} catch (InterruptedException e) {
				        					e.printStackTrace();
				        				} catch (IOException e) {
				        					e.printStackTrace();
				        				} catch (TimeoutException e) {
				        					e.printStackTrace();
										}
				            	}});
				        		} else {
				            // Root is unavailable at click time: show a toast and a superuser
				            // offer, with no reboot.
				            Context context = activity.getApplicationContext();
				        			CharSequence text = "Do you have root permissions ?";
				        			int duration = Toast.LENGTH_LONG;
				        			Toast toast = Toast.makeText(context, text, duration);
				        			toast.show();
				            	RootTools.offerSuperUser(activity);
			    	       	}
				    		} else {
				            	// Busybox is missing at click time: show a toast and a busybox
				            	// offer, with no reboot.
				            	Context context = activity.getApplicationContext();
				    			CharSequence text = "Busybox not found ! Please install it !";
				    			int duration = Toast.LENGTH_LONG;
				    			Toast toast = Toast.makeText(context, text, duration);
				    			toast.show();
				    			RootTools.offerBusyBox(activity);
				            }
					}
				  })
				.setNegativeButton("No, keep Pimpin' !",new DialogInterface.OnClickListener() {
					// Only closes the prompt; the removal command queued earlier is not touched by
					// this choice.
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
     
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
     
				// show it
				alertDialog.show();
				
				// A second dialog with a spinner layout is shown over the reboot prompt. How long
				// it stays up is set by the timer below, not by the shell command.
				final Dialog dialog = new Dialog(activity);
				dialog.setContentView(R.layout.activity_dialog_spin);
				dialog.setTitle("Fully Un-Pimpin'...");
				 
				// textView1 is looked up inside the dialog's own content, so this must come after
				// setContentView has installed that layout.
				TextView text = (TextView) dialog.findViewById(R.id.textView1);
				text.setText("Removing all the modifications made by Pimp my Rom...");
				dialog.show();
					 
				// The timer owns its own background thread, and the task fires once, 4000 ms after
				// scheduling.
				final Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						dialog.dismiss(); // when the task runs, close the dialog
						// Ending the timer after its single run means a thread is not left alive
						// for each click.
						t.cancel(); // also stop the timer thread
					}
				}, 4000);
			}	
		};
		
	
	/**
	 * Streams the file at the rescue_url string resource into a fixed-name zip at the external
	 * storage root, updating a progress dialog as bytes arrive.
	 */
	public void downloadRescuePackage() {
        // Resources are read here, before the thread starts, while the fragment is known to be
        // attached; getString fails on a detached fragment.
        final String file_url = getString(R.string.rescue_url);

        // The horizontal style shows a numeric bar. Its max and progress are filled in later by
        // the download thread, once the size is known.
        final ProgressDialog myProgress = new ProgressDialog(activity);
        myProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        myProgress.setMessage(getString(R.string.rescue_text));
        myProgress.setTitle(R.string.rescue_title);
        myProgress.show();

        // Network access may not run on the Android UI thread, so all I/O happens in this new
        // thread; the method itself returns as soon as the thread starts.
        new Thread(new Runnable() {
		    public void run() {
		        try {
		            URL url = new URL(file_url);
		            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		            // An explicit GET with input enabled; connect opens the connection before the
		            // output file is created.
		            urlConnection.setRequestMethod("GET");
		            urlConnection.setDoInput(true);
		            urlConnection.connect();

		            // Any earlier file with this name is overwritten, since FileOutputStream
		            // truncates an existing file by default.
		            File SDCardRoot = Environment.getExternalStorageDirectory();
		            File file = new File(SDCardRoot,"Pimp-my-Rom_Rescue-Package.zip");
		            FileOutputStream fileOutput = new FileOutputStream(file);
		            InputStream inputStream = urlConnection.getInputStream();
		            // HttpURLConnection reports -1 when the server sends no length, and that value
		            // is passed to setMax unchanged.
		            int totalSize = urlConnection.getContentLength();
		            int downloadedSize = 0;

		            myProgress.setMax(totalSize);

		            // Reads in 1024-byte chunks. A 2500-byte body might arrive as 1024, 1024 and
		            // 452 bytes, moving progress to 1024, 2048 and then 2500, though a read may
		            // return fewer bytes. The loop stops when read returns -1 at end of stream.
		            byte[] buffer = new byte[1024];
		            int bufferLength = 0;

		            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
		                fileOutput.write(buffer, 0, bufferLength);
		                downloadedSize += bufferLength;
		                myProgress.setProgress(downloadedSize);
		            }
		            // Closing writes out the last bytes; the dismiss below is reached only when
		            // the loop finishes without an exception.
		            fileOutput.close();

		            myProgress.dismiss();

		        } catch (MalformedURLException e) {
		            // On a malformed URL or any I/O error, the stack trace is printed and the
		            // thread ends.
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		}).start();            
    };
    
	/**
	 * Inflates the shared main menu into the action bar; this is called only because
	 * setHasOptionsMenu(true) was set in onCreateView.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
	}

	/**
	 * Each known menu id starts one of the pager activities using the host's base context, and
	 * handled stays true for those. Any other id goes to the superclass, whose answer is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
            
		// Ids not listed above, such as items added by the host activity, are left for the
		// superclass to claim.
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
	// true tells the host that the click was consumed for the six known items.
	return handled;
	}
}
