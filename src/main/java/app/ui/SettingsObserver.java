/*
 * Refreshes the settings screen's volume label each time the observed content changes, with
 * onChange delivered through the handler given to the constructor.
 */
package app.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.evdevel.gps.SettingsActivity;

public final class SettingsObserver extends ContentObserver {
    public final SettingsActivity settingsActivity;

    public SettingsObserver(SettingsActivity settingsActivity, Handler handler) {
        super(handler);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        this.settingsActivity.updateVolumeLabel();
    }
}
