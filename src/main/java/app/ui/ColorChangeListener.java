/*
 * Stores a picked colour as the "color1" preference and applies it as the icon tint on the
 * settings screen. When applyToBackground is set, it also stores and shows a brightness-limited
 * variant as the background colour. Every step reads fields of the shared SettingsActivity, so
 * preferences (and, for the background branch, color4Button) must already be assigned, or the call
 * ends in Checks.throwUninitialized.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import runtime.Checks;
import com.evdevel.gps.SettingsActivity;

import java.util.Arrays;

/**
 * Saves the picked primary colour and, when {@code applyToBackground} is
 * {@code true}, also a background colour derived from it.
 */
public final class ColorChangeListener implements OnColorChangedListener {

	public final SettingsActivity settings;

	public final boolean applyToBackground;


	public ColorChangeListener(SettingsActivity settings, boolean applyToBackground) {
		this.settings = settings;
		this.applyToBackground = applyToBackground;
	}


	@Override
	public void onColorChanged(int colour) {
		SettingsActivity settingsactivity = settings;
		SharedPreferences preferences = settingsactivity.preferences;
		if (preferences != null) {
			// Colours are saved as six upper-case hex digits with alpha dropped by the 0xFFFFFF
			// mask, e.g. 0xFF12AB34 becomes "12AB34".
			preferences.edit()
				.putString("color1", String.format("%06X", Arrays.copyOf(new Object[] { Integer.valueOf(colour & 0xFFFFFF) }, 1)))
				.apply();
			settingsactivity.color1Value = colour;
			// The filter is built from color1Value after it is assigned, so updateSpeedIcons runs
			// with the new tint already in place.
			settingsactivity.iconColorFilter = new PorterDuffColorFilter(settingsactivity.color1Value, PorterDuff.Mode.SRC_ATOP);
			settingsactivity.updateSpeedIcons();
			if (applyToBackground) {
				// Also apply a colour derived from the pick to the background
				int limited = SettingsActivity.limitColorBrightness(colour);
				// The limited colour is shown on color4Button before it is saved; a null button
				// stops the method before anything is written under "colorBackground".
				View view = settingsactivity.color4Button;
				if (view != null) {
					view.setBackgroundColor(limited);
					SharedPreferences preferences2 = settingsactivity.preferences;
					if (preferences2 != null) {
						preferences2.edit()
							.putString("colorBackground", String.format("%06X", Arrays.copyOf(new Object[] { Integer.valueOf(limited & 0xFFFFFF) }, 1)))
							.apply();
					} else {
						Checks.throwUninitialized("save");
						throw null;
					}
				} else {
					Checks.throwUninitialized("color4");
					throw null;
				}
			}
		} else {
			Checks.throwUninitialized("save");
			throw null;
		}
	}
}
