/*
 * Each call opens its own editor for a single change and applies it, so the in-memory preferences
 * change at once and the disk write follows later.
 */
package util;

import android.content.SharedPreferences;

/** One-line edits of the "save" preferences, written in the background with apply(). */
public final class PreferenceEditor {

	public static void putString(SharedPreferences preferences, String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	/**
	 * Removes key whatever type it was stored as. Some keys are written as floats elsewhere, so a
	 * removal must not read them first.
	 */
	public static void remove(SharedPreferences preferences, String key) {
		preferences.edit().remove(key).apply();
	}
}
