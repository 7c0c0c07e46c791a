/*
 * Stores a spinner choice in the settings preferences, with the mode fixed at construction
 * choosing the setting. Mode 0 maps the position to a "scale" value and mode 1 stores the position
 * itself as "analog". Any other mode sets or removes "rollPitchIcon" through PreferenceEditor.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.evdevel.gps.SettingsActivity;

import util.PreferenceEditor;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final SettingsActivity settings;

    public SpinnerSelectListener(SettingsActivity settings, int mode) {
        this.settings = settings;
        this.mode = mode;
    }

    @Override public void onItemSelected(AdapterView _param1, View _param2, int position, long _param4) {
        switch (mode) {
            case 0: {
                SharedPreferences sharedPreferences = this.settings.preferences;
                // Position 0 gives 30, 1 gives 75, 2 gives 150, and 3 or higher gives 225, all
                // stored as Strings.
                sharedPreferences.edit().putString("scale", String.valueOf(position != 0 ? (position == 1 ? 75 : (position == 2 ? 150 : 225)) : 30)).apply();
                return;
            }
            case 1: {
                SharedPreferences cwi = this.settings.preferences;
                // Position 2 is stored as "2".
                cwi.edit().putString("analog", String.valueOf(position)).apply();
                return;
            }
            default: {
                // Position 0 removes the key instead of storing a value, and any other position
                // stores "1", so the setting is present or absent rather than true or false.
                if (position == 0) {
                    SharedPreferences prefs = this.settings.preferences;
                    PreferenceEditor.remove(prefs, "rollPitchIcon");
                    return;
                }
                SharedPreferences prefs = this.settings.preferences;
                PreferenceEditor.putString(prefs, "rollPitchIcon", "1");
            }
        }
    }

    /**
     * Losing the selection leaves all stored values unchanged.
     */
    @Override public void onNothingSelected(AdapterView _param1) {}
}
