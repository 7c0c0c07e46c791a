/*
 * Reacts to checked-state changes of many settings controls through one listener class. The index
 * given at construction picks which case of onCheckedChanged runs. Each case reads and writes the
 * SharedPreferences held by the owning SettingsActivity, mostly through PreferenceEditor. Some
 * cases also change the visibility, enabled state, text or checked state of other views held by
 * that activity. The speed- and distance-unit cases store a new unit only when it differs from the
 * stored one, and only then set resetTrip to "1". The activity's preference and view fields must
 * be set before any control is toggled, because each case that reaches a null field stops with an
 * exception.
 */
package app.ui;

import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import runtime.Checks;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;
import kotlin.text.StringsKt;
import util.PreferenceEditor;

/**
 * One instance is made per control with a fixed switchIndex, and registering it on a
 * CompoundButton sends every checked-state change of that control to the matching case. Indices 0
 * to 12 each have their own case. Any other value runs the default case, which toggles the
 * showClock key.
 */
public final class SettingsSwitchListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the case that runs in onCheckedChanged. It is final, so a given listener always
     * performs the same action for its control.
     */
    public final int switchIndex;
    /**
     * Owner of every view and of the preferences the handler touches. Its fields are read afresh
     * on each call rather than kept here, so views assigned to the activity after this listener
     * was built are still seen.
     */
    public final SettingsActivity activity;

    /**
     * Stores both values as given with no range check. An index outside 0 to 12 is not rejected;
     * it simply gets the default clock behaviour.
     */
    public SettingsSwitchListener2(SettingsActivity activity, int switchIndex) {
        this.switchIndex = switchIndex;
        this.activity = activity;
    }

    /**
     * Android calls this with the new state whenever the control's checked state changes,
     * including changes made by setChecked from code, not only by user taps.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both fields are copied to locals first. The local activity shadows the field for the
        // rest of the method.
        int i = switchIndex;
        SettingsActivity activity = this.activity;
        // Every case starts with the same null check on the button and ends with return, so no
        // case falls through into the next one.
        switch (i) {
            case 0:
                // The button argument is only checked for null and is never read again. Each case
                // acts on switchIndex and isChecked alone.
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                // The three views are looked up by id on every call. Only temperatureNotice gets
                // an explicit checkNotNull, and only before fadeIn, so all three must exist in the
                // activity's layout or the visibility calls fail.
                View temperatureNotice = activity.findViewById(R.id.temperatureNotice);
                View temperatureUnits = activity.findViewById(R.id.temperatureUnits);
                View temperatureGroup = activity.findViewById(R.id.radiogroupTemperature);
                // Turning temperature on reveals the units row and the radio group, then stores
                // showTemperature as a boolean true. Turning it off removes the key instead of
                // writing false, so an absent key means off.
                if (isChecked) {
                    SensorManager sensorManager = activity.sensorManager;
                    // Sensor type 13 is the ambient temperature sensor
                    if (sensorManager != null && sensorManager.getDefaultSensor(13) != null) {
                        // When a temperature sensor is present, the notice is hidden at once.
                        // Otherwise the notice is passed to the activity's fadeIn so the user sees
                        // it appear.
                        temperatureNotice.setVisibility(View.GONE);
                    } else {
                        Checks.checkNotNull(temperatureNotice);
                        activity.fadeIn(temperatureNotice);
                    }
                    temperatureUnits.setVisibility(View.VISIBLE);
                    temperatureGroup.setVisibility(View.VISIBLE);
                    SharedPreferences sharedPreferences = activity.preferences;
                    // A null preferences field makes Checks.throwUninitialized run with the label
                    // "save", and the throw null after it ensures the branch stops even if that
                    // call returns. Every other null check on an activity field in this method
                    // follows the same form, each with its own label.
                    if (sharedPreferences == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // This case writes directly with edit().apply() rather than PreferenceEditor.
                    // apply queues the write and returns at once, without waiting for the disk
                    // write.
                    sharedPreferences.edit().putBoolean("showTemperature", true).apply();
                } else {
                    SharedPreferences sharedPreferences2 = activity.preferences;
                    if (sharedPreferences2 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // The key is removed before any view is hidden. A null preferences field
                    // therefore throws before the views change.
                    sharedPreferences2.edit().remove("showTemperature").apply();
                    temperatureNotice.setVisibility(View.GONE);
                    temperatureUnits.setVisibility(View.GONE);
                    temperatureGroup.setVisibility(View.GONE);
                }
                return;
            // Metres per second as the speed unit. Only the checked transition does anything here;
            // an unchecked event leaves preferences and views unchanged.
            case 1:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences3 = activity.preferences;
                    if (sharedPreferences3 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // getString returns "" when unit is unset, so an empty store also counts as a
                    // change. In that case unit becomes "ms" and resetTrip is set to "1".
                    // Re-selecting a stored "ms" skips both writes, so no trip reset is requested.
                    if (!Checks.areEqual(sharedPreferences3.getString("unit", ""), "ms")) {
                        SharedPreferences sharedPreferences4 = activity.preferences;
                        if (sharedPreferences4 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences4, "unit", "ms");
                        SharedPreferences sharedPreferences5 = activity.preferences;
                        if (sharedPreferences5 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences5, "resetTrip", "1");
                    }
                    // noticeText is set to the unit label even when the stored unit was already
                    // "ms", so the label is refreshed on every check.
                    TextView textView = activity.noticeText;
                    if (textView == null) {
                        Checks.throwUninitialized("textview20");
                        throw null;
                    }
                    textView.setText("m/s");
                    SharedPreferences sharedPreferences6 = activity.preferences;
                    if (sharedPreferences6 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // The alert field is filled from one of two keys. A non-empty alert value is
                    // shown and also turns the alert switch on. An empty one falls back to
                    // alertOff.
                    String string = sharedPreferences6.getString("alert", "");
                    Checks.checkNotNull(string);
                    if (string.length() == 0) {
                        TextView textView2 = activity.alertEditText;
                        if (textView2 == null) {
                            Checks.throwUninitialized("alertEdit");
                            throw null;
                        }
                        SharedPreferences sharedPreferences7 = activity.preferences;
                        if (sharedPreferences7 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        String string2 = sharedPreferences7.getString("alertOff", "");
                        // toFloatOrNull yields null for text that is not a number, including the
                        // empty default. A missing or non-numeric alertOff therefore falls back to
                        // 3.0 instead of throwing.
                        Float parseFloatOrNull = string2 != null ? StringsKt.toFloatOrNull(string2) : null;
                        float floatValue = parseFloatOrNull != null ? parseFloatOrNull.floatValue() : 3.0f;
                        // The stored value is multiplied by 10 and truncated by the int cast. An
                        // alertOff of "4.5" shows 45, "2.56" gives 25.6 and shows 25, and the 3.0
                        // fallback shows 30.
                        textView2.setText(String.valueOf((int) (floatValue * 10)));
                    } else {
                        TextView textView3 = activity.alertEditText;
                        if (textView3 == null) {
                            Checks.throwUninitialized("alertEdit");
                            throw null;
                        }
                        SharedPreferences sharedPreferences8 = activity.preferences;
                        if (sharedPreferences8 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        String string3 = sharedPreferences8.getString("alert", "");
                        Checks.checkNotNull(string3);
                        // Float.parseFloat has no fallback here, so an alert value that is not a
                        // number throws NumberFormatException. A value of "2.5" shows 25.
                        textView3.setText(String.valueOf((int) (Float.parseFloat(string3) * 10)));
                        // A stored alert also checks the alert switch, so the switch matches the
                        // filled field. The empty-alert branch leaves the switch as it is.
                        Switch alertSwitch = activity.switch24;
                        if (alertSwitch == null) {
                            Checks.throwUninitialized("switch24");
                            throw null;
                        }
                        alertSwitch.setChecked(true);
                    }
                    // The km, mi and kn speed radios are unchecked one by one so that only the m/s
                    // option stays checked. This happens on every check, whether or not the stored
                    // unit changed.
                    CompoundButton compoundButton2 = activity.kmRadio;
                    if (compoundButton2 == null) {
                        Checks.throwUninitialized("km");
                        throw null;
                    }
                    compoundButton2.setChecked(false);
                    CompoundButton compoundButton3 = activity.miRadio;
                    if (compoundButton3 == null) {
                        Checks.throwUninitialized("mi");
                        throw null;
                    }
                    compoundButton3.setChecked(false);
                    CompoundButton compoundButton4 = activity.knRadio;
                    if (compoundButton4 == null) {
                        Checks.throwUninitialized("kn");
                        throw null;
                    }
                    compoundButton4.setChecked(false);
                    // The default distance and default altitude options are relabelled to name
                    // what the default means with m/s. The distance label uses the km distance
                    // radio's text and the altitude label uses the metre radio's text. For
                    // example, if defaulty is "Default" and the km radio reads "km", the label
                    // becomes "Default (km)".
                    TextView textView4 = activity.defaultDistanceRadio;
                    if (textView4 == null) {
                        Checks.throwUninitialized("defaultDistance");
                        throw null;
                    }
                    String string4 = activity.getString(R.string.defaulty);
                    TextView textView5 = activity.kmDistanceRadio;
                    if (textView5 == null) {
                        Checks.throwUninitialized("kmDistance");
                        throw null;
                    }
                    // The label copies the km distance radio's current text. A later change to
                    // that text is not reflected until this case runs again.
                    textView4.setText(string4 + " (" + textView5.getText() + ")");
                    TextView textView6 = activity.defaultAltitudeRadio;
                    if (textView6 == null) {
                        Checks.throwUninitialized("defaulty");
                        throw null;
                    }
                    String string5 = activity.getString(R.string.defaulty);
                    TextView textView7 = activity.meterRadio;
                    if (textView7 == null) {
                        Checks.throwUninitialized("m");
                        throw null;
                    }
                    textView6.setText(string5 + " (" + textView7.getText() + ")");
                    // Both refresh calls run last, after the unit, the notice text, the alert
                    // field and the radios are updated, so they see the new state.
                    activity.updateSpeedIcons();
                    activity.updateWarningLabel();
                }
                return;
            // Knots as the speed unit, in the same sequence as the m/s case with three
            // differences. The unit written is "kn". The alertOff fallback is 5.0, shown as 50.
            // The radios cleared are km, mi and ms, and the default labels point at the
            // nautical-mile distance and feet altitude texts.
            case 2:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences9 = activity.preferences;
                    if (sharedPreferences9 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // Uses the same change test as the m/s case. Only a stored unit other than
                    // "kn", including none at all, triggers the unit write and the resetTrip flag.
                    if (!Checks.areEqual(sharedPreferences9.getString("unit", ""), "kn")) {
                        SharedPreferences sharedPreferences10 = activity.preferences;
                        if (sharedPreferences10 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences10, "unit", "kn");
                        SharedPreferences sharedPreferences11 = activity.preferences;
                        if (sharedPreferences11 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences11, "resetTrip", "1");
                    }
                    TextView textView8 = activity.noticeText;
                    if (textView8 == null) {
                        Checks.throwUninitialized("textview20");
                        throw null;
                    }
                    textView8.setText("kn");
                    SharedPreferences sharedPreferences12 = activity.preferences;
                    if (sharedPreferences12 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    String string6 = sharedPreferences12.getString("alert", "");
                    Checks.checkNotNull(string6);
                    if (string6.length() == 0) {
                        TextView textView9 = activity.alertEditText;
                        if (textView9 == null) {
                            Checks.throwUninitialized("alertEdit");
                            throw null;
                        }
                        SharedPreferences sharedPreferences13 = activity.preferences;
                        if (sharedPreferences13 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        String string7 = sharedPreferences13.getString("alertOff", "");
                        Float parseFloatOrNull2 = string7 != null ? StringsKt.toFloatOrNull(string7) : null;
                        // The fallback differs from the m/s case: a missing or non-numeric
                        // alertOff gives 5.0, which shows as 50.
                        float floatValue2 = parseFloatOrNull2 != null ? parseFloatOrNull2.floatValue() : 5.0f;
                        textView9.setText(String.valueOf((int) (floatValue2 * 10)));
                    } else {
                        TextView textView10 = activity.alertEditText;
                        if (textView10 == null) {
                            Checks.throwUninitialized("alertEdit");
                            throw null;
                        }
                        SharedPreferences sharedPreferences14 = activity.preferences;
                        if (sharedPreferences14 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        String string8 = sharedPreferences14.getString("alert", "");
                        Checks.checkNotNull(string8);
                        // As in the m/s case, a non-numeric alert throws NumberFormatException
                        // here. A value of "7.5" shows 75.
                        textView10.setText(String.valueOf((int) (Float.parseFloat(string8) * 10)));
                        Switch alertSwitch2 = activity.switch24;
                        if (alertSwitch2 == null) {
                            Checks.throwUninitialized("switch24");
                            throw null;
                        }
                        alertSwitch2.setChecked(true);
                    }
                    // The three locals hold kmRadio, miRadio and msRadio. All three are unchecked
                    // so knots remains the only selected speed unit.
                    CompoundButton nmDistanceButton3 = activity.kmRadio;
                    if (nmDistanceButton3 == null) {
                        Checks.throwUninitialized("km");
                        throw null;
                    }
                    nmDistanceButton3.setChecked(false);
                    CompoundButton miDistanceButton3 = activity.miRadio;
                    if (miDistanceButton3 == null) {
                        Checks.throwUninitialized("mi");
                        throw null;
                    }
                    miDistanceButton3.setChecked(false);
                    CompoundButton msDistanceButton2 = activity.msRadio;
                    if (msDistanceButton2 == null) {
                        Checks.throwUninitialized("ms");
                        throw null;
                    }
                    msDistanceButton2.setChecked(false);
                    // Default distance now names the nautical-mile radio's text and default
                    // altitude names the feet radio's text. If those texts are "nm" and "ft", the
                    // labels read "Default (nm)" and "Default (ft)".
                    TextView defaultDistanceTextView = activity.defaultDistanceRadio;
                    if (defaultDistanceTextView == null) {
                        Checks.throwUninitialized("defaultDistance");
                        throw null;
                    }
                    String distanceDefaultText = activity.getString(R.string.defaulty);
                    TextView nmDistanceTextView2 = activity.nmDistanceRadio;
                    if (nmDistanceTextView2 == null) {
                        Checks.throwUninitialized("nmDistance");
                        throw null;
                    }
                    defaultDistanceTextView.setText(distanceDefaultText + " (" + nmDistanceTextView2.getText() + ")");
                    // This local holds defaultAltitudeRadio, the altitude default option, even
                    // though its name points at distance.
                    TextView distanceDefaultTextView = activity.defaultAltitudeRadio;
                    if (distanceDefaultTextView == null) {
                        Checks.throwUninitialized("defaulty");
                        throw null;
                    }
                    String altitudeDefaultText = activity.getString(R.string.defaulty);
                    TextView feetTextView2 = activity.feetRadio;
                    if (feetTextView2 == null) {
                        Checks.throwUninitialized("ft");
                        throw null;
                    }
                    distanceDefaultTextView.setText(altitudeDefaultText + " (" + feetTextView2.getText() + ")");
                    activity.updateSpeedIcons();
                    activity.updateWarningLabel();
                }
                return;
            // Default option for the distance unit. An empty stored distanceUnit stands for the
            // default, so selecting it removes the key instead of writing a value.
            case 3:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences15 = activity.preferences;
                    if (sharedPreferences15 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // Something happens only when an explicit unit was stored. For example, a
                    // stored "mi" is removed, resetTrip becomes "1", and the km, mi and nm
                    // distance radios are unchecked. When nothing was stored, nothing is written
                    // and no radio changes.
                    if (!Checks.areEqual(sharedPreferences15.getString("distanceUnit", ""), "")) {
                        SharedPreferences sharedPreferences16 = activity.preferences;
                        if (sharedPreferences16 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.remove(sharedPreferences16, "distanceUnit");
                        SharedPreferences sharedPreferences17 = activity.preferences;
                        if (sharedPreferences17 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences17, "resetTrip", "1");
                        // The other radios are unchecked only inside the change branch.
                        // Re-checking the option that is already stored leaves them untouched.
                        CompoundButton kmDistanceButton3 = activity.kmDistanceRadio;
                        if (kmDistanceButton3 == null) {
                            Checks.throwUninitialized("kmDistance");
                            throw null;
                        }
                        kmDistanceButton3.setChecked(false);
                        CompoundButton miDistanceButton4 = activity.miDistanceRadio;
                        if (miDistanceButton4 == null) {
                            Checks.throwUninitialized("miDistance");
                            throw null;
                        }
                        miDistanceButton4.setChecked(false);
                        CompoundButton nmDistanceButton4 = activity.nmDistanceRadio;
                        if (nmDistanceButton4 == null) {
                            Checks.throwUninitialized("nmDistance");
                            throw null;
                        }
                        nmDistanceButton4.setChecked(false);
                    }
                }
                return;
            // Kilometre distance unit. It writes "km" when a different unit or none is stored,
            // requests a trip reset, and unchecks the default, mi and nm radios. Cases 3, 4, 5 and
            // 7 share this pattern, each unchecking the other three distance options.
            case 4:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences18 = activity.preferences;
                    if (sharedPreferences18 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    if (!Checks.areEqual(sharedPreferences18.getString("distanceUnit", ""), "km")) {
                        SharedPreferences sharedPreferences19 = activity.preferences;
                        if (sharedPreferences19 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences19, "distanceUnit", "km");
                        SharedPreferences sharedPreferences20 = activity.preferences;
                        if (sharedPreferences20 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences20, "resetTrip", "1");
                        // defaultDistanceRadio is used here as a CompoundButton to be unchecked.
                        // The speed cases use the same field as a TextView and relabel it, so one
                        // view plays both roles.
                        CompoundButton defaultDistanceRadio = activity.defaultDistanceRadio;
                        if (defaultDistanceRadio == null) {
                            Checks.throwUninitialized("defaultDistance");
                            throw null;
                        }
                        defaultDistanceRadio.setChecked(false);
                        CompoundButton miDistanceRadio2 = activity.miDistanceRadio;
                        if (miDistanceRadio2 == null) {
                            Checks.throwUninitialized("miDistance");
                            throw null;
                        }
                        miDistanceRadio2.setChecked(false);
                        CompoundButton nmDistanceRadio2 = activity.nmDistanceRadio;
                        if (nmDistanceRadio2 == null) {
                            Checks.throwUninitialized("nmDistance");
                            throw null;
                        }
                        nmDistanceRadio2.setChecked(false);
                    }
                }
                return;
            // Miles distance unit. It follows the same pattern with "mi", unchecking the km,
            // default and nm radios when the stored unit changes.
            case 5:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences21 = activity.preferences;
                    if (sharedPreferences21 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    if (!Checks.areEqual(sharedPreferences21.getString("distanceUnit", ""), "mi")) {
                        SharedPreferences sharedPreferences22 = activity.preferences;
                        if (sharedPreferences22 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences22, "distanceUnit", "mi");
                        SharedPreferences sharedPreferences23 = activity.preferences;
                        if (sharedPreferences23 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences23, "resetTrip", "1");
                        CompoundButton kmDistanceRadio = activity.kmDistanceRadio;
                        if (kmDistanceRadio == null) {
                            Checks.throwUninitialized("kmDistance");
                            throw null;
                        }
                        kmDistanceRadio.setChecked(false);
                        CompoundButton defaultDistanceRadio2 = activity.defaultDistanceRadio;
                        if (defaultDistanceRadio2 == null) {
                            Checks.throwUninitialized("defaultDistance");
                            throw null;
                        }
                        defaultDistanceRadio2.setChecked(false);
                        CompoundButton nmDistanceRadio3 = activity.nmDistanceRadio;
                        if (nmDistanceRadio3 == null) {
                            Checks.throwUninitialized("nmDistance");
                            throw null;
                        }
                        nmDistanceRadio3.setChecked(false);
                    }
                }
                return;
            // Bearing flag. Checked stores "1" and unchecked removes the key, so an absent key
            // means off.
            case 6:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences24 = activity.preferences;
                    if (sharedPreferences24 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.putString(sharedPreferences24, "showBearing", "1");
                } else {
                    SharedPreferences sharedPreferences25 = activity.preferences;
                    if (sharedPreferences25 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences25, "showBearing");
                }
                return;
            // Nautical-mile distance unit. It writes "nm" only when another unit or none is
            // stored.
            case 7:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences26 = activity.preferences;
                    if (sharedPreferences26 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    if (!Checks.areEqual(sharedPreferences26.getString("distanceUnit", ""), "nm")) {
                        SharedPreferences sharedPreferences27 = activity.preferences;
                        if (sharedPreferences27 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences27, "distanceUnit", "nm");
                        SharedPreferences sharedPreferences28 = activity.preferences;
                        if (sharedPreferences28 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        PreferenceEditor.putString(sharedPreferences28, "resetTrip", "1");
                        // These locals hold kmDistanceRadio, miDistanceRadio and
                        // defaultDistanceRadio, the three other options beside nm, even though
                        // their names suggest other units.
                        CompoundButton miDistanceRadio3 = activity.kmDistanceRadio;
                        if (miDistanceRadio3 == null) {
                            Checks.throwUninitialized("kmDistance");
                            throw null;
                        }
                        miDistanceRadio3.setChecked(false);
                        CompoundButton nmDistanceRadio4 = activity.miDistanceRadio;
                        if (nmDistanceRadio4 == null) {
                            Checks.throwUninitialized("miDistance");
                            throw null;
                        }
                        nmDistanceRadio4.setChecked(false);
                        CompoundButton knDistanceRadio2 = activity.defaultDistanceRadio;
                        if (knDistanceRadio2 == null) {
                            Checks.throwUninitialized("defaultDistance");
                            throw null;
                        }
                        knDistanceRadio2.setChecked(false);
                    }
                }
                return;
            // Digital display switch, paired with the analog dial switch in case 10. Together the
            // two cases keep at least one display on: turning one off disables the other switch
            // and forces it checked.
            case 8:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    View view = activity.showAnalogDialSwitch;
                    if (view == null) {
                        Checks.throwUninitialized("switch11");
                        throw null;
                    }
                    // The analog dial switch is enabled again so it may be turned off now that
                    // digital is on. Removing showDigital records digital as on, since an absent
                    // key is the on state.
                    view.setEnabled(true);
                    SharedPreferences sharedPreferences29 = activity.preferences;
                    if (sharedPreferences29 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences29, "showDigital");
                } else {
                    View view2 = activity.showAnalogDialSwitch;
                    if (view2 == null) {
                        Checks.throwUninitialized("switch11");
                        throw null;
                    }
                    view2.setEnabled(false);
                    // The analog switch is disabled first and then checked. This locks it in the
                    // on position while digital is off, so both displays cannot be off at once.
                    Switch analogDialSwitch = activity.showAnalogDialSwitch;
                    if (analogDialSwitch == null) {
                        Checks.throwUninitialized("switch11");
                        throw null;
                    }
                    analogDialSwitch.setChecked(true);
                    SharedPreferences sharedPreferences30 = activity.preferences;
                    if (sharedPreferences30 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // The stored values mirror the forced state. showDigital "0" records digital
                    // as off, and removing showAnalogDial records the analog dial as on.
                    PreferenceEditor.putString(sharedPreferences30, "showDigital", "0");
                    SharedPreferences sharedPreferences31 = activity.preferences;
                    if (sharedPreferences31 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences31, "showAnalogDial");
                }
                return;
            // Slope flag. Checked stores "1", and unchecked removes the key.
            case 9:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences32 = activity.preferences;
                    if (sharedPreferences32 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.putString(sharedPreferences32, "slopePercent", "1");
                } else {
                    SharedPreferences sharedPreferences33 = activity.preferences;
                    if (sharedPreferences33 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences33, "slopePercent");
                }
                return;
            // Analog dial switch, the mirror of case 8, with the scale spinner tied to its state.
            case 10:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    View view3 = activity.showDigitalSwitch;
                    if (view3 == null) {
                        Checks.throwUninitialized("switch13");
                        throw null;
                    }
                    view3.setEnabled(true);
                    SharedPreferences sharedPreferences34 = activity.preferences;
                    if (sharedPreferences34 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences34, "showAnalogDial");
                    // The scale spinner appears through fadeIn only while the analog dial is on.
                    // It is set to GONE when the dial is turned off.
                    Spinner spinner = activity.scaleSpinner;
                    if (spinner == null) {
                        Checks.throwUninitialized("spinner12");
                        throw null;
                    }
                    activity.fadeIn(spinner);
                } else {
                    View view4 = activity.showDigitalSwitch;
                    if (view4 == null) {
                        Checks.throwUninitialized("switch13");
                        throw null;
                    }
                    view4.setEnabled(false);
                    Switch digitalSwitch = activity.showDigitalSwitch;
                    if (digitalSwitch == null) {
                        Checks.throwUninitialized("switch13");
                        throw null;
                    }
                    // Locks the digital switch on, then writes showAnalogDial "0" and removes
                    // showDigital. These writes are the inverse of case 8's.
                    digitalSwitch.setChecked(true);
                    SharedPreferences sharedPreferences35 = activity.preferences;
                    if (sharedPreferences35 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.putString(sharedPreferences35, "showAnalogDial", "0");
                    SharedPreferences sharedPreferences36 = activity.preferences;
                    if (sharedPreferences36 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences36, "showDigital");
                    Spinner scaleSpinner2 = activity.scaleSpinner;
                    if (scaleSpinner2 == null) {
                        Checks.throwUninitialized("spinner12");
                        throw null;
                    }
                    scaleSpinner2.setVisibility(View.GONE);
                }
                return;
            case 11:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences37 = activity.preferences;
                    if (sharedPreferences37 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // Checked stores doNotResetTrip as "1", and unchecked removes the key.
                    PreferenceEditor.putString(sharedPreferences37, "doNotResetTrip", "1");
                } else {
                    SharedPreferences sharedPreferences38 = activity.preferences;
                    if (sharedPreferences38 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences38, "doNotResetTrip");
                }
                return;
            // The storage is inverted here. Checked removes 2ClickCompass and unchecked writes
            // "0", so an absent key means on. The default clock case uses the same convention.
            case 12:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences39 = activity.preferences;
                    if (sharedPreferences39 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences39, "2ClickCompass");
                } else {
                    SharedPreferences sharedPreferences40 = activity.preferences;
                    if (sharedPreferences40 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.putString(sharedPreferences40, "2ClickCompass", "0");
                }
                return;
            // Runs for any switchIndex not matched above. It toggles showClock with the same
            // convention: checked removes the key and unchecked writes "0".
            default:
                Checks.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    SharedPreferences sharedPreferences41 = activity.preferences;
                    if (sharedPreferences41 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.remove(sharedPreferences41, "showClock");
                } else {
                    SharedPreferences sharedPreferences42 = activity.preferences;
                    if (sharedPreferences42 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    PreferenceEditor.putString(sharedPreferences42, "showClock", "0");
                }
                return;
        }
    }
}
