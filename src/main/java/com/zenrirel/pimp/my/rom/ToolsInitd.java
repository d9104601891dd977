/*
 * Provides a screen with two buttons that add and check init.d boot-script support on a rooted
 * device. Both click handlers first require busybox and then root through RootTools; if either is
 * missing they show a toast and offer to install it. Activate shows a reboot prompt and a
 * seven-second wait dialog, then hands one long root shell script to Helper.ROOT_WORK. That script
 * remounts /system writable, hooks run-parts of /system/etc/init.d into install-recovery.sh and
 * sysinit, writes two init.d scripts and remounts /system read-only. Verify only checks that the
 * init.d folder and install-recovery.sh exist, and the options menu opens the app's other
 * sections.
 */
package com.zenrirel.pimp.my.rom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.stericson.RootTools.Command;
import com.stericson.RootTools.CommandCapture;
import com.stericson.RootTools.RootTools;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

public class ToolsInitd extends SherlockFragment {

	/**
	 * Host activity captured in onCreateView; both click listeners use it for toasts, dialogs and
	 * RootTools offers, and the menu uses it to build intents.
	 */
	private SherlockFragmentActivity activity;
	private ScrollView scrollView;
	/**
	 * Path of the test script that the Activate script writes into init.d.
	 */
	private static final String initd = "/system/etc/init.d/00testinitd";
	public int jit = 0;
	public int d2c = 0;
	public int bind = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// invoked.
		setHasOptionsMenu(true);
		activity = super.getSherlockActivity();
		this.scrollView = (ScrollView) inflater.inflate(
				R.layout.tools_initd, container, false);

		// The listener fields are set by field initializers when the fragment is constructed, so
		// they are already non-null when onCreateView attaches them here.
		Apply = (Button) scrollView.findViewById(R.id.button1);
		Apply.setOnClickListener(ApplyListener);
		Verify = (Button) scrollView.findViewById(R.id.button2);
		Verify.setOnClickListener(VerifyListener);
		
