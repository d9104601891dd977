/*
 * Shows a scrolling page of ten checkboxes for system tweaks on a rooted Android device, and its
 * two buttons write those tweaks to the device or strip them out through a root shell. Each
 * checkbox listener copies its state into an int flag and into a boolean in a private
 * SharedPreferences file. onResume pushes the stored booleans back into the boxes, which fires the
 * listeners again and so rebuilds the flags. The Apply and Remove handlers read only the flags:
 * for each flag that is set, they queue a batch of shell commands on Helper.ROOT_WORK that edits
 * the init.d tweak script or /system/build.prop, then offer a reboot and show a timed wait dialog.
 */
package com.zenrirel.pimp.my.rom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

/**
 * Fragment hosted by a SherlockFragmentActivity. Its views, preferences and activity reference are
 * all set in onCreateView, so the lifecycle, menu and click methods below rely on that method
 * having run first.
 */
public class TweaksMisc extends SherlockFragment {
	//Variables for preferences
	public static final String PREFS_NAME = "SharedPrefsMisc";
	/**
	 * Keys for the ten booleans in the SharedPrefsMisc file, one per checkbox. Renaming a key
	 * makes existing installs read the default false for that tweak.
	 */
	public static final String PREF_sqlite = "sql";
	public static final String PREF_ext4 = "ext";
	public static final String PREF_intsd = "intsd";
	public static final String PREF_extsd = "extsd";
	public static final String PREF_zipalign = "zipalign";
	public static final String PREF_battery = "battery";
	public static final String PREF_camera = "camera";
	public static final String PREF_jpg = "jpg";
	public static final String PREF_flash = "flash";
	public static final String PREF_quick = "quick";
	
	/**
	 * Opened in onCreateView. Every listener writes to it with commit() at once, so the stored
	 * value follows each click without waiting for a lifecycle event.
	 */
	private SharedPreferences xPrefs;
	
	/**
	 * One flag per tweak: 1 while its checkbox is ticked, 0 otherwise. Only the checkbox listeners
	 * write these flags, and only the Apply and Remove handlers read them. A flag therefore
	 * becomes 1 only when a listener sees its box checked.
	 */
	public int sqlite3 = 0;
	public int ext4 = 0;
	public int intsd = 0;
	public int extsd = 0;
	public int zipalign = 0;
	public int battery = 0;
	public int camera = 0;
	public int jpg = 0;
	public int flash = 0;
	public int quick = 0;
	
	//Buttons
	Button Apply = null;
	Button Remove = null;
	
    //The ScrollView
	private ScrollView scrollView;
	/**
	 * Host activity cached in onCreateView. The menu, toasts and dialogs all use it.
	 */
	private SherlockFragmentActivity activity;
	
