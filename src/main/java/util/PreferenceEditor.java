package util;

import android.content.SharedPreferences;

/** One-line edits of the "save" preferences, written in the background with apply(). */
public class PreferenceEditor {

	public static void putString(SharedPreferences preferences, String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public static void putValue(SharedPreferences preferences, String key, String value) {
		putString(preferences, key, value);
	}

	/**
	 * Removes key whatever type it was stored as. Some keys are written as floats elsewhere, so a
	 * removal must not read them first.
	 */
	public static void remove(SharedPreferences preferences, String key) {
		preferences.edit().remove(key).apply();
	}

	/**
	 * Turns a mode flag off. The flag is removed rather than rewritten, because "megaMode" is read
	 * as a String and "HUD" as a Boolean, and a missing key reads as off for both.
	 */
	public static void putFlag(SharedPreferences preferences, String key) {
		remove(preferences, key);
	}
}
