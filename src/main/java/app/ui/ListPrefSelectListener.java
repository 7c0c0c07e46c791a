/*
 * Saves a spinner choice into the settings preferences, with the mode fixed at construction
 * picking the key. Mode 0 writes addonPos, 1 writes showTempGForce, 2 writes digitalPos and 3
 * writes barPos; any other mode writes altitudeType. Each element of items must be a list whose
 * second entry is the String to store, and the selected position indexes items directly.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.evdevel.gps.SettingsActivity;

import java.util.List;

public final class ListPrefSelectListener implements AdapterView.OnItemSelectedListener{
    public final SettingsActivity settings;
    /**
     * Raw list; a wrong element type shows up only as a ClassCastException when an item is
     * selected.
     */
    public final List items;

    public final int mode;

    public ListPrefSelectListener(SettingsActivity settings, List items, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.items = items;
    }

    @Override public void onItemSelected(AdapterView _param1, View _param2, int position, long _param4) {
        switch (mode) {
            case 0: {
                SharedPreferences prefs = settings.preferences;
                // Takes index 1 of the selected row: a row ["Left", "left"] stores "left".
                prefs.edit().putString("addonPos", (String) ((List) items.get(position)).get(1)).apply();
                return;
            }
            case 1: {
                SharedPreferences prefs = settings.preferences;
                String value = (String) ((List) items.get(position)).get(1);
                        prefs.edit().putString("showTempGForce", value).apply();
                return;
            }
            case 2: {
                SharedPreferences editor = settings.preferences;
                String value = (String) ((List) items.get(position)).get(1);
                editor.edit().putString("digitalPos", value).apply();
                return;
            }
            case 3: {
                SharedPreferences editor = settings.preferences;
                String value = (String) ((List) items.get(position)).get(1);
                editor.edit().putString("barPos", value).apply();
                return;
            }
            // Negative modes and modes above 3 both end up here.
            default: {
                SharedPreferences preferences = settings.preferences;
                preferences.edit().putString("altitudeType", (String) ((List) items.get(position)).get(1)).apply();
            }
        }
    }

    /**
     * Losing the selection leaves the stored value unchanged.
     */
    @Override public void onNothingSelected(AdapterView _param1) {}
}
