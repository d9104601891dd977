/*
 * Presents a scrollable screen of telephony settings whose toggle and seek bars rewrite entries in
 * /system/build.prop and apply them live with setprop through a root shell. onCreateView inflates
 * the layout, wires each control and loads the saved retry count and timer from a private
 * SharedPreferences file. The bars' listeners keep the chosen value in a field while dragging and,
 * when the drag ends, build a shell script from it and hand it to Helper.ROOT_WORK. Each script,
 * between a read-write and a read-only remount of /system, deletes the old header and key lines,
 * appends new ones, strips blank lines and calls setprop. The retry and timer bars share
 * retry_amount, timer1 and timer_string, so either one rewrites the combined retry setting, while
 * onResume pushes the stored values back into those bars and the Detect button reads current
 * build.prop values into the bars.
 */
package com.zenrirel.pimp.my.rom;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.zenrirel.pimp.my.rom.helper.Helper;
import com.stericson.RootTools.CommandCapture;
import com.stericson.RootTools.RootTools;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class TweaksTelephony extends SherlockFragment {
    /**
     * Name of the private SharedPreferences file holding the wideband flag, the retry count and
     * the timer; every preference read and write in this class goes through TelePrefs opened with
     * it.
     */
    public static final String PREFS_NAME = "SharedPrefsTelephony";
    private SharedPreferences TelePrefs;
    private SherlockFragmentActivity activity;
    private ScrollView scrollView;

    private Button detect;
    private ToggleButton amr;

    /**
     * Preference key for the wideband toggle; the stored boolean is only read back to set the
     * toggle's initial state in onCreateView.
     */
    public static final String PREF_AMR = "wideband";

    TextView ring_value;
    SeekBar seekRing;

    TextView prox_value;
    SeekBar seekProx;

    TextView steps_value;
    SeekBar seekSteps;

    TextView retry_value;
    SeekBar seekRetry;
    public static final String PREF_RETRY = "retries";
    /**
     * Retry count last read from preferences; onCreateView and onResume load it with retry_amount
     * as the fallback, and onResume feeds it to seekRetry.
     */
    public int RETRY = 1;

    TextView timer_value;
    SeekBar seekTimer;
    public static final String PREF_TIMER = "timer";
    /**
     * Timer in milliseconds last read from preferences, with timer1 as the fallback (5000 on first
     * creation); onResume pushes it into seekTimer.
     */
    public int TIMER = 1;

    /**
     * Retry count the retry script is built from. It starts at 3, is replaced by every seekRetry
     * progress change, and serves as the fallback when no count is stored. The bar's maximum of 5
     * keeps it in 0..5, the exact cases the branch chains below cover.
     */
    int retry_amount = 3;
    int final_timer = 0;
    /**
     * Value written to ro.gsm.2nd_data_retries: the count followed by that many copies of timer1,
     * or just "0" when there are no retries. Both the retry and the timer listeners rebuild it
     * right before their scripts.
     */
    String timer_string = null;

    /**
     * Last values from the ring, proximity, volume-step and retry bars, captured in
     * onProgressChanged and read when the drag stops. prox1 and steps1 hold the clamped values,
     * not the raw bar progress.
     */
    int ring1 = 0;
    int prox1 = 0;
    int steps1 = 0;
    int retry1 = 0;
    /**
     * Retry interval in milliseconds, written by seekTimer's onProgressChanged; it starts at 5000,
     * the same value updateValues restores.
     */
    int timer1 = 5000;

    /**
     * The Detect button only refreshes the bars from the current build.prop through updateValues;
     * it writes nothing.
     */
    private View.OnClickListener DetectListener = new View.OnClickListener() {
        public void onClick(final View v) {
            updateValues();
        }
    };

    /**
     * Builds and wires the screen. The activity and TelePrefs fields set here are used by every
     * listener and by onPause and onResume, which the fragment lifecycle runs after this method.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        activity = super.getSherlockActivity();
        // attachToRoot is false, so the ScrollView itself is returned and the framework adds it to
        // container.
        scrollView = (ScrollView) inflater.inflate(R.layout.tweaks_telephony, container, false);

        TelePrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        detect = (Button) scrollView.findViewById(R.id.button1);
        detect.setOnClickListener(DetectListener);

        amr = (ToggleButton) scrollView.findViewById(R.id.toggleWideband);
        // The toggle's state is restored before its change listener is attached further down, so
        // this restore does not start the root script.
        amr.setChecked(TelePrefs.getBoolean(PREF_AMR, false));

        ring_value = (TextView) scrollView.findViewById(R.id.RingValue);
        seekRing = (SeekBar) scrollView.findViewById(R.id.seekBar1);
        // Ring delay range 0..1000 with no lower clamp, unlike the proximity and step bars.
        seekRing.setMax(1000);

        prox_value = (TextView) scrollView.findViewById(R.id.ProxValue);
        seekProx = (SeekBar) scrollView.findViewById(R.id.seekBar2);
        seekProx.setMax(1000);

        steps_value = (TextView) scrollView.findViewById(R.id.StepsValue);
        seekSteps = (SeekBar) scrollView.findViewById(R.id.seekBar3);
        // Bar range 0..20; onProgressChanged raises anything below 5 to 5, so the effective range
        // is 5..20.
        seekSteps.setMax(20);

        retry_value = (TextView) scrollView.findViewById(R.id.RetryValue);
        seekRetry = (SeekBar) scrollView.findViewById(R.id.seekBar4);
        // Only loads RETRY; the bar is not positioned until onResume calls setProgress, which
        // happens after every listener below is attached.
        RETRY = TelePrefs.getInt(PREF_RETRY, retry_amount);
        seekRetry.setMax(5);

        timer_value = (TextView) scrollView.findViewById(R.id.TimerValue);
        seekTimer = (SeekBar) scrollView.findViewById(R.id.seekBar5);
        TIMER = TelePrefs.getInt(PREF_TIMER, timer1);
        // Timer range 0..10000 ms; the starting value of 5000 sits in the middle.
        seekTimer.setMax(10000);

        // Both branches save the preference first and only then check for BusyBox and root, so the
        // saved state follows the toggle even when no script runs. The two scripts differ only in
        // the header text and the 1 or 0 value.
        amr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // amr.isChecked() is true in this branch, so the stored value is true.
                    final SharedPreferences.Editor enable = TelePrefs.edit();
                    enable.putBoolean(PREF_AMR, amr.isChecked());
                    enable.commit();

                    // BusyBox is checked before root because the remount lines call busybox mount;
                    // without it the user gets a toast and the BusyBox offer instead.
                    if (RootTools.isBusyboxAvailable()) {
                        if (RootTools.isRootAvailable()) {
                            // Deleting the header line and the key line before echoing new ones
                            // keeps one entry per key however often the toggle is flipped; the
                            // later sed drops blank lines, and the last remount returns /system to
                            // read-only.
                            CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                    "sed -i '/Adaptive Multi-Rate Wideband/d' /system/build.prop",
                                    "sed -i '/ro.ril.enable.amr.wideband/d' /system/build.prop",
                                    "echo \"### Pimp my Rom : Enable Adaptive Multi-Rate Wideband\" >> /system/build.prop",
                                    "echo \"ro.ril.enable.amr.wideband=1\" >> /system/build.prop",
                                    "setprop ro.ril.enable.amr.wideband 1",
                                    "sed -i '/^$/d' /system/build.prop",
                                    "busybox mount -o ro,remount /system");
                            Helper.ROOT_WORK.execute(new Runnable() { public void run() {
                            try {
                                // The shell work runs off the main thread. Failures are only
                                // printed, so the toggle stays in its new state either way.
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
                            // Reached when BusyBox exists but root is not available: a long toast,
                            // then RootTools.offerSuperUser with the activity.
                            Context context = activity.getApplicationContext();
                            CharSequence text = "Do you have root permissions ?";
                            int duration = Toast.LENGTH_LONG;
                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                            RootTools.offerSuperUser(activity);
                        }
                    } else {
                        // Reached when BusyBox is missing; same recovery path as the root case,
                        // but ending in RootTools.offerBusyBox.
                        Context context = activity.getApplicationContext();
                        CharSequence text = "Busybox not found ! Please install it !";
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();
                        RootTools.offerBusyBox(activity);
                    }

                } else {

                    // The off branch stores false directly and runs the same script with 0, so
                    // either path leaves a single wideband entry.
                    final SharedPreferences.Editor enable = TelePrefs.edit();
                    enable.putBoolean(PREF_AMR, false);
                    enable.commit();

                    if (RootTools.isBusyboxAvailable()) {
                        if (RootTools.isRootAvailable()) {
                            CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                    "sed -i '/Adaptive Multi-Rate Wideband/d' /system/build.prop",
                                    "sed -i '/ro.ril.enable.amr.wideband/d' /system/build.prop",
                                    "echo \"### Pimp my Rom : Disable Adaptive Multi-Rate Wideband\" >> /system/build.prop",
                                    "echo \"ro.ril.enable.amr.wideband=0\" >> /system/build.prop",
                                    "setprop ro.ril.enable.amr.wideband 0",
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
            }
        });

        // Ring delay: the progress is shown and kept in ring1 while dragging, and the script only
        // runs when the finger lifts, so one drag causes one write rather than one per step.
        seekRing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ring_value.setText("Ring Delay : " + progress);
                ring1 = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (RootTools.isBusyboxAvailable()) {
                    if (RootTools.isRootAvailable()) {
                        // ring1 is written under two keys, ro.telephony.call_ring.delay and
                        // ring.delay; both are deleted first, along with the header containing
                        // "Ringing Delay". For ring1 = 300 the appended lines are
                        // ro.telephony.call_ring.delay=300 and ring.delay=300. Here setprop runs
                        // after the blank-line cleanup.
                        CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                "sed -i '/Ringing Delay/d' /system/build.prop",
                                "sed -i '/ro.telephony.call_ring.delay=/d' /system/build.prop",
                                "sed -i '/ring.delay=/d' /system/build.prop",
                                "echo \"### Pimp my Rom : Phone Ringing Delay\" >> /system/build.prop",
                                "echo \"ro.telephony.call_ring.delay=" + ring1 + "\" >> /system/build.prop",
                                "echo \"ring.delay=" + ring1 + "\" >> /system/build.prop",
                                "sed -i '/^$/d' /system/build.prop",
                                "setprop ro.telephony.call_ring.delay " + ring1,
                                "setprop ring.delay " + ring1,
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
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    RootTools.offerBusyBox(activity);
                }

            }
        });

        seekProx.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values under 25 are raised to 25, so dragging to 10 displays and stores 25; from
                // 25 to 1000 the progress passes through unchanged. Only prox1 gets the clamped
                // value; the bar itself stays at the raw position.
                int prox_sensor = 0;
                if (progress < 25) {
                    prox_sensor = 25;
                } else {
                    prox_sensor = progress;
                }

                prox_value.setText("Sensor Delay : " + prox_sensor);
                prox1 = prox_sensor;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (RootTools.isBusyboxAvailable()) {
                    if (RootTools.isRootAvailable()) {
                        // The clamped prox1 goes to both ro.lge.proximity.delay and
                        // mot.proximity.delay, each deleted first; updateValues reads back only
                        // the first key.
                        CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                "sed -i '/Proximity Sensor Delay/d' /system/build.prop",
                                "sed -i '/ro.lge.proximity.delay=/d' /system/build.prop",
                                "sed -i '/mot.proximity.delay=/d' /system/build.prop",
                                "echo \"### Pimp my Rom : Proximity Sensor Delay\" >> /system/build.prop",
                                "echo \"ro.lge.proximity.delay=" + prox1 + "\" >> /system/build.prop",
                                "echo \"mot.proximity.delay=" + prox1 + "\" >> /system/build.prop",
                                "sed -i '/^$/d' /system/build.prop",
                                "setprop ro.lge.proximity.delay " + prox1,
                                "setprop mot.proximity.delay " + prox1,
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
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    RootTools.offerBusyBox(activity);
                }

            }
        });

        seekSteps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Clamps to at least 5, so the written step count is in 5..20; progress 3 gives 5,
                // progress 12 gives 12.
                int volume_steps = 0;
                if (progress < 5) {
                    volume_steps = 5;
                } else {
                    volume_steps = progress;
                }
                steps_value.setText("Volume Steps Amount : " + volume_steps);
                steps1 = volume_steps;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (RootTools.isBusyboxAvailable()) {
                    if (RootTools.isRootAvailable()) {
                        // Single key ro.config.vc_call_steps; the header text doubles as the sed
                        // pattern that removes the previous header.
                        CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                "sed -i '/Amount of In-Call Volume Steps/d' /system/build.prop",
                                "sed -i '/ro.config.vc_call_steps=/d' /system/build.prop",
                                "echo \"### Pimp my Rom : Amount of In-Call Volume Steps\" >> /system/build.prop",
                                "echo \"ro.config.vc_call_steps=" + steps1 + "\" >> /system/build.prop",
                                "sed -i '/^$/d' /system/build.prop",
                                "setprop ro.config.vc_call_steps " + steps1,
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
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    RootTools.offerBusyBox(activity);
                }

            }
        });

        seekRetry.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // retry_amount and retry1 both take the raw progress. A count of 0 moves the timer
                // bar to 0; that setProgress runs seekTimer's onProgressChanged, which sets timer1
                // to 0 and updates the timer label.
                retry_amount = progress;
                retry_value.setText("Retries : " + retry_amount);
                retry1 = progress;
                if (retry1 == 0) {
                    seekTimer.setProgress(0);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The same zero check runs when a drag begins, using the count left from the
                // previous change.
                if (retry1 == 0) {
                    seekTimer.setProgress(0);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs before timer_string is built, so with 0 retries the timer bar is already at
                // 0 when the script is prepared.
                if (retry1 == 0) {
                    seekTimer.setProgress(0);
                }

                // Each branch saves the count and builds timer_string from the current timer1.
                // With retry_amount 3 and timer1 5000 the result is "3, 5000, 5000, 5000"; with 1
                // and 2000 it is "1, 2000"; with 0 it is just "0". This listener stores the count
                // but not the timer.
                if (retry_amount == 1) {
                    timer_string = "1, " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 2) {
                    timer_string = "2, " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 3) {
                    timer_string = "3, " + timer1 + ", " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 4) {
                    timer_string = "4, " + timer1 + ", " + timer1 + ", " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 5) {
                    timer_string = "5, " + timer1 + ", " + timer1 + ", " + timer1 + ", " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 0) {
                    timer_string = "0";
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                }


                // The script deletes both ro.gsm.2nd_data_retries and
                // ro.gsm.2nd_data_retry_config, but appends only the first key.
                if (RootTools.isBusyboxAvailable()) {
                    if (RootTools.isRootAvailable()) {
                        // The value contains commas and spaces, so it is quoted inside the echo
                        // and for setprop.
                        CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                "sed -i '/SMS Retries Amount/d' /system/build.prop",
                                "sed -i '/ro.gsm.2nd_data_retries=/d' /system/build.prop",
                                "sed -i '/ro.gsm.2nd_data_retry_config=/d' /system/build.prop",
                                "echo \"### Pimp my Rom : MMS/SMS Retries Amount & Timer\" >> /system/build.prop",
                                "echo \"ro.gsm.2nd_data_retries=" + timer_string + "\" >> /system/build.prop",
                                "sed -i '/^$/d' /system/build.prop",
                                "setprop ro.gsm.2nd_data_retries \"" + timer_string + "\"",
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
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    RootTools.offerBusyBox(activity);
                }

            }
        });

        // Timer bar: onProgressChanged only records timer1 and the label, so changes made by
        // setProgress from the retry listener, onResume or updateValues update timer1 without
        // starting a script.
        seekTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                timer_value.setText("Timer (milliseconds) : " + progress);
                timer1 = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The timer is stored first, then the same count-based string is built as in the
                // retry listener, so releasing this bar also re-saves the current retry count. For
                // retry_amount 2 and timer1 1500 the value is "2, 1500, 1500".
                final SharedPreferences.Editor timer = TelePrefs.edit();
                timer.putInt(PREF_TIMER, timer1);
                timer.commit();

                if (retry_amount == 1) {
                    timer_string = "1, " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 2) {
                    timer_string = "2, " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 3) {
                    timer_string = "3, " + timer1 + ", " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 4) {
                    timer_string = "4, " + timer1 + ", " + timer1 + ", " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 5) {
                    timer_string = "5, " + timer1 + ", " + timer1 + ", " + timer1 + ", " + timer1 + ", " + timer1;
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                } else if (retry_amount == 0) {
                    timer_string = "0";
                    final SharedPreferences.Editor prefs = TelePrefs.edit();
                    prefs.putInt(PREF_RETRY, retry_amount);
                    prefs.commit();
                    // With 0 retries the bar is put back to 0 after the previous timer1 has been
                    // stored; the stored timer keeps that value while timer1 becomes 0 through
                    // onProgressChanged.
                    seekTimer.setProgress(0);
                }


                // Same script as in the retry listener, so whichever of the two bars is released
                // last decides the written value.
                if (RootTools.isBusyboxAvailable()) {
                    if (RootTools.isRootAvailable()) {
                        CommandCapture command = new CommandCapture(0, "busybox mount -o rw,remount /system",
                                "sed -i '/SMS Retries Amount/d' /system/build.prop",
                                "sed -i '/ro.gsm.2nd_data_retries=/d' /system/build.prop",
                                "sed -i '/ro.gsm.2nd_data_retry_config=/d' /system/build.prop",
                                "echo \"### Pimp my Rom : MMS/SMS Retries Amount & Timer\" >> /system/build.prop",
                                "echo \"ro.gsm.2nd_data_retries=" + timer_string + "\" >> /system/build.prop",
                                "sed -i '/^$/d' /system/build.prop",
                                "setprop ro.gsm.2nd_data_retries \"" + timer_string + "\"",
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
                    int duration = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    RootTools.offerBusyBox(activity);
                }

            }
        });

        return scrollView;
    }

    /**
     * Reads each key through Helper.findBuildPropValueOf and positions the matching bar. When a
     * position changes, setProgress runs that bar's onProgressChanged, so ring1, prox1 and steps1
     * follow the read value; no script runs, since scripts only start in onStopTrackingTouch. A
     * value Integer.valueOf cannot parse raises NumberFormatException, which this method does not
     * catch.
     */
    public void updateValues() {
        String ring = Helper.findBuildPropValueOf("ro.telephony.call_ring.delay");
        if (ring == "disable") {
            ring_value.setText("Current Value Not Found !");
        } else if (ring == null || ring.isEmpty()) {
            ring_value.setText("Current Value Not Found !");
        } else {
            // The label is set after setProgress, so it shows the value as read even when the bar
            // is limited to its maximum; for 3000 the bar sits at 1000 while the label says 3000.
            int interval = Integer.valueOf(ring);
            seekRing.setProgress(interval);
            ring_value.setText("Ring Delay : " + interval);
        }

        String prox = Helper.findBuildPropValueOf("ro.lge.proximity.delay");
        if (prox == "disable") {
            prox_value.setText("Current Value Not Found !");
        } else if (prox == null || prox.isEmpty()) {
            prox_value.setText("Current Value Not Found !");
        } else {
            // For a read value below 25 the listener stores 25 in prox1 while this label shows the
            // raw number.
            int interval = Integer.valueOf(prox);
            seekProx.setProgress(interval);
            prox_value.setText("Sensor Delay : " + interval);
        }

        String steps = Helper.findBuildPropValueOf("ro.config.vc_call_steps");
        if (steps == "disable") {
            // With no step count found, the bar and label fall back to 5, the lowest count the
            // step bar allows, instead of a not-found message.
            seekSteps.setProgress(5);
            steps_value.setText("Volume Steps Amount : 5");
        } else if (steps == null || steps.isEmpty()) {
            seekSteps.setProgress(5);
            steps_value.setText("Volume Steps Amount : 5");
        } else {
            int interval = Integer.valueOf(steps);
            seekSteps.setProgress(interval);
            steps_value.setText("Volume Steps Amount : " + interval);
        }

        // No branch here parses the value; when the comparison with "disable" holds, the bars
        // reset to 3 retries and 5000 ms, and otherwise the retry and timer bars stay as they are.
        String retry = Helper.findBuildPropValueOf("ro.gsm.2nd_data_retries");
        if (retry == "disable") {
            seekRetry.setProgress(3);
            seekTimer.setProgress(5000);
            retry_value.setText("Retries : 3");
            timer_value.setText("Timer (milliseconds) : 5000");
        }
    }

    /**
     * Reloads the stored count and timer into the bars, replacing unsaved positions; when a
     * position changes, the listeners bring retry_amount and timer1 back to the stored values.
     */
    @Override
    public void onPause() {
        RETRY = TelePrefs.getInt(PREF_RETRY, retry_amount);
        seekRetry.setProgress(RETRY);
        TIMER = TelePrefs.getInt(PREF_TIMER, timer1);
        seekTimer.setProgress(TIMER);


        TIMER = TelePrefs.getInt(PREF_TIMER, timer1);
        seekTimer.setProgress(TIMER);

        super.onPause();
    }

    /**
     * Runs after onCreateView, when every bar listener exists, so this is where the saved count
     * and timer first reach the bars and, through onProgressChanged, retry_amount and timer1. The
     * fallbacks are the current field values, 3 and 5000 on first creation.
     */
    @Override
    public void onResume() {
        RETRY = TelePrefs.getInt(PREF_RETRY, retry_amount);
        seekRetry.setProgress(RETRY);
        TIMER = TelePrefs.getInt(PREF_TIMER, timer1);
        seekTimer.setProgress(TIMER);

        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Adds the entries of R.menu.main to the options menu.
        inflater.inflate(R.menu.main, menu);
    }
}
