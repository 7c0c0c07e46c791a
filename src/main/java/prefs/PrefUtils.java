package prefs;

/** The preference edits of util.PreferenceEditor, under the name SettingsSwitchListener2 uses. */
public final class PrefUtils extends util.PreferenceEditor {
}
