/*
 * Keeps the alert seek bar and the stored alert in step with the alert text field as the user
 * types. Each change is parsed as a number, turned into a bar position using the speed unit from
 * preferences, clamped to the bar's range and applied, with animation from API 24. When the
 * settings' initializing flag is false and switch24 is checked, the preferences change too. A
 * number stores one tenth of the typed value under "alert" and drops "alertOff". Text that is not
 * a number moves the current "alert" value to "alertOff".
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.evdevel.gps.SettingsActivity;

import kotlin.text.StringsKt;

public final class AlertTextWatcher implements TextWatcher {
    public final SettingsActivity activity;

    public AlertTextWatcher(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int _param2, int _param3, int _param4) {
        // Empty or unparseable text resets the bar to 0. When initializing is false and switch24 is
        // on, the stored alert is also moved to "alertOff".
        Double v = StringsKt.toDoubleOrNull(String.valueOf(s));
        // Text that does not parse as a double, including an empty field, takes this branch.
        if (v == null) {
            if (Build.VERSION.SDK_INT >= 24) {
                SeekBar seekBar = activity.seekBar;
                seekBar.setProgress(0, true);
            } else {
                ProgressBar seekBar = activity.seekBar;
                seekBar.setProgress(0);
            }
            if (!activity.initializing) {
                CompoundButton sw = activity.switch24;
                if (sw.isChecked()) {
                    SharedPreferences editor = activity.preferences;
                    SharedPreferences.Editor ed = editor.edit();
                    SharedPreferences prefs = activity.preferences;
                    ed.putString("alertOff", prefs.getString("alert", "")).remove("alert").apply();
                }
            }
        } else {
            double scaled = v / 10;
            double newProgress;
            SharedPreferences editor = activity.preferences;

            // the progress step is 5 for ms and mph, 10 for other units
            String unit = editor.getString("unit", "");
            if (unit != null) {
                switch (unit) {
                    // This inverts the seek listener's (progress + 1) * 5. A typed 20 gives scaled
                    // 2 and position 2*2 - 1 = 3, and (3+1)*5 gives 20 back.
                    case "ms": newProgress = 2 * scaled - 1; break;
                    case "mph": newProgress = 2 * scaled - 1; break;
                    // This inverts (progress + 1) * 10: a typed 40 gives 4 - 1 = 3.
                    default: newProgress = scaled - 1; break;
                }
            } else {
                newProgress = scaled - 1;
            }

            SeekBar bar = activity.seekBar;
            double maxProgress = bar.getMax();
            // Clamping needs the range [0, max], so a negative max throws instead of clamping.
            if (maxProgress < 0.0) throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maxProgress
                    + " is less than minimum " + "0.0" + ".");
            if (newProgress < 0.0) {
                newProgress = 0.0;
            } else if (newProgress > maxProgress) {
                newProgress = maxProgress;
            }

            // The cast truncates: a typed 25 in a 10-step unit gives 2.5 - 1 = 1.5, which becomes
            // position 1.
            int finalProgress = (int) newProgress;
            if (Build.VERSION.SDK_INT >= 24) {
                SeekBar seekBar = activity.seekBar;
                seekBar.setProgress(finalProgress, true);
            } else {
                SeekBar seekBar = activity.seekBar;
                seekBar.setProgress(finalProgress);
            }
            // While initializing is set, only the bar moves and the preferences are left as they
            // are.
            if (activity.initializing) return;
            CompoundButton sw = activity.switch24;
            if (sw.isChecked()) {
                SharedPreferences prefs = activity.preferences;
                // The stored value is the scaled one: a typed 40 is saved as "4.0".
                prefs.edit().putString("alert", String.valueOf(scaled)).remove("alertOff").apply();
            }
        }

    }

    @Override public void beforeTextChanged(CharSequence c, int st, int af, int co) {}
    @Override public void afterTextChanged(Editable s) {}
}