		return this.scrollView;
	}

	/**
	 * Reports whether the test script written by Activate exists at the fixed initd path.
	 */
	public boolean fileExistsInSD(String sFileName) {
		return new File(initd).exists();
	}

	Button Apply = null;
	private View.OnClickListener ApplyListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Busybox is checked before root, so a device missing both is offered busybox first;
			// the script below calls busybox for its remounts.
			if (RootTools.isBusyboxAvailable()) {
				if (RootTools.isRootAvailable()) {

					// The reboot prompt is only shown here; neither of its buttons starts or waits
					// for the install script, which is handed on further down in the same click.
					final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							activity);

					// set title
					alertDialogBuilder.setTitle("Reboot Now ?");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Reboot needed to apply new changes, do you want to reboot now ?")
							.setCancelable(false)
							.setPositiveButton("Yes, Reboot !",
									new DialogInterface.OnClickListener() {
										// Busybox and root are checked again because the user
										// answers this prompt some time after the original click.
										public void onClick(
												DialogInterface dialog, int id) {

											if (RootTools.isBusyboxAvailable()) {
												if (RootTools.isRootAvailable()) {

													// The reboot goes through the root shell on
													// Helper.ROOT_WORK so the main thread never blocks
													// on waitForFinish; failures are only printed to the
													// log.
													final CommandCapture command = new CommandCapture(
															0, "reboot");
													Helper.ROOT_WORK.execute(new Runnable() { public void run() {
													try {
														RootTools
																.getShell(true)
																.add(command)
																.waitForFinish();
													} catch (InterruptedException e) {
														e.printStackTrace();
													} catch (IOException e) {
														e.printStackTrace();
													} catch (TimeoutException e) {
														e.printStackTrace();
													}
													}});
												} else {
													Context context = activity;
													CharSequence text = "Do you have root permissions ?";
													int duration = Toast.LENGTH_LONG;
													Toast toast = Toast
															.makeText(context,
																	text,
																	duration);
													toast.show();
													RootTools.offerSuperUser(activity);
												}
											} else {
												Context context = activity;
												CharSequence text = "Busybox not found ! Please install it !";
												int duration = Toast.LENGTH_LONG;
												Toast toast = Toast.makeText(
														context, text,
														duration);
												toast.show();
												RootTools.offerBusyBox(activity);
											}
										}
									})
							.setNegativeButton("No, keep Pimpin' !",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Declining only closes the prompt; the install script
											// still runs and "Done !" is still scheduled.
											dialog.cancel();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();

					// The wait dialog is closed by a fixed timer rather than by the script
					// finishing, so it can disappear before or after the root work completes.
					final Dialog dialog = new Dialog(activity);
					dialog.setContentView(R.layout.activity_dialog_spin);
					dialog.setTitle("Please Wait...");
					TextView text = (TextView) dialog
							.findViewById(R.id.textView1);
					text.setText("Installing Init.d Support...");
					dialog.show();
					// A Timer runs its task on its own background thread; cancelling it inside the
					// task ends that thread after the single run.
					final Timer t = new Timer();
					t.schedule(new TimerTask() {
						public void run() {
							dialog.dismiss(); // close the wait dialog
							t.cancel(); // also stop the timer thread
						}
					}, 7000); // runs after 7 seconds

					// Each string is one line fed to the same root shell, so each if/then/else/fi
					// block spans several entries and their order matters: /system is remounted
					// writable first and read-only last. For an existing install-recovery.sh or
					// sysinit, the hook lines are appended, then the awk filter keeps the first
					// copy of each hook line or blank line and drops later copies, leaving other
					// lines alone. For example, after a second run the file holds "# init.d
					// support" twice and only the first survives. The filtered text goes through a
					// /sdcard temp file and is written back with cat.
					final Command command = new Command(
							0,
							"busybox mount -o remount,rw -t auto /system",
							"if [ -e /system/etc/install-recovery.sh ]",
							"then",
							"echo \"# init.d support\" >> /system/etc/install-recovery.sh",
							"echo \"run-parts /system/etc/init.d/\" >> /system/etc/install-recovery.sh",
							"echo \"\" >> /system/etc/install-recovery.sh",
							"awk '!($0 ~ \"^(# init.d support|run-parts /system/etc/init.d/)?$\" && x[$0]++)' /system/etc/install-recovery.sh > /sdcard/install-recovery.sh",
							"cat /sdcard/install-recovery.sh > /system/etc/install-recovery.sh",
							"echo \"\" >> /system/etc/install-recovery.sh",
							"rm /sdcard/install-recovery.sh",
							"else",
							"echo \"#!/system/bin/sh\" > /system/etc/install-recovery.sh",
							"echo \"# init.d support\" >> /system/etc/install-recovery.sh",
							"echo \"run-parts /system/etc/init.d/\" >> /system/etc/install-recovery.sh",
							"echo \"\" >> /system/etc/install-recovery.sh",
							"fi",
							"chmod 755 /system/etc/install-recovery.sh",
							"chown 0.0 /system/etc/install-recovery.sh",
							"if [ -e /system/etc/init.d ]",
							"then",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/08setperm",
							"echo \"#Script to set correct permissions to /system/etc/init.d folder by Nimbrel @ XDA 2012\" >> /system/etc/init.d/08setperm",
							"echo \"busybox mount -o remount,rw -t auto /system;\" >> /system/etc/init.d/08setperm",
							"echo \"busybox chmod -R 755 /system/etc/init.d;\" >> /system/etc/init.d/08setperm",
							"echo \"\" >> /system/etc/init.d/08setperm",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/00testinitd",
							"echo \"#Init.d Test\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /system\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /data\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"if [ -e /data/Test.log ]; then\" >> /system/etc/init.d/00testinitd",
							"echo \"rm /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"fi\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Nimbrel @ XDA 2012\" > /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Init.d is working !!!\" >> /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/08setperm",
							"echo \"#Script to set correct permissions to /system/etc/init.d folder by Nimbrel @ XDA 2012\" >> /system/etc/init.d/08setperm",
							"echo \"busybox mount -o remount,rw -t auto /system;\" >> /system/etc/init.d/08setperm",
							"echo \"busybox chmod -R 755 /system/etc/init.d;\" >> /system/etc/init.d/08setperm",
							"echo \"\" >> /system/etc/init.d/08setperm",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/00testinitd",
							"echo \"#Init.d Test\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /system\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /data\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"if [ -e /data/Test.log ]; then\" >> /system/etc/init.d/00testinitd",
							"echo \"rm /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"fi\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Nimbrel @ XDA 2012\" > /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Init.d is working !!!\" >> /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"else",
							"mkdir /system/etc/init.d",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/08setperm",
							"echo \"#Script to set correct permissions to /system/etc/init.d folder by Nimbrel @ XDA 2012\" >> /system/etc/init.d/08setperm",
							"echo \"busybox mount -o remount,rw -t auto /system;\" >> /system/etc/init.d/08setperm",
							"echo \"busybox chmod -R 755 /system/etc/init.d;\" >> /system/etc/init.d/08setperm",
							"echo \"\" >> /system/etc/init.d/08setperm",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/00testinitd",
							"echo \"#Init.d Test\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /system\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /data\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"if [ -e /data/Test.log ]; then\" >> /system/etc/init.d/00testinitd",
							"echo \"rm /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"fi\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Nimbrel @ XDA 2012\" > /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Init.d is working !!!\" >> /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/08setperm",
							"echo \"#Script to set correct permissions to /system/etc/init.d folder by Nimbrel @ XDA 2012\" >> /system/etc/init.d/08setperm",
							"echo \"busybox mount -o remount,rw -t auto /system;\" >> /system/etc/init.d/08setperm",
							"echo \"busybox chmod -R 755 /system/etc/init.d;\" >> /system/etc/init.d/08setperm",
							"echo \"\" >> /system/etc/init.d/08setperm",
							"echo \"#!/system/bin/sh\" > /system/etc/init.d/00testinitd",
							"echo \"#Init.d Test\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /system\" >> /system/etc/init.d/00testinitd",
							"echo \"busybox mount -o remount,rw -t auto /data\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"if [ -e /data/Test.log ]; then\" >> /system/etc/init.d/00testinitd",
							"echo \"rm /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"fi\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Nimbrel @ XDA 2012\" > /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"echo  \"Init.d is working !!!\" >> /data/Test.log\" >> /system/etc/init.d/00testinitd",
							"echo \"\" >> /system/etc/init.d/00testinitd",
							"fi",
							"chmod 755 /system/etc/init.d/08setperm",
							"chmod 755 /system/etc/init.d/00testinitd",
							"chown 0.0 /system/etc/init.d",
							"chown 0.0 /system/etc/init.d/08setperm",
							"chown 0.0 /system/etc/init.d/00testinitd",
							"if [ -e /system/bin/sysinit ]",
							"then",
							"echo \"#!/system/bin/sh\" >> /system/bin/sysinit",
							"echo \"# init.d support\" >> /system/bin/sysinit",
							"echo \"\" >> /system/bin/sysinit",
							"echo \"export PATH=/sbin:/system/sbin:/system/bin:/system/xbin\" >> /system/bin/sysinit",
							"echo \"/system/bin/logwrapper run-parts /system/etc/init.d\" >> /system/bin/sysinit",
							"echo \"\" >> /system/bin/sysinit",
							"awk '!($0 ~ \"^(#!/system/bin/sh|# init.d support|export PATH=/sbin:/system/sbin:/system/bin:/system/xbin|/system/bin/logwrapper run-parts /system/etc/init.d)?$\" && x[$0]++)' /system/bin/sysinit > /sdcard/sysinit",
							"cat /sdcard/sysinit > /system/bin/sysinit",
							"echo \"\" >> /system/bin/sysinit",
							"rm /sdcard/sysinit",

							"else", "echo \"#!/system/bin/sh\" > /system/bin/sysinit",
							"echo \"# init.d support\" >> /system/bin/sysinit",
							"echo \"\" >> /system/bin/sysinit",
							"echo \"export PATH=/sbin:/system/sbin:/system/bin:/system/xbin\" >> /system/bin/sysinit",
							"echo \"/system/bin/logwrapper run-parts /system/etc/init.d\" >> /system/bin/sysinit",
							"echo \"\" >> /system/bin/sysinit", "fi", "chmod 755 /system/bin/sysinit",
							"chown 0.2000 /system/bin/sysinit",
							"busybox mount -o ro,remount /system") {
						// Called with each line the install script prints. The quote escaping
						// turns it's into 'it'\''s': it closes the quote, adds an escaped quote
						// and reopens, so the shell rebuilds the original text. String.valueOf
						// writes a null line as the text null.
						@Override
						public void output(int id, String line) {
							// append each output line to a log file on the sdcard,
							// single-quoted so the shell does not interpret it
							final String command = "echo '" + String.valueOf(line).replace("'", "'\\''") + "' >> /sdcard/UNIVERSAL.log.txt";
							// Each logged line runs as its own root command with the echo placed
							// between remounts of /system.
							final CommandCapture command1 = new CommandCapture(
									0, "busybox mount -o rw,remount /system",command,
									"busybox mount -o ro,remount /system");
							try {
								RootTools.getShell(true).add(command1)
										.waitForFinish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (TimeoutException e) {
								e.printStackTrace();
							}
						}
					};

					// The whole script runs off the main thread, after the root work handed on
					// before it. The reboot dialog and the wait dialog are already showing at this
					// point.
					Helper.ROOT_WORK.execute(new Runnable() { public void run() {
					// Any exception is only printed, so the user gets no notice of a failed or
					// timed-out script.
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
					// The early return keeps the "Done !" toast below from being scheduled when
					// root is missing.
					Context context = activity;
					CharSequence text = "Do you have root permissions ?";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					RootTools.offerSuperUser(activity);
					return;
				}
			} else {
				Context context = activity;
				CharSequence text = "Busybox not found ! Please install it !";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				RootTools.offerBusyBox(activity);
				// Same early return for a missing busybox, so no script and no "Done !" toast.
				return;
			}

			// Runs once the script was handed on, so "Done !" is scheduled whatever the script's
			// outcome.
			Context context = activity;
			CharSequence text = "Done !";
			int duration = Toast.LENGTH_LONG;
			final Toast toast = Toast.makeText(context, text, duration);

			// The seven-second delay matches the wait dialog's timer, so "Done !" appears about
			// when that dialog closes.
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				public void run() {
					toast.show(); // show the "Done !" toast
					t.cancel(); // also stop the timer thread
				}
			}, 7000); // runs after 7 seconds

		}

	};

	Button Verify = null;
	private View.OnClickListener VerifyListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (RootTools.isBusyboxAvailable()) {
				if (RootTools.isRootAvailable()) {

					// Both result toasts are built up front with the application context and
					// exactly one is shown.
					Context context = activity.getApplicationContext();
					CharSequence text1 = "SUCCESS ! You have init.d support !";
					int duration = Toast.LENGTH_LONG;
					final Toast success = Toast.makeText(context, text1,
							duration);
					CharSequence text = "You currently don't have init.d support... Did you try the Activate button ?";
					int dura = Toast.LENGTH_LONG;
					final Toast fail = Toast.makeText(context, text, dura);
					File fileTest = new File("/system/etc/init.d");
					File fileTest2 = new File("/system/etc/install-recovery.sh");

					// Success needs both the init.d folder and install-recovery.sh. sysinit, the
					// written scripts and /data/Test.log are not checked, so this shows that the
					// hook files exist, not that init.d scripts ran at boot.
					if (fileTest.exists() && fileTest2.exists() == true) {
						success.show();
					} else {
						fail.show();
					}
				} else {
					Context context = activity.getApplicationContext();
					CharSequence text = "Do you have root permissions ?";
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
					RootTools.offerSuperUser(activity);
				}
			} else {
				Context context = activity.getApplicationContext();
				CharSequence text = "Busybox not found ! Please install it !";
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				RootTools.offerBusyBox(activity);
			}

		}

	};

	protected ContextWrapper getContext() {
		return null;
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the shared main menu resource, whose item ids are handled below.
        inflater.inflate(R.menu.main, menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // handled starts as true for every known item; only ids not listed fall through to the
	    // superclass, and its answer is returned instead.
	    boolean handled = true;
	    switch (item.getItemId()) {

	        case R.id.main_menu:
	    		// Each known item builds an explicit intent from the host activity's base context
	    		// and starts that section's screen from the fragment.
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