	//The CheckBoxes
	private CheckBox sql;
	private CheckBox ext;
	private CheckBox ints;
	private CheckBox exts;
	private CheckBox zip;
	private CheckBox bat;
	private CheckBox cam;
	private CheckBox jp;
	private CheckBox led;
	private CheckBox quic;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // Needed so that onCreateOptionsMenu below is called for this fragment.
	    setHasOptionsMenu(true);
	    activity = super.getSherlockActivity();
		// The ScrollView root holds every button and checkbox looked up below. attachToRoot is
		// false because the fragment manager attaches the returned view itself.
		scrollView = (ScrollView) inflater.inflate(R.layout.tweaks_misc, container, false);
		// Restore preferences
	    xPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The two click handlers are fields declared further down. Field initializers run during
		// construction, so both are already assigned when this method wires them up.
		Apply = (Button) scrollView.findViewById(R.id.button1);
		Apply.setOnClickListener(ApplyListener);
		Remove = (Button) scrollView.findViewById(R.id.button2);
		Remove.setOnClickListener(removeListener);
		//CheckBox for SQLite Optimization
        sql = (CheckBox) scrollView.findViewById(R.id.checkBox1);
        // All ten listeners share this shape: set the flag to 1 or 0 and commit the matching
        // boolean at once, so the box, the flag and the stored value agree after every click.
        // CompoundButton also calls the listener when setChecked changes the state, which is how
        // onResume rebuilds the flags.
        sql.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        // buttonView is sql itself, so sql.isChecked() in this branch is always true, and
		        // true is what gets stored.
		        if (buttonView.isChecked()) {
		        	sqlite3 = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_sqlite, sql.isChecked());
	                e.commit();
		        } else {
		        	// Unticking clears only the flag and the stored value; nothing on the device
		        	// changes. A later Remove then skips this tweak, because it only strips tweaks
		        	// whose flag is 1.
		        	sqlite3 = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_sqlite, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for EXT4 Remount
        ext = (CheckBox) scrollView.findViewById(R.id.checkBox3);
        // Mount-option tweak: flag ext4, key PREF_ext4.
        ext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	ext4 = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_ext4, ext.isChecked());
	                e.commit();
		        } else {
		        	ext4 = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_ext4, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for Internal SD Tweaks
        ints = (CheckBox) scrollView.findViewById(R.id.checkBox4);
        // Internal storage read-ahead tweak: flag intsd, key PREF_intsd.
        ints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	intsd = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_intsd, ints.isChecked());
	                e.commit();
		        } else {
		        	intsd = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_intsd, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for External SD Tweaks
        exts = (CheckBox) scrollView.findViewById(R.id.checkBox5);
        // External storage read-ahead tweak: flag extsd, key PREF_extsd. Its Apply batch writes
        // many of the same bdi lines as the internal one.
        exts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	extsd = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_extsd, exts.isChecked());
	                e.commit();
		        } else {
		        	extsd = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_extsd, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for ZipAlign
        zip = (CheckBox) scrollView.findViewById(R.id.checkBox6);
        // Flag zipalign. Its Apply batch fetches two files with wget, so unlike the other tweaks
        // it needs network access.
        zip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	zipalign = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_zipalign, zip.isChecked());
	                e.commit();
		        } else {
		        	zipalign = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_zipalign, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for Battery tweaks
        bat = (CheckBox) scrollView.findViewById(R.id.checkBox7);
        // Flag battery, key PREF_battery; drives the writeback-timing lines in the init.d script.
        bat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	battery = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_battery, bat.isChecked());
	                e.commit();
		        } else {
		        	battery = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_battery, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for Camera 
        cam = (CheckBox) scrollView.findViewById(R.id.checkBox8);
        // Flag camera, key PREF_camera; drives seven build.prop media keys.
        cam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	camera = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_camera, cam.isChecked());
	                e.commit();
		        } else {
		        	camera = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_camera, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for JPG Camera
        jp = (CheckBox) scrollView.findViewById(R.id.checkBox9);
        // Flag jpg, key PREF_jpg; drives one build.prop key.
        jp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	jpg = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_jpg, jp.isChecked());
	                e.commit();
		        } else {
		        	jpg = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_jpg, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for Flashlight for Camera
        led = (CheckBox) scrollView.findViewById(R.id.CheckBox02);
        // The layout ids for this box and the next follow a different scheme (CheckBox02,
        // CheckBox03) from the checkBoxN ids above.
        led.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	flash = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_flash, led.isChecked());
	                e.commit();
		        } else {
		        	flash = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_flash, false);
	                e.commit();
		        }
		    }
		});
        //CheckBox for QuickPowerOn
        quic = (CheckBox) scrollView.findViewById(R.id.CheckBox03);
        // Flag quick, key PREF_quick; drives one build.prop key.
        quic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (buttonView.isChecked()) {
		        	quick = 1;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_quick, quic.isChecked());
	                e.commit();
		        } else {
		        	quick = 0;
		        	SharedPreferences.Editor e = xPrefs.edit();
	                e.putBoolean(PREF_quick, false);
	                e.commit();
		        }
		    }
		});
		// The fields above hold references into this view until onCreateView runs again and
		// replaces them.
		return scrollView;
	}
	//Restore checkbox states from preferences on pause
	@Override
	public void onPause() {
		 // Reapplies the stored values before pausing. Each listener commits on every change, so
		 // the values read here normally equal the boxes' current states and no listener fires.
		 sql.setChecked(xPrefs.getBoolean(PREF_sqlite, false));
		 ext.setChecked(xPrefs.getBoolean(PREF_ext4, false));
		 ints.setChecked(xPrefs.getBoolean(PREF_intsd, false));
		 exts.setChecked(xPrefs.getBoolean(PREF_extsd, false));
		 zip.setChecked(xPrefs.getBoolean(PREF_zipalign, false));
		 bat.setChecked(xPrefs.getBoolean(PREF_battery, false));
		 cam.setChecked(xPrefs.getBoolean(PREF_camera, false));
		 jp.setChecked(xPrefs.getBoolean(PREF_jpg, false));
		 led.setChecked(xPrefs.getBoolean(PREF_flash, false));
		 quic.setChecked(xPrefs.getBoolean(PREF_quick, false));
		super.onPause();
	}
	//Restore checkbox states from preferences on resume
	@Override
	public void onResume() {
		 // If a box is unticked and its stored value is true, setChecked(true) fires the listener,
		 // which sets the flag to 1 and commits true again. A stored false on an unticked box
		 // fires nothing, and the flag stays 0. Example: with only PREF_camera stored true, camera
		 // becomes 1 and the other nine flags stay 0 before any button is pressed.
		 sql.setChecked(xPrefs.getBoolean(PREF_sqlite, false));
		 ext.setChecked(xPrefs.getBoolean(PREF_ext4, false));
		 ints.setChecked(xPrefs.getBoolean(PREF_intsd, false));
		 exts.setChecked(xPrefs.getBoolean(PREF_extsd, false));
		 zip.setChecked(xPrefs.getBoolean(PREF_zipalign, false));
		 bat.setChecked(xPrefs.getBoolean(PREF_battery, false));
		 cam.setChecked(xPrefs.getBoolean(PREF_camera, false));
		 jp.setChecked(xPrefs.getBoolean(PREF_jpg, false));
		 led.setChecked(xPrefs.getBoolean(PREF_flash, false));
		 quic.setChecked(xPrefs.getBoolean(PREF_quick, false));
		super.onResume();
	}
	
	//The actionbar
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared main menu resource; its items are handled in onOptionsItemSelected.
        inflater.inflate(R.menu.main, menu);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item id opens the matching section activity with an explicit Intent and
        // returns true to mark the event as handled. Unknown ids go to the superclass.
        switch (item.getItemId()) {
        // ViewPager Listener for ActionBar Menu Items
        case R.id.main_menu:
            // Built from the cached activity's base context, so activity must already be set by
            // onCreateView.
            Intent MainIntent = new Intent(activity.getBaseContext(), ViewPagerMainMenu.class);
            startActivity(MainIntent);
            return true;
        case R.id.tools:
            Intent ToolsIntent = new Intent(activity.getBaseContext(), ViewPagerMainTools.class);
            startActivity(ToolsIntent);
            return true;
        case R.id.tweaks:
            Intent TweaksIntent = new Intent(activity.getBaseContext(), ViewPagerMainTweaks.class);
            startActivity(TweaksIntent);
            return true;
        case R.id.mods:
            Intent ModsIntent = new Intent(activity.getBaseContext(), ViewPagerMainMods.class);
            startActivity(ModsIntent);
            return true;
        case R.id.extras:
            Intent ExtrasIntent = new Intent(activity.getBaseContext(), ViewPagerMainExtras.class);
            startActivity(ExtrasIntent);
            return true;
        case R.id.help:
            Intent HelpIntent = new Intent(activity.getBaseContext(), ViewPagerMainHelp.class);
            startActivity(HelpIntent);
            return true;
        default:
		return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Apply handler. It first refreshes the shebang helper, then queues one root batch per set
	 * flag in the fixed order below, then shows the reboot prompt and a wait dialog. Handing a
	 * batch to Helper.ROOT_WORK returns at once, so both dialogs appear before the batches report
	 * anything, and a failed command only prints a stack trace.
	 */
	private View.OnClickListener ApplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// BusyBox is checked before root. Missing BusyBox gives a toast and an install offer;
        	// missing root gives a toast and a superuser request. In both cases the handler
        	// carries on, and each tweak block below repeats both checks and skips its own batch
        	// when either fails.
        	if (RootTools.isBusyboxAvailable()) {
				if (RootTools.isRootAvailable()) {
				//Creating our shebang script
				CommandCapture command = new CommandCapture(0,
                		"busybox mount -o rw,remount /system",
                		"sed -i '/mount -o/d' /system/etc/shebang.sh",
                		"sed -i '/99Pimp_my_Rom/d' /system/etc/shebang.sh",
                		"echo \"mount -o rw,remount /system\" >> /system/etc/shebang.sh",
                		"echo \"sed -i '1 c\\#!/system/bin/sh' /system/etc/init.d/99Pimp_my_Rom\" >> /system/etc/shebang.sh",
                		"echo \"mount -o ro,remount /system\" >> /system/etc/shebang.sh",
                        "cd /system/etc",
                        "sh shebang.sh",
                        "chmod -R 777 /system/etc/sysctl.conf",
                        "chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                		"busybox mount -o ro,remount /system");
				// getShell(true) asks RootTools for a root shell, and waitForFinish blocks
				// whichever thread runs this Runnable until the batch ends. The three checked
				// exceptions are only printed, so a shell failure never reaches the user.
				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
				try {
					RootTools.getShell(true).add(command).waitForFinish();
				} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
				}});
				} else {
					CharSequence txt = "Do you have root permissions ?";
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(activity, txt, duration);
					toast.show();
					// Asks the user to grant superuser access after the toast; the Apply handler
					// still goes on to the tweak blocks below.
					RootTools.offerSuperUser(activity);
					}
				} else {
			// Display a message on screen
					CharSequence txt = "Busybox not found ! Please install it !";
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(activity, txt, duration);
					toast.show();
					RootTools.offerBusyBox(activity);
				    }
        	//SQLite Optimization
        	if (sqlite3 == 1) {
    			if (RootTools.isBusyboxAvailable()) {
    				// Makes the sqlite3 binary executable, then deletes every line of an earlier
    				// database loop by its own text (header, for line, .db find line, VACUUM and
    				// REINDEX) before appending the loop again. Pressing Apply twice therefore
    				// leaves one copy.
    				if (RootTools.isRootAvailable()) {
    				//Creating the tweak
    				CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"chmod 777 /system/xbin/sqlite3",
                    		"sed -i '/Optimization of all sqlite3 databases each boot/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/for sqlite3 in /d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/VACUUM;/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/\\.db/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/REINDEX;/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/-iname \"*.db/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"### Pimp my Rom : Optimization of all sqlite3 databases each boot\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"for sqlite3 in \\\\\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"\\`busybox find /data -iname \\\"*.db\\\"\\`; do \\\\\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"/system/xbin/sqlite3 \\$sqlite3 'VACUUM;';\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"/system/xbin/sqlite3 \\$sqlite3 'REINDEX;'; done;\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
    				// Escaping example: the Java text \\\\ becomes \\ inside the shell's double
    				// quotes, and echo writes a single backslash, so the for line and the find
    				// line end in a line continuation. \\$sqlite3 and \\` likewise reach the file
    				// as a literal $sqlite3 and a backtick. The written loop finds *.db files
    				// under /data, ignoring case, and runs VACUUM then REINDEX on each.
    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
    				try {
    					RootTools.getShell(true).add(command).waitForFinish();
    				} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						} catch (IOException e1) {
    							e1.printStackTrace();
    						} catch (TimeoutException e1) {
    							e1.printStackTrace();
    						}
    				}});
    				}
    		  	  }
    			}
        	//EXT4 File-Systems Optimization
        	if (ext4 == 1) {
    			if (RootTools.isBusyboxAvailable()) {
    				// All three appended mount lines contain nodiratime, so the second sed deletes
    				// every one of them, along with the header, on the next Apply or Remove. Any
    				// new mount line for this tweak must keep that word, or Remove will leave it
    				// behind. The lines remount /system, /data and /cache with the listed options
    				// each time the script runs.
    				if (RootTools.isRootAvailable()) {
    				//Creating the tweak
    				CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"sed -i '/Ext4 File-Systems optimization & instant-mount/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/nodiratime/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"### Pimp my Rom : Ext4 File-Systems optimization & instant-mount\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"busybox mount -o remount,noatime,noauto_da_alloc,nodiratime,barrier=0,nobh /system\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"busybox mount -o remount,noatime,noauto_da_alloc,nosuid,nodev,nodiratime,barrier=0,nobh /data\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"busybox mount -o remount,noatime,noauto_da_alloc,nosuid,nodev,nodiratime,barrier=0,nobh /cache\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
    				try {
    					RootTools.getShell(true).add(command).waitForFinish();
    				} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						} catch (IOException e1) {
    							e1.printStackTrace();
    						} catch (TimeoutException e1) {
    							e1.printStackTrace();
    						}
    				}});
    				}
    		  	  }
    			}
        	//Internal SD Tweaks
			if (intsd == 1){
				if (RootTools.isBusyboxAvailable()) {
					// Nested quotes: the shell reads "echo "8" > path" as one word, so the file
					// receives echo 8 > /sys/block/mtdblock0/bdi/read_ahead_kb with the inner
					// quotes gone. The bdi pattern deletes every earlier bdi line, including those
					// from the External SD block, before this batch writes its own set. Both SD
					// blocks write and delete the same header text.
					if (RootTools.isRootAvailable()) {
					//Creating our script
					CommandCapture command = new CommandCapture(0,
							"busybox mount -o rw,remount /system",
							"busybox mount -o rw,remount /sys",
							"sed -i '/External SD/d' /system/etc/init.d/99Pimp_my_Rom",
							"sed -i '/mtdblock0/d' /system/etc/init.d/99Pimp_my_Rom",
							"sed -i '/bdi/d' /system/etc/init.d/99Pimp_my_Rom",
							"echo \"### Pimp my Rom : External SD I/O Tweaks\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"8\" > /sys/block/mtdblock0/bdi/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"8\" > /sys/block/mtdblock1/bdi/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"8\" > /sys/block/mtdblock2/bdi/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"8\" > /sys/block/mtdblock3/bdi/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:0/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:1/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:2/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:3/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:4/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:5/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:6/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:7/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"4096\" > /sys/devices/virtual/bdi/179:0/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"4096\" > /sys/devices/virtual/bdi/default/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"97\" > /sys/devices/virtual/bdi/179:0/max_ratio\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"97\" > /sys/devices/virtual/bdi/default/max_ratio\" >> /system/etc/init.d/99Pimp_my_Rom",
							"echo \"echo \"4096\" > /sys/devices/virtual/bdi/179:0/read_ahead_kb;\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
					// Appends four mtdblock read-ahead lines, the virtual bdi read-ahead and
					// max_ratio lines, then the header-tagged set ends with the /system remount
					// back to read-only.
					Helper.ROOT_WORK.execute(new Runnable() { public void run() {
					try {
						RootTools.getShell(true).add(command).waitForFinish();
					} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
					}});
					}
				} 
			}
			//External SD Tweaks
	        if (extsd == 1) {
			if (RootTools.isBusyboxAvailable()) {
				// The sed pattern virtual\/bdi, with the slash escaped for sed, matches only the
				// /sys/devices/virtual/bdi lines. mtdblock lines written by the internal block
				// survive it. The lines appended here are the same virtual bdi set the internal
				// block writes.
				if (RootTools.isRootAvailable()) {
				//Creating our script
				CommandCapture command = new CommandCapture(0,
						"busybox mount -o rw,remount /system",
						"busybox mount -o rw,remount /sys",
						"sed -i '/External SD/d' /system/etc/init.d/99Pimp_my_Rom",
						"sed -i '/virtual\\/bdi/d' /system/etc/init.d/99Pimp_my_Rom",
						"echo \"### Pimp my Rom : External SD I/O Tweaks\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:0/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:1/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:2/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:3/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:4/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:5/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:6/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"128\" > /sys/devices/virtual/bdi/7:7/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"4096\" > /sys/devices/virtual/bdi/179:0/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"4096\" > /sys/devices/virtual/bdi/default/read_ahead_kb\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"97\" > /sys/devices/virtual/bdi/179:0/max_ratio\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"97\" > /sys/devices/virtual/bdi/default/max_ratio\" >> /system/etc/init.d/99Pimp_my_Rom",
						"echo \"echo \"4096\" > /sys/devices/virtual/bdi/179:0/read_ahead_kb;\" >> /system/etc/init.d/99Pimp_my_Rom",
                		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                		"busybox mount -o ro,remount /system");
				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
				try {
					RootTools.getShell(true).add(command).waitForFinish();
				} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
				}});
				}
			}
        	}
        	//ZipAlign
			if (zipalign == 1) {
				if (RootTools.isBusyboxAvailable()) {
					// The relative cds walk from /system/xbin up to /system and then into
					// /system/etc/init.d, so the two wget calls save into those directories under
					// their remote file names. chmod 766 gives execute permission on the binary to
					// its owner alone.
					if (RootTools.isRootAvailable()) {
					// Downloading the Script
					String url = "http://downloads.example/pimpmyrom/zipalign/S90zipalign";
					CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"cd /system/xbin",
                    		"wget http://downloads.example/pimpmyrom/zipalign/xbin/zipalign",
                    		"chmod 766 zipalign",
                    		"cd ../",
                    		"cd etc/init.d",
                    		"wget " + url,
                    		"chmod 777 /system/etc/init.d/*",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
					Helper.ROOT_WORK.execute(new Runnable() { public void run() {
					try {
						RootTools.getShell(true).add(command).waitForFinish();
					} catch (InterruptedException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							} catch (TimeoutException e1) {
								e1.printStackTrace();
							}
					}});
					}
				}
        	}
        	//Battery Tweaks
        	if (battery == 1) {
    			if (RootTools.isBusyboxAvailable()) {
    				// sed matches substrings, so the patterns irty_expire_centisecs and
    				// irty_writeback_centisecs catch the full dirty_ lines written below. The
    				// values are in centiseconds, as the kernel file names state: 500 is 5 seconds
    				// and 1000 is 10 seconds.
    				if (RootTools.isRootAvailable()) {
    				//Creating the battery savings tweak
    				CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"sed -i '/Battery Savings/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/irty_expire_centisecs/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/irty_writeback_centisecs/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"### Pimp my Rom : Battery Savings\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"echo \"500\" > /proc/sys/vm/dirty_expire_centisecs\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"echo \"echo \"1000\" > /proc/sys/vm/dirty_writeback_centisecs\" >> /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
    				try {
    					RootTools.getShell(true).add(command).waitForFinish();
    				} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						} catch (IOException e1) {
    							e1.printStackTrace();
    						} catch (TimeoutException e1) {
    							e1.printStackTrace();
    						}
    				}});
    				}
    		  	  }
    			}
	        //Camera
			if (camera == 1) {
    			if (RootTools.isBusyboxAvailable()) {
    				// Each key is first deleted by name alone, whatever its old value, and then
    				// appended with the new value. The setprop calls send the same pairs to the
    				// running property service. The last sed drops blank lines from build.prop.
    				// The Remove handler's patterns carry these exact values, so a value changed
    				// here must be changed there too.
    				if (RootTools.isRootAvailable()) {
    				//Increase photo and video recording quality tweak
    				CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"sed -i '/Increase photo and video recording quality/d' /system/build.prop",
                    		"sed -i '/ro.media.dec.jpeg.memcap/d' /system/build.prop",
                    		"sed -i '/ro.media.enc.hprof.vid.bps/d' /system/build.prop",
                    		"sed -i '/ro.media.capture.maxres/d' /system/build.prop",
                    		"sed -i '/ro.media.panorama.defres/d' /system/build.prop",
                    		"sed -i '/ro.media.panorama.frameres/d' /system/build.prop",
                    		"sed -i '/ro.camcorder.videoModes/d' /system/build.prop",
                    		"sed -i '/ro.media.enc.hprof.vid.fps/d' /system/build.prop",
                    		"echo \"### Pimp my Rom : Increase photo and video recording quality\" >> /system/build.prop",
                    		"echo \"ro.media.dec.jpeg.memcap=8000000\" >> /system/build.prop",
                    		"echo \"ro.media.enc.hprof.vid.bps=8000000\" >> /system/build.prop",
                    		"echo \"ro.media.capture.maxres=8m\" >> /system/build.prop",
                    		"echo \"ro.media.panorama.defres=3264x1840\" >> /system/build.prop",
                    		"echo \"ro.media.panorama.frameres=1280x720\" >> /system/build.prop",
                    		"echo \"ro.camcorder.videoModes=true\" >> /system/build.prop",
                    		"echo \"ro.media.enc.hprof.vid.fps=65\" >> /system/build.prop",
                    		"setprop ro.media.dec.jpeg.memcap 8000000",
                    		"setprop ro.media.enc.hprof.vid.bps 8000000",
                    		"setprop ro.media.capture.maxres 8m",
                    		"setprop ro.media.panorama.defres 3264x1840",
                    		"setprop ro.media.panorama.frameres 1280x720",
                    		"setprop ro.camcorder.videoModes true",
                    		"setprop ro.media.enc.hprof.vid.fps 65",
                    		"sed -i '/^$/d' /system/build.prop",
                    		"busybox mount -o ro,remount /system");
    				// Unlike the init.d tweaks, this batch edits build.prop directly and ends
    				// without a chmod.
    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
    				try {
    					RootTools.getShell(true).add(command).waitForFinish();
    				} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						} catch (IOException e1) {
    							e1.printStackTrace();
    						} catch (TimeoutException e1) {
    							e1.printStackTrace();
    						}
    				}});
    				}
    		  	  }
    			}
        	//jpg Quality Camera
			if (jpg == 1) {
    			if (RootTools.isBusyboxAvailable()) {
    				// Deletes the header and the exact quality line before appending both again,
    				// so each Apply leaves one copy.
    				if (RootTools.isRootAvailable()) {
    				//Increase jpg quality tweak
    				CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"sed -i '/Increase jpg quality to 100/d' /system/build.prop",
                    		"sed -i '/ro.media.enc.jpeg.quality=100/d' /system/build.prop",
                    		"echo \"### Pimp my Rom :  Increase jpg quality to 100%\" >> /system/build.prop",
                    		"echo \"ro.media.enc.jpeg.quality=100\" >> /system/build.prop",
                    		"sed -i '/^$/d' /system/build.prop",
                    		"busybox mount -o ro,remount /system");
    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
    				try {
    					RootTools.getShell(true).add(command).waitForFinish();
    				} catch (InterruptedException e1) {
    							e1.printStackTrace();
    						} catch (IOException e1) {
    							e1.printStackTrace();
    						} catch (TimeoutException e1) {
    							e1.printStackTrace();
    						}
    				}});
    				}
    		  	  }
    			}
		    // Unlike the other tweak blocks, this one answers missing BusyBox with another install
		    // offer, on top of the one made at the start of the handler.
		    if (flash == 1) {
				if (RootTools.isBusyboxAvailable()) {
					//Good Flashlight intensity & camera-flash quality
					if (RootTools.isRootAvailable()) {
					// sed matches substrings, so the flash pattern also hits flashMinV and
					// flashIntensity, and the torch pattern hits torchIntensity. These two
					// deletions clear all four keys written below. Here blank lines are removed
					// before the append rather than after it.
					CommandCapture command = new CommandCapture(0,
		    				"busybox mount -o rw,remount /system",
		    				"sed -i '/Better Flashlight intensity/d' /system/build.prop",
		    				"sed -i '/ro.media.capture.flash/d' /system/build.prop",
		    				"sed -i '/ro.media.capture.torch/d' /system/build.prop",
		                    "sed -i '/^$/d' /system/build.prop",
		                    "echo \"### Pimp my Rom : Better Flashlight intensity & camera-flash quality\" >> /system/build.prop",
		                    "echo \"ro.media.capture.flash=led\" >> /system/build.prop",
		                    "echo \"ro.media.capture.flashMinV=3300000\" >> /system/build.prop",
		                    "echo \"ro.media.capture.torchIntensity=65\" >> /system/build.prop",
		                    "echo \"ro.media.capture.flashIntensity=70\" >> /system/build.prop",
		                    "busybox mount -o ro,remount /system");
					Helper.ROOT_WORK.execute(new Runnable() { public void run() {
					try {
						RootTools.getShell(true).add(command).waitForFinish();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (TimeoutException e1) {
						e1.printStackTrace();
					}
					}});
					}
				} else {
					// Ask for Busybox
					RootTools.offerBusyBox(activity);
				    }
		    	}
        	//quick power on
			if (quick == 1) {
    			if (RootTools.isBusyboxAvailable()) {
    				// Same delete-then-append shape on build.prop, with a single key.
    				if (RootTools.isRootAvailable()) {
    				//Creating the tweak
    				CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"sed -i '/Enable Quick Power-On mode to reduce boot-time/d' /system/build.prop",
                    		"sed -i '/ro.config.hw_quickpoweron=true/d' /system/build.prop",
                    		"sed -i '/^$/d' /system/build.prop",
                    		"echo \"### Pimp my Rom :  Enable Quick Power-On mode to reduce boot-time\" >> /system/build.prop",
                    		"echo \"ro.config.hw_quickpoweron=true\" >> /system/build.prop",
                    		"busybox mount -o ro,remount /system");
    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
    				try {
    							RootTools.getShell(true).add(command).waitForFinish();
    						} catch (InterruptedException e1) {
    								e1.printStackTrace();
    							} catch (IOException e1) {
    								e1.printStackTrace();
    							} catch (TimeoutException e1) {
    								e1.printStackTrace();
    							}
    				}});
    				}
    		  	    }
    			}
			//AlertDialog for Reboot Now
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);	 
            // set title
            alertDialogBuilder.setTitle("Reboot Now ?");
 
            // set dialog message
            alertDialogBuilder
                .setMessage("Reboot needed to apply new changes, do you want to reboot now ?")
                .setCancelable(false)
                .setPositiveButton("Yes, Reboot !",new DialogInterface.OnClickListener() {
                    // Positive choice: checks BusyBox and root again, then queues one reboot
                    // command on the same executor as the tweak batches. Nothing in this handler
                    // orders the reboot after those batches.
                    public void onClick(DialogInterface dialog,int id) {
                    	if (RootTools.isBusyboxAvailable()) {
							if (RootTools.isRootAvailable()) {
					    	// Reboot Now
								CommandCapture command = new CommandCapture(0,
			                    		"reboot");
			    				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
			    				try {
			    					RootTools.getShell(true).add(command).waitForFinish();
			    				} catch (InterruptedException e1) {
			    							e1.printStackTrace();
			    						} catch (IOException e1) {
			    							e1.printStackTrace();
			    						} catch (TimeoutException e1) {
			    							e1.printStackTrace();
			    						}
			    				}});
							} else {
							// Display a message on screen
									Context context = activity.getApplicationContext();
									CharSequence txt = "Do you have root permissions ?";
									int duration = Toast.LENGTH_LONG;

									Toast toast = Toast.makeText(context, txt, duration);
									toast.show();
									RootTools.offerSuperUser(activity);
									}
								} else {
								// Display a message on screen
										Context context = activity.getApplicationContext();
										CharSequence txt = "Busybox not found ! Please install it !";
										int duration = Toast.LENGTH_LONG;

										Toast toast = Toast.makeText(context, txt, duration);
										toast.show();
										RootTools.offerBusyBox(activity);
									}
                    }
                  })
                .setNegativeButton("No, keep Pimpin' !",new DialogInterface.OnClickListener() {
                    // setCancelable(false) above stops back presses and outside taps from closing
                    // the prompt, so one of the two buttons must be pressed.
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
 
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
 
                // show it
                alertDialog.show();
              //A progress dialog
								final Dialog dialog = new Dialog(activity);
						        // A plain Dialog using the spinner layout. Its text view is looked
						        // up inside the dialog's own content, not in the fragment's view.
						        dialog.setContentView(R.layout.activity_dialog_spin);
						        dialog.setTitle("Please Wait...");
						        
						        TextView text = (TextView) dialog.findViewById(R.id.textView1);
						        text.setText("Applying Selected Tweaks...");
                                dialog.show();
                                // The wait lasts a fixed 3000 ms and is not tied to the queued
                                // jobs finishing. The TimerTask runs on the Timer's own background
                                // thread, and a single run ends it.
                                final Timer t = new Timer();
                                t.schedule(new TimerTask() {
                            		public void run() {
                            			dialog.dismiss(); // when the task active then close the dialog
                            			t.cancel(); // also stop the timer thread
                            		}
                            	}, 3000); // after 3 second (or 3000 miliseconds), the task will be active.
		}
	};
	
	/**
	 * Remove handler. It follows Apply's order: shebang refresh, then one delete-only batch per
	 * set flag, then the same reboot prompt and timed dialog. Only tweaks whose box is ticked now
	 * are stripped, so to undo a tweak the user ticks it and presses Remove.
	 */
	private View.OnClickListener removeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// Same shebang batch as in Apply; it runs even when every flag is 0.
			if (RootTools.isBusyboxAvailable()) {
				if (RootTools.isRootAvailable()) {
				//Creating our shebang script
				CommandCapture command = new CommandCapture(0,
                		"busybox mount -o rw,remount /system",
                		"sed -i '/mount -o/d' /system/etc/shebang.sh",
                		"sed -i '/99Pimp_my_Rom/d' /system/etc/shebang.sh",
                		"echo \"mount -o rw,remount /system\" >> /system/etc/shebang.sh",
                		"echo \"sed -i '1 c\\#!/system/bin/sh' /system/etc/init.d/99Pimp_my_Rom\" >> /system/etc/shebang.sh",
                		"echo \"mount -o ro,remount /system\" >> /system/etc/shebang.sh",
                        "cd /system/etc",
                        "sh shebang.sh",
                        "chmod -R 777 /system/etc/sysctl.conf",
                        "chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                		"busybox mount -o ro,remount /system");
				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
				try {
					RootTools.getShell(true).add(command).waitForFinish();
				} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
				}});
				} else {
					// Display a message on screen
					Context context = activity.getApplicationContext();
					CharSequence txt = "Do you have root permissions ?";
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(context, txt, duration);
					toast.show();
					RootTools.offerSuperUser(activity);
					}
				} else {
				// Display a message on screen
					Context context = activity.getApplicationContext();
					CharSequence txt = "Busybox not found ! Please install it !";
					int duration = Toast.LENGTH_LONG;

					Toast toast = Toast.makeText(context, txt, duration);
					toast.show();
					RootTools.offerBusyBox(activity);
					}
        	//SQLite Optimization
			if (sqlite3 == 1) {
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// The same six deletions as in Apply, with nothing appended afterwards, so
						// the boot-time database loop is gone from the script.
						CommandCapture command = new CommandCapture(0,
								"busybox mount -o rw,remount /system",
								"chmod 777 /system/xbin/sqlite3",
								"sed -i '/Optimization of all sqlite3 databases each boot/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/for sqlite3 in /d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/VACUUM;/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/\\.db/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/REINDEX;/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/-iname \"*.db/d' /system/etc/init.d/99Pimp_my_Rom",
								"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
								"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
								"busybox mount -o ro,remount /system");
						Helper.ROOT_WORK.execute(new Runnable() { public void run() {
						try {
							RootTools.getShell(true).add(command).waitForFinish();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
						}});
					}
				}
			}
        	//EXT4 File-Systems Optimization
			if (ext4 == 1) {
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// Deletes the header and every nodiratime mount line. Nothing here
						// remounts /data, /system or /cache, so the options already in effect are
						// left as they are.
						CommandCapture command = new CommandCapture(0,
								"busybox mount -o rw,remount /system",
								"sed -i '/Ext4 File-Systems optimization & instant-mount/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/nodiratime/d' /system/etc/init.d/99Pimp_my_Rom",
								"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
								"busybox mount -o ro,remount /system");
						Helper.ROOT_WORK.execute(new Runnable() { public void run() {
						try {
							RootTools.getShell(true).add(command).waitForFinish();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
						}});
					}
				}
			}
			//Internal SD Tweaks
        	if (intsd == 1) {
        		if (RootTools.isBusyboxAvailable()) {
        			if (RootTools.isRootAvailable()) {
            		// The bdi pattern deletes every bdi line, so the External SD block's lines go
            		// too. For example, the mtdblock1 line contains bdi and is removed even though
            		// only mtdblock0 is named.
            		CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"busybox mount -o rw,remount /sys",
                    		"sed -i '/External SD/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/mtdblock0/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/bdi/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
        				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
        				try {
        					RootTools.getShell(true).add(command).waitForFinish();
        				} catch (InterruptedException e1) {
        						e1.printStackTrace();
        					} catch (IOException e1) {
        						e1.printStackTrace();
        					} catch (TimeoutException e1) {
        						e1.printStackTrace();
        					}
        				}});
        					}
				}
        		}
        	//External SD Tweaks
        	if (extsd == 1) {
        		if (RootTools.isBusyboxAvailable()) {
        			if (RootTools.isRootAvailable()) {
            		// Here the pattern is plain bdi, broader than Apply's virtual\/bdi, so the
            		// internal block's mtdblock lines are deleted as well.
            		CommandCapture command = new CommandCapture(0,
                    		"busybox mount -o rw,remount /system",
                    		"busybox mount -o rw,remount /sys",
                    		"sed -i '/External SD/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"sed -i '/bdi/d' /system/etc/init.d/99Pimp_my_Rom",
                    		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                    		"busybox mount -o ro,remount /system");
        				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
        				try {
        					RootTools.getShell(true).add(command).waitForFinish();
        				} catch (InterruptedException e1) {
        						e1.printStackTrace();
        					} catch (IOException e1) {
        						e1.printStackTrace();
        					} catch (TimeoutException e1) {
        						e1.printStackTrace();
        					}
        				}});
        					}
				}
        		}
        	//ZipAlign
        	if (zipalign == 1) {
        		if (RootTools.isBusyboxAvailable()) {
        			if (RootTools.isRootAvailable()) {
        				// rm -f deletes the downloaded init.d script and does not fail when it is
        				// already absent; the chmod lines are the same as in Apply.
        				CommandCapture command = new CommandCapture(0,
                        		"busybox mount -o rw,remount /system",
                        		"rm -f /system/etc/init.d/S90zipalign",
                        		"chmod 777 /system/etc/init.d/*",
                        		"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
                        		"busybox mount -o ro,remount /system");
        				Helper.ROOT_WORK.execute(new Runnable() { public void run() {
        				try {
        					RootTools.getShell(true).add(command).waitForFinish();
        				} catch (InterruptedException e1) {
        						e1.printStackTrace();
        					} catch (IOException e1) {
        						e1.printStackTrace();
        					} catch (TimeoutException e1) {
        						e1.printStackTrace();
        					}
        				}});
        					}
				}
        		}
        	//Battery Tweaks
        	if (battery == 1) {
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// These patterns spell out the full dirty_ names, unlike Apply's, and
						// match the same two lines.
						CommandCapture command = new CommandCapture(0,
								"busybox mount -o rw,remount /system",
								"sed -i '/Battery Savings/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/dirty_expire_centisecs/d' /system/etc/init.d/99Pimp_my_Rom",
								"sed -i '/dirty_writeback_centisecs/d' /system/etc/init.d/99Pimp_my_Rom",
								"chmod 777 /system/etc/init.d/99Pimp_my_Rom",
								"busybox mount -o ro,remount /system");
						Helper.ROOT_WORK.execute(new Runnable() { public void run() {
						try {
							RootTools.getShell(true).add(command).waitForFinish();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
						}});
					}
				}
			}
	        //Camera
        	if (camera == 1) {
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// Each pattern carries the full key=value that Apply writes, for example
						// ro.media.capture.maxres=8m. A line for the same key holding another
						// value does not match and stays in build.prop.
						CommandCapture command = new CommandCapture(0,
								"busybox mount -o rw,remount /system",
								"sed -i '/Increase photo and video recording quality/d' /system/build.prop",
								"sed -i '/ro.media.dec.jpeg.memcap=8000000/d' /system/build.prop",
								"sed -i '/ro.media.enc.hprof.vid.bps=8000000/d' /system/build.prop",
								"sed -i '/ro.media.capture.maxres=8m/d' /system/build.prop",
								"sed -i '/ro.media.panorama.defres=3264x1840/d' /system/build.prop",
								"sed -i '/ro.media.panorama.frameres=1280x720/d' /system/build.prop",
								"sed -i '/ro.camcorder.videoModes=true/d' /system/build.prop",
								"sed -i '/ro.media.enc.hprof.vid.fps=65/d' /system/build.prop",
								"sed -i '/^$/d' /system/build.prop",
								"busybox mount -o ro,remount /system");
						Helper.ROOT_WORK.execute(new Runnable() { public void run() {
						try {
							RootTools.getShell(true).add(command).waitForFinish();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
						}});
					}
				}
			}
        	//jpg Quality Camera
			if (jpg == 1) {
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// Deletes the header and the quality line, then any blank lines, and
						// appends nothing.
						CommandCapture command = new CommandCapture(0,
														"busybox mount -o rw,remount /system",
														"sed -i '/Increase jpg quality to 100/d' /system/build.prop",
														"sed -i '/ro.media.enc.jpeg.quality=100/d' /system/build.prop",
														"sed -i '/^$/d' /system/build.prop",
														"busybox mount -o ro,remount /system");
						Helper.ROOT_WORK.execute(new Runnable() { public void run() {
						try {
							RootTools.getShell(true).add(command).waitForFinish();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
						}});
					}
				}
			}
        	//flashlight
        	if (flash == 1) {
				// As in Apply, only this block offers BusyBox again when it is missing.
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// Same substring patterns as in Apply, so all four flash and torch keys
						// are deleted.
						CommandCapture command = new CommandCapture(0,
								"busybox mount -o rw,remount /system",
								"sed -i '/Better Flashlight intensity/d' /system/build.prop",
								"sed -i '/ro.media.capture.flash/d' /system/build.prop",
								"sed -i '/ro.media.capture.torch/d' /system/build.prop",
								"sed -i '/^$/d' /system/build.prop",
								"busybox mount -o ro,remount /system");
						Helper.ROOT_WORK.execute(new Runnable() { public void run() {
						try {
							RootTools.getShell(true).add(command).waitForFinish();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (TimeoutException e1) {
							e1.printStackTrace();
						}
						}});
					}
				} else {
					// Ask for Busybox
					RootTools.offerBusyBox(activity);
				}
			}
        	//quick power on
        	if (quick == 1) {
				if (RootTools.isBusyboxAvailable()) {
					if (RootTools.isRootAvailable()) {
						// Deletes the single quick power-on key and its header, then blank lines.
						CommandCapture command = new CommandCapture(0,
								"busybox mount -o rw,remount /system",
								"sed -i '/Enable Quick Power-On mode to reduce boot-time/d' /system/build.prop",
								"sed -i '/ro.config.hw_quickpoweron=true/d' /system/build.prop",
								"sed -i '/^$/d' /system/build.prop",
								"busybox mount -o ro,remount /system");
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
					}
				}
			}
        //AlertDialog for Reboot Now
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);	 
        // set title
        alertDialogBuilder.setTitle("Reboot Now ?");
        // set dialog message
        alertDialogBuilder
            .setMessage("Reboot needed to apply new changes, do you want to reboot now ?")
            .setCancelable(false)
            .setPositiveButton("Yes, Reboot !",new DialogInterface.OnClickListener() {
                // Same reboot path as in the Apply dialog: checks BusyBox and root again, then
                // queues one reboot command.
                public void onClick(DialogInterface dialog,int id) {
                	if (RootTools.isBusyboxAvailable()) {
						if (RootTools.isRootAvailable()) {
				    	// Reboot Now
							CommandCapture command = new CommandCapture(0,
		                    		"reboot");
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
						// Display a message on screen
								Context context = activity.getApplicationContext();
								CharSequence txt = "Do you have root permissions ?";
								int duration = Toast.LENGTH_LONG;

								Toast toast = Toast.makeText(context, txt, duration);
								toast.show();
								RootTools.offerSuperUser(activity);
								}
							} else {
								// Display a message on screen
										Context context = activity.getApplicationContext();
										CharSequence txt = "Busybox not found ! Please install it !";
										int duration = Toast.LENGTH_LONG;

										Toast toast = Toast.makeText(context, txt, duration);
										toast.show();
										RootTools.offerBusyBox(activity);
									}
                }
              })
            .setNegativeButton("No, keep Pimpin' !",new DialogInterface.OnClickListener() {
                // Closes the prompt only; the queued removal batches go ahead either way.
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                }
            });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
      //A progress dialog
				final Dialog dialog = new Dialog(activity);
		        // Same spinner dialog as in Apply, with removal wording.
		        dialog.setContentView(R.layout.activity_dialog_spin);
		        dialog.setTitle("Un-Pimpin'...");
		        
		        TextView text = (TextView) dialog.findViewById(R.id.textView1);
		        text.setText("Removing Selected Tweaks...");
                        dialog.show();
                        // Closes the dialog after the same fixed 3000 ms, independent of the
                        // queued removal jobs.
                        final Timer t = new Timer();
                        t.schedule(new TimerTask() {
                    		public void run() {
                    			dialog.dismiss(); // when the task active then close the dialog
                    			t.cancel(); // also stop the timer thread
                    		}
                    	}, 3000); // after 3 second (or 3000 miliseconds), the task will be active.
        }
	};
}
