/*
 * Handles seek bar moves for the settings screen, with the mode fixed at construction choosing the
 * behaviour. Mode 0 reacts only to drags by the user: it reads the speed unit from the settings
 * preferences and writes the matching threshold into the settings' alert text field. Every other
 * mode asks the settings screen to refresh its warning label.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdevel.gps.SettingsActivity;

/**
 * Mode 0: converts the seek position into an alert threshold in the active speed unit and
 * mirrors it into the alert text field. Other modes refresh the warning label.
 */
public final class AlertSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final SettingsActivity settings;

    public AlertSeekBarListener(SettingsActivity settings, int mode) {
        this.settings = settings;
        this.mode = mode;
    }

    @Override public void onProgressChanged(SeekBar _param1, int progress, boolean fromUser) {
        switch (mode) {

            // Modes other than 0 refresh the label on every change, whether the user or code moved
            // the bar.
            default: {
                this.settings.updateWarningLabel();
                return;
            }
            case 0: {
                // Progress set from code is ignored, so a bar moved by the alert text watcher does
                // not write back into the text field.
                if (fromUser) {
                    String it;
                    SharedPreferences sharedPreferences = this.settings.preferences;
                    if ((it = sharedPreferences.getString("unit", "")) != null) {
                        switch (it) {
                            case "mph":
                            case "ms": {
                                TextView textView = this.settings.alertEditText;
                                // Steps of 5: progress 0 gives 5, and progress 3 gives (3+1)*5 =
                                // 20.
                                textView.setText(String.valueOf((progress + 1) * 5));
                                return;
                            }
                        }
                    }
                    // Any other unit, and a missing one, uses steps of 10: progress 3 gives 40.
                    TextView props = this.settings.alertEditText;
                    props.setText(String.valueOf((progress + 1) * 10));
                }
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar _param1) {}

    @Override public void onStopTrackingTouch(SeekBar _param2) {}
}
