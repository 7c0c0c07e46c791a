/*
 * Handles spinner selections on the settings screen in two modes, fixed by the constructor that
 * built the listener. In mode 0 it writes the chosen language code to preferences and restarts the
 * app when the choice differs from the stored one. In mode 1 it stores the alarm sound position,
 * may play a preview, and shows or hides the activity's volume text. A shared BooleanRef gates the
 * preview and is cleared after every selection.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;
import runtime.Checks;
import util.PreferenceEditor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Spinner listener for the settings screen: mode 0 picks the app language,
 * mode 1 picks the alarm sound.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    /**
     * The language constructor sets 0 and the alarm constructor sets 1; any value other than 0
     * takes the alarm path in onItemSelected.
     */
    public final int mode;
    /**
     * Holds an ArrayList of LanguageOption in mode 0 and a Ref.BooleanRef in mode 1. The casts
     * in onItemSelected throw ClassCastException if mode and data do not match.
     */
    public final Serializable data;
    public final SettingsActivity settingsActivity;

    /**
     * Language mode: arrayList must hold LanguageOption entries in the spinner's row order,
     * because onItemSelected indexes it by position.
     */
    public SpinnerItemListener(ArrayList arrayList, SettingsActivity settingsActivity) {
        this.mode = 0;
        this.data = arrayList;
        this.settingsActivity = settingsActivity;
    }

    private final void onNothingSelectedLanguage(AdapterView<?> adapterView) {}

    private final void onNothingSelectedAlarmSound(AdapterView<?> adapterView) {}

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                String code = ((LanguageOption) ((ArrayList) data).get(position)).code;
                // The code system maps to an empty string, which matches the empty default read
                // when no language is stored. For example, picking system with nothing stored
                // compares "" with "" and does nothing. replace also strips system from inside any
                // longer code.
                String language = code.replace("system", "");
                SettingsActivity settingsActivity = this.settingsActivity;
                SharedPreferences sharedPreferences = settingsActivity.preferences;
                if (sharedPreferences == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                // Only restart when the chosen language differs from the stored one
                if (!language.equals(sharedPreferences.getString("language", ""))) {
                    // For system the key is removed rather than set, so later reads fall back to
                    // the empty default.
                    if (code.equals("system")) {
                        SharedPreferences sharedPreferences2 = settingsActivity.preferences;
                        if (sharedPreferences2 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        // commit writes synchronously, which matters because the process exits a
                        // few lines below; apply would only schedule the write.
                        sharedPreferences2.edit().remove("language").commit();
                    } else {
                        SharedPreferences sharedPreferences3 = settingsActivity.preferences;
                        if (sharedPreferences3 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        sharedPreferences3.edit().putString("language", code).commit();
                    }
                    Intent launchIntentForPackage = settingsActivity.getPackageManager().getLaunchIntentForPackage(settingsActivity.getPackageName());
                    // Starts the launcher activity as a fresh task and then exits the process, so
                    // the app starts again and reads the new language setting. If there is no
                    // launch intent, the component passed is null.
                    settingsActivity.startActivity(Intent.makeRestartActivityTask(launchIntentForPackage != null ? launchIntentForPackage.getComponent() : null));
                    Runtime.getRuntime().exit(0);
                }
                return;
            }
            default:
                kotlin.jvm.internal.Ref.BooleanRef alarmState = (kotlin.jvm.internal.Ref.BooleanRef) data;
                // Position 0 means no alarm sound: the stored key is removed and the volume text
                // is hidden with GONE.
                if (position == 0) {
                    SharedPreferences sharedPreferences4 = this.settingsActivity.preferences;
                    if (sharedPreferences4 != null) {
                        PreferenceEditor.remove(sharedPreferences4, "alarm_sound");
                        TextView volumeText = this.settingsActivity.volumeText;
                        if (volumeText != null) {
                            volumeText.setVisibility(8);
                        } else {
                            Checks.throwUninitialized("vol");
                            throw null;
                        }
                    } else {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                } else {
                    // Preview the sound only after the initial selection has been made
                    if (alarmState.element) {
                        // Positions 1 to 6 map to the raw sounds alarm1 to alarm6. Higher
                        // positions play nothing but are still stored below.
                        if (position == 1) {
                            SettingsActivity settingsActivity5 = this.settingsActivity;
                            preview(MediaPlayer.create(settingsActivity5.getApplicationContext(), R.raw.alarm1));
                        } else if (position == 2) {
                            SettingsActivity settingsActivity6 = this.settingsActivity;
                            preview(MediaPlayer.create(settingsActivity6.getApplicationContext(), R.raw.alarm2));
                        } else if (position == 3) {
                            SettingsActivity settingsActivity7 = this.settingsActivity;
                            preview(MediaPlayer.create(settingsActivity7.getApplicationContext(), R.raw.alarm3));
                        } else if (position == 4) {
                            SettingsActivity settingsActivity8 = this.settingsActivity;
                            preview(MediaPlayer.create(settingsActivity8.getApplicationContext(), R.raw.alarm4));
                        } else if (position == 5) {
                            SettingsActivity settingsActivity9 = this.settingsActivity;
                            preview(MediaPlayer.create(settingsActivity9.getApplicationContext(), R.raw.alarm5));
                        } else if (position == 6) {
                            SettingsActivity settingsActivity10 = this.settingsActivity;
                            preview(MediaPlayer.create(settingsActivity10.getApplicationContext(), R.raw.alarm6));
                        }
                    }
                    SharedPreferences sharedPreferences5 = this.settingsActivity.preferences;
                    if (sharedPreferences5 != null) {
                        // The position is stored as a decimal string; for example position 3
                        // becomes "3".
                        sharedPreferences5.edit().putString("alarm_sound", String.valueOf((long) position)).apply();
                    } else {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    TextView textView = this.settingsActivity.volumeText;
                    if (textView != null) {
                        // Any non-zero choice passes the volume text to the activity's fadeIn.
                        this.settingsActivity.fadeIn(textView);
                    } else {
                        Checks.throwUninitialized("vol");
                        throw null;
                    }
                }
                // The flag is cleared after every selection, position 0 included, so a later
                // preview plays only if alarmState.element is set true again before that
                // selection.
                alarmState.element = false;
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (mode) {
            case 0:
            default:
                return;
        }
    }

    /** Plays a sound preview; its player is released when the sound ends. */
    private static void preview(MediaPlayer player) {
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /**
     * Alarm mode: alarmState is kept by reference, so any other holder sees the flag that
     * onItemSelected clears and can set it again.
     */
    public SpinnerItemListener(SettingsActivity settingsActivity, kotlin.jvm.internal.Ref.BooleanRef alarmState) {
        this.mode = 1;
        this.settingsActivity = settingsActivity;
        this.data = alarmState;
    }
}
