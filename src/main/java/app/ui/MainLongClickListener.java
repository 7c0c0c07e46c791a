/*
 * Dispatches long presses on the main screen to one action per kind, each working directly on
 * MainActivity's fields, views and preferences. Kinds 1 and 2 put the screen into resize editing:
 * they highlight one view, load the seek bar from the matching scale, show the editor row and swap
 * in the close icon. Both do this only while the allowResize preference is not "0". Other kinds
 * reset the odometer or the trip, open the altimeter dialog, toggle a date line above the clock,
 * clear the pitch and roll calibration, or start the settings screen. Every branch returns true,
 * including the ones whose guard skips the work.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

import runtime.Checks;
import util.PreferenceEditor;

/**
 * Long-click handler for the main screen; {@code kind} selects which action runs.
 */
public final class MainLongClickListener implements View.OnLongClickListener {

    /**
     * Every branch reads or writes this activity's views, fields and preferences.
     */
    private final MainActivity activity;
    /**
     * Kinds 0 to 10 have their own case; any other value falls to the default branch.
     */
    private final int kind;

    public MainLongClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Returning true in every case tells Android the long press was handled, so no ordinary click
     * follows it.
     */
    @Override
    public final boolean onLongClick(View view) {
        MainActivity main = activity;
        switch (kind) {
            case 0: {
                // Kind 10 repeats this same vibration and reset-odometer dialog.
                VibrationHelper.vibrate(main, 150L);
                main.showResetOdoDialog();
                return true;
            }
            case 1: {
                SharedPreferences prefs = main.prefs;
                // Each Checks.throwUninitialized call names the missing view or preference; if it
                // returned, throw null would raise a NullPointerException.
                if (prefs == null) { Checks.throwUninitialized("save"); throw null; }
                // Resizing is allowed unless the stored value is exactly "0". A missing key yields
                // the default "" and so counts as allowed.
                if (!Checks.areEqual(prefs.getString("allowResize", ""), "0")) {
                    // Edit mode 1 pairs with a highlighted tacho container and a seek bar loaded
                    // from speedoScale. Kind 2 mirrors this with edit mode 2, the digital speed
                    // view highlighted and textScale.
                    main.setEditMode(1);
                    View digit = main.speedDigitalOg;
                    if (digit == null) { Checks.throwUninitialized("speed_digital_og"); throw null; }
                    digit.setBackgroundColor(0); // transparent
                    View tacho = main.tachoContainer;
                    if (tacho == null) { Checks.throwUninitialized("tacho_container"); throw null; }
                    tacho.setBackgroundColor(0x804C6470);
                    // The setProgress overload with an animate flag exists only from API 24. Older
                    // devices set the progress without animation.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        android.widget.SeekBar bar = main.seekBar;
                        if (bar == null) { Checks.throwUninitialized("seekbar1"); throw null; }
                        // Seek bar position 0 stands for a scale of 50, so a speedoScale of 120
                        // sets progress 70.
                        bar.setProgress(main.speedoScale - 50, true);
                    } else {
                        // SeekBar extends ProgressBar, so the same field can be held as a
                        // ProgressBar here.
                        ProgressBar bar = main.seekBar;
                        if (bar == null) { Checks.throwUninitialized("seekbar1"); throw null; }
                        bar.setProgress(main.speedoScale - 50);
                    }
                    View row = main.editorRow;
                    if (row == null) { Checks.throwUninitialized("editor"); throw null; }
                    row.setVisibility(0); // VISIBLE
                    main.updateLayout();
                    ImageView image = main.imageView2;
                    if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                    image.setImageResource(R.drawable.close_24px);
                    // The vibration only confirms that edit mode was entered; when resizing is
                    // disabled, nothing changes, but true is still returned.
                    VibrationHelper.vibrate(main, 150L);
                }
                return true;
            }
            case 2: {
                SharedPreferences prefs = main.prefs;
                if (prefs == null) { Checks.throwUninitialized("save"); throw null; }
                if (!Checks.areEqual(prefs.getString("allowResize", ""), "0")) {
                    // Same sequence as kind 1, with the highlight swapped onto the digital speed
                    // view and the seek bar taken from textScale.
                    main.setEditMode(2);
                    View digit = main.speedDigitalOg;
                    if (digit == null) { Checks.throwUninitialized("speed_digital_og"); throw null; }
                    digit.setBackgroundColor(0x804C6470);
                    View tacho = main.tachoContainer;
                    if (tacho == null) { Checks.throwUninitialized("tacho_container"); throw null; }
                    tacho.setBackgroundColor(0); // transparent
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        android.widget.SeekBar bar = main.seekBar;
                        if (bar == null) { Checks.throwUninitialized("seekbar1"); throw null; }
                        // textScale uses the same offset of 50 as speedoScale in case 1.
                        bar.setProgress(main.textScale - 50, true);
                    } else {
                        ProgressBar bar = main.seekBar;
                        if (bar == null) { Checks.throwUninitialized("seekbar1"); throw null; }
                        bar.setProgress(main.textScale - 50);
                    }
                    View row = main.editorRow;
                    if (row == null) { Checks.throwUninitialized("editor"); throw null; }
                    row.setVisibility(0); // VISIBLE
                    main.updateLayout();
                    ImageView image = main.imageView2;
                    if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                    image.setImageResource(R.drawable.close_24px);
                    VibrationHelper.vibrate(main, 150L);
                }
                return true;
            }
            case 3: {
                // only act while editMode is 0
                if (main.editMode == 0) {
                    VibrationHelper.vibrate(main, 75L);
                    ImageView image = main.imageView2;
                    if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                    // Tilts imageView2 by 5 degrees before the settings screen starts. The default
                    // branch and MainTaskSupplier do the same.
                    image.setRotation(5.0f);
                    main.startActivity(new Intent(main.getApplicationContext(), SettingsActivity.class));
                }
                return true;
            }
            case 4: {
                TextView text = main.locationText2;
                if (text == null) { Checks.throwUninitialized("location_text2"); throw null; }
                // Kinds 4 and 5 open the same altimeter dialog, for location_text2 and
                // location_text respectively.
                main.showAltimeterDialog(text);
                return true;
            }
            case 5: {
                TextView text = main.locationText;
                if (text == null) { Checks.throwUninitialized("location_text"); throw null; }
                main.showAltimeterDialog(text);
                return true;
            }
            case 6: {
                // When clockPrefix is empty, the date format plus a newline is put in front of the
                // clock; otherwise the prefix is cleared. Either way a matching dateMode entry is
                // stored or removed.
                if (Checks.areEqual(main.clockPrefix, "")) {
                    main.clockPrefix = main.dateFormat + "\n";
                    TextView clock = main.digitalClock;
                    if (clock == null) { Checks.throwUninitialized("digitalclock"); throw null; }
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. With the date shown the size is 9
                    // with trip time or 18 without; the other branch uses 18 or 28.
                    clock.setTextSize(1, main.showTripTime ? 9.0f : 18.0f);
                    android.content.SharedPreferences save = main.prefs;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    PreferenceEditor.putString(save, "dateMode", "1");
                } else {
                    main.clockPrefix = "";
                    TextView clock = main.digitalClock;
                    if (clock == null) { Checks.throwUninitialized("digitalclock"); throw null; }
                    clock.setTextSize(1, main.showTripTime ? 18.0f : 28.0f);
                    android.content.SharedPreferences save = main.prefs;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    PreferenceEditor.remove(save, "dateMode");
                }
                // Runs after clockPrefix and the text size are set, with clockMode unchanged.
                main.updateClockFormat(main.clockMode);
                VibrationHelper.vibrate(main, 150L);
                return true;
            }
            case 7: {
                View pitch = main.pitchText;
                if (pitch == null) { Checks.throwUninitialized("pitch"); throw null; }
                // Visibility 0 is VISIBLE; the calibration is reset only while the pitch text is
                // shown.
                if (pitch.getVisibility() == 0) {
                    // Both offsets go to zero, and the extremes are set to opposite values:
                    // maximums to -999 and minimums to 999.
                    main.lastRotation = -2;
                    main.rollOffset = 0.0d;
                    main.pitchOffset = 0.0d;
                    main.maxPitch = -999;
                    main.maxRoll = -999;
                    main.minPitch = 999;
                    main.minRoll = 999;
                    VibrationHelper.vibrate(main, 150L);
                    android.content.SharedPreferences save = main.prefs;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    // Both stored offsets are removed so the saved calibration matches the zeroed
                    // fields.
                    PreferenceEditor.remove(save, "pitchOffset");
                    android.content.SharedPreferences roll = main.prefs;
                    if (roll == null) { Checks.throwUninitialized("save"); throw null; }
                    PreferenceEditor.remove(roll, "rollOffset");
                }
                return true;
            }
            case 8: {
                // Kinds 8 and 9 run the identical trip reset.
                VibrationHelper.vibrate(main, 150L);
                main.resetTrip();
                return true;
            }
            case 9: {
                VibrationHelper.vibrate(main, 150L);
                main.resetTrip();
                return true;
            }
            case 10: {
                VibrationHelper.vibrate(main, 150L);
                main.showResetOdoDialog();
                return true;
            }
            default: {
                // Acts only while backPressedCallback is enabled. The quick menu is hidden with
                // true, with no follow-up task, before the settings screen starts.
                if (main.backPressedCallback.isEnabled()) {
                    ImageView image = main.imageView2;
                    if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                    image.setRotation(5.0f);
                    main.hideQuickMenu(null, true);
                    main.startActivity(new Intent(main.getApplicationContext(), SettingsActivity.class));
                }
                return true;
            }
        }
    }
}
