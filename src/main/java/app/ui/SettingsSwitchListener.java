/*
 * Turns each settings toggle into saved preferences and matching UI changes in the settings
 * screen. Each switch or radio button gets its own listener, built with a fixed selector that
 * picks a branch in onCheckedChanged. Every branch changes keys in the activity's
 * SharedPreferences, and some also show or hide related controls or redraw the speed icons.
 * Switches that are on by default remove their key when checked and store "0" when unchecked, so a
 * missing key means on. Switches that are off by default do the reverse, storing "1" when checked
 * and removing the key when unchecked.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

import java.util.Arrays;
import java.util.List;

import kotlin.text.StringsKt;
import util.PreferenceEditor;

/**
 * Not thread-aware: it reads and writes the activity's views directly, so it must run on the
 * thread that dispatches the compound button's check events.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the branch in onCheckedChanged. Values 0 to 28 have their own cases. Any other value,
     * negative ones included, falls through to the default branch that selects km/h.
     */
    public final int selector;
    /**
     * Gives access to the preferences and to the views that a branch shows, hides, enables or
     * relabels, all owned by the activity.
     */
    public final SettingsActivity activity;

    /**
     * Both fields are final, so a listener's branch and activity are fixed for its lifetime.
     * Register one instance per button, each with its own selector.
     */
    public SettingsSwitchListener(SettingsActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The local copy only shortens the many field reads below. The activity itself is shared,
        // not copied.
        SettingsActivity activity = this.activity;

        // Within each branch, the preference change comes before or after the view changes as
        // written. Each branch ends with break, so branches never run into one another.
        switch (selector) {
            case 0:
                // Flash background: checked => remove(), unchecked => write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "flashBg");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "flashBg", "0");
                }
                break;

            case 1:
                // Vibrate: checked => remove(), unchecked => write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "vibrate");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "vibrate", "0");
                }
                break;

            case 2:
                // Smoothing: Checked => write "1", Unchecked => remove().
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "smoothing", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "smoothing");
                }
                // Always remove the "smoothingOff" key
                {
                    SharedPreferences save = activity.preferences;
                    // Runs on both check and uncheck, so any "smoothingOff" entry is cleared
                    // whenever this switch is touched.
                    PreferenceEditor.remove(save, "smoothingOff");
                }
                break;

            case 3:
                // Screen burn protection: Checked => remove(), Unchecked => write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "screenBurnProtection");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "screenBurnProtection", "0");
                }
                break;

            case 4:
                // Allow resize: Checked => remove(), Unchecked => write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "allowResize");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "allowResize", "0");
                }
                break;

            case 5:
                // Calculate on resume: Checked => write "1", Unchecked => remove().
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "calcOnResume", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "calcOnResume");
                }
                break;

            case 6:
                // Show warnings: Checked => remove(), Unchecked => write "0".
                View toleranceView = activity.toleranceView;
                SeekBar gpsToleranceBar = activity.gpsToleranceBar;
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showWarning");
                    // Showing the controls goes through the activity's fade helper, while hiding
                    // in the else branch sets GONE at once.
                    activity.fadeIn(toleranceView);
                    activity.fadeIn(gpsToleranceBar);
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showWarning", "0");
                    // No animation when turning off
                    toleranceView.setVisibility(View.GONE);
                    gpsToleranceBar.setVisibility(View.GONE);
                }
                break;

            // Cases 7 to 9 act as one radio group for the altitude unit. Only the button becoming
            // checked does anything, so the uncheck event from the button that loses the selection
            // is ignored. Removing the key here leaves the unit at whatever the missing key means
            // to its readers.
            case 7:
                // Altitude unit: if checked, remove("altitudeUnit")
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "altitudeUnit");
                }
                break;

            case 8:
                // Altitude → "m" if checked
                if (isChecked) {
                    // Overwrites any unit that case 9 stored, so the last checked radio decides
                    // the saved value.
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "altitudeUnit", "m");
                }
                break;

            case 9:
                // Altitude → "ft" if checked
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "altitudeUnit", "ft");
                }
                break;

            // Cases 10 to 12 follow the same radio pattern for the temperature unit. Only the
            // checked event writes, and removing the key selects the default unit.
            case 10:
                // Temperature unit: if checked, remove("temperatureUnit")
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "temperatureUnit");
                }
                break;

            case 11:
                // Temperature → "C" if checked
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "temperatureUnit", "C");
                }
                break;

            case 12:
                // Temperature → "F" if checked
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "temperatureUnit", "F");
                }
                break;

            case 13:
                // Fullscreen: checked => remove("fullscreen"), unchecked => write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "fullscreen");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "fullscreen", "0");
                }
                break;

            case 14:
                // Show time: if checked → write "1", else remove().
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showTime", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showTime");
                }
                break;

            case 15:
                // Show accuracy: if checked → write "1", else remove()
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showAccuracy", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showAccuracy");
                }
                break;

            case 16:
                // Show battery: if checked → write "1", else remove()
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showBattery", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showBattery");
                }
                break;

            case 17:
                // Show average: if checked → remove(), else write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showAvg");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showAvg", "0");
                }
                break;

            case 18:
                // Show max speed: if checked → remove(), else write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showMax");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showMax", "0");
                }
                break;

            case 19:
                // Show trip distance: if checked → remove(), else write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showTrip");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showTrip", "0");
                }
                break;

            case 20:
                // Show total distance: if checked → remove(), else write "0".
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showOdo");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showOdo", "0");
                }
                break;

            // Turning the color theme on stores "1", shows the theme section and enables the four
            // color buttons. It also tints icons with the first color. Turning it off reverses
            // each step and falls back to a white tint.
            case 21:
                // Color interface toggle
                if (isChecked) {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.putString(save, "theme", "1");
                    }
                    LinearLayout themeCategory = activity.themeCategory;
                    activity.animateShow(themeCategory);
                    // Enable color buttons
                    List<View> colorButtons = Arrays.asList(activity.color1Button, activity.color2Button, activity.color3Button, activity.color4Button);
                    for (View colorButton : colorButtons) {
                        colorButton.setEnabled(true);
                    }
                    // SRC_ATOP keeps each icon's shape and alpha and paints color1Value over it.
                    // The filter is stored on the activity for updateSpeedIcons to use.
                    activity.iconColorFilter = new PorterDuffColorFilter(activity.color1Value, PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Disable color buttons
                    List<View> colorButtons = Arrays.asList(activity.color1Button, activity.color2Button, activity.color3Button, activity.color4Button);
                    for (View colorButton : colorButtons) {
                        colorButton.setEnabled(false);
                    }
                    LinearLayout themeCategory = activity.themeCategory;
                    activity.animateHide(themeCategory);
                    {
                        SharedPreferences save = activity.preferences;
                        // Clears "theme" through the editor directly rather than through
                        // PreferenceEditor. The effect sought is the same as the other branches'
                        // remove calls.
                        save.edit().remove("theme").apply();
                    }
                    // A white SRC_ATOP filter repaints icons white, which gives the untinted look
                    // when the theme is off.
                    activity.iconColorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
                // Speed icons are redrawn here only when the activity's initializing flag is false.
                if (!activity.initializing) {
                    activity.updateSpeedIcons();
                }
                break;

            case 22:
                // G-Force Meter: if checked → write "1", else remove(); show/hide its spinner, divider and widget position
                if (isChecked) {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.putString(save, "gForceMeter", "1");
                    }
                    // Turning the meter on fades in its own spinner plus the divider and
                    // widget-position spinner. The divider and widget-position spinner are shared
                    // with the gyro switch in case 26.
                    Spinner gForceSpinner = activity.gForceSpinner;
                    activity.fadeIn(gForceSpinner);
                    View dividerGForce = activity.dividerGForce;
                    activity.fadeIn(dividerGForce);
                    Spinner widgetPosSpinner = activity.widgetPosSpinner;
                    activity.fadeIn(widgetPosSpinner);
                } else {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.remove(save, "gForceMeter");
                    }
                    // The meter's own spinner always hides.
                    activity.gForceSpinner.setVisibility(View.GONE);
                    // The shared divider and position spinner hide only when the gyro switch is
                    // also off. This keeps them visible while either feature uses them. Case 26
                    // checks this switch the same way in reverse.
                    if (!activity.gyroSwitch.isChecked()) {
                        activity.widgetPosSpinner.setVisibility(View.GONE);
                        activity.dividerGForce.setVisibility(View.GONE);
                    }
                }
                break;

            case 23:
                // Temperature/Roll/Pitch display toggle
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showTempRollPitch", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showTempRollPitch");
                }
                break;

            case 24:
                // Altitude display toggle
                if (isChecked) {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.putString(save, "showAltitude", "1");
                    }
                    // Turning altitude on fades in its section and its radio group. The
                    // altitude-type spinner is handled separately below.
                    LinearLayout section105 = activity.section105;
                    activity.fadeIn(section105);
                    View radioGroup = activity.radioGroup;
                    activity.fadeIn(radioGroup);
                    View altitudeTypeSpinner = activity.altitudeTypeSpinner;
                    // The altitude-type spinner only appears on API level 34 or newer. On older
                    // devices it stays GONE even when altitude is on. For example, SDK_INT 33
                    // gives GONE and SDK_INT 34 gives VISIBLE.
                    int targetVisibility = (Build.VERSION.SDK_INT >= 34) ? View.VISIBLE : View.GONE;
                    altitudeTypeSpinner.setVisibility(targetVisibility);
                } else {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.remove(save, "showAltitude");
                    }
                    // Turning altitude off hides all three views at once, with no animation,
                    // whatever the API level.
                    activity.section105.setVisibility(View.GONE);
                    activity.radioGroup.setVisibility(View.GONE);
                    activity.altitudeTypeSpinner.setVisibility(View.GONE);
                }
                break;

            case 25:
                // Universal units toggle
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "universal", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "universal");
                }
                // The icons are redrawn on every toggle here, even during initialization, unlike
                // case 21.
                activity.updateSpeedIcons();
                break;

            case 26:
                // Gyro/slope/roll/pitch toggle
                if (isChecked) {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.putString(save, "gyro", "1");
                    }
                    // Turning gyro on fades in the slope and roll/pitch switches, the roll/pitch
                    // divider, and the divider and position spinner shared with the G-force meter.
                    View showSlopePercentSwitch = activity.showSlopePercentSwitch;
                    activity.fadeIn(showSlopePercentSwitch);

                    View showRollPitchSwitch = activity.showTempRollPitchSwitch;
                    activity.fadeIn(showRollPitchSwitch);

                    // This divider is looked up by id on each toggle rather than held in an
                    // activity field.
                    View dividerRollPitch = activity.findViewById(R.id.dividerRollPitch);
                    activity.fadeIn(dividerRollPitch);

                    View dividerGForce = activity.dividerGForce;
                    activity.fadeIn(dividerGForce);

                    View widgetPosSpinner = activity.widgetPosSpinner;
                    activity.fadeIn(widgetPosSpinner);
                } else {
                    {
                        SharedPreferences save = activity.preferences;
                        PreferenceEditor.remove(save, "gyro");
                    }
                    activity.showSlopePercentSwitch.setVisibility(View.GONE);
                    activity.showTempRollPitchSwitch.setVisibility(View.GONE);
                    activity.findViewById(R.id.dividerRollPitch).setVisibility(View.GONE);

                    // The shared divider and position spinner stay visible while the G-force meter
                    // switch is still checked. The check mirrors the gyro test in case 22.
                    if (!activity.gForceMeterSwitch.isChecked()) {
                        activity.widgetPosSpinner.setVisibility(View.GONE);
                        activity.dividerGForce.setVisibility(View.GONE);
                    }
                }
                break;

            case 27:
                // Speed alert toggle
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    // A single editor collects the new "alert" and the removal of "alertOff", so
                    // both land in the same apply.
                    SharedPreferences.Editor editor = save.edit();

                    // Read current alert value from EditText
                    String editText = activity.alertEditText.getText().toString();
                    Double currentAlert = StringsKt.toDoubleOrNull(editText);
                    if (currentAlert  == null) {
                        currentAlert = 10.0;
                    }

                    // Put (alert / 10) into save under "alert", then remove "alertOff"
                    editor
                            .putString("alert", String.valueOf(currentAlert  / 10))
                            .remove("alertOff")
                            .apply();

                    // Show the alert section and enable its controls
                    View linear64 = activity.section64;
                    activity.animateShow(linear64);

                    // The field, seek bar and both step buttons are re-enabled after the section
                    // starts showing, matching the list that the else branch disables.
                    View alertEdit = activity.alertEditText;
                    alertEdit.setEnabled(true);
                    View seekbar1 = activity.seekBar;
                    seekbar1.setEnabled(true);
                    View minus = activity.minusButton;
                    minus.setEnabled(true);
                    View plus = activity.plusButton;
                    plus.setEnabled(true);
                } else {
                    // Disable the alert controls and hide the alert section
                    List<View> viewsToDisable = Arrays.asList(
                            activity.alertEditText,
                            activity.seekBar,
                            activity.minusButton,
                            activity.plusButton
                    );
                    // The controls are disabled before the section animates out.
                    for (View view : viewsToDisable) {
                        view.setEnabled(false);
                    }
                    View linear64 = activity.section64;
                    activity.animateHide(linear64);

                    // Read current "alert" value from save and save it into "alertOff",
                    // then remove "alert" entirely
                    SharedPreferences save = activity.preferences;
                    // Both preference handles point at the same activity preferences, so the
                    // editor from save commits what is read through save2.
                    SharedPreferences.Editor editor = save.edit();
                    {
                        SharedPreferences save2 = activity.preferences;
                        // The current alert is parked under "alertOff" so it can be brought back
                        // later. If no alert was saved, "alertOff" receives the empty default "".
                        String savedAlert = save2.getString("alert", "");
                        editor
                                .putString("alertOff", savedAlert)
                                .remove("alert")
                                .apply();
                    }
                }
                break;

            case 28:
                // Location display toggle
                if (isChecked) {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.putString(save, "showLoc", "1");
                } else {
                    SharedPreferences save = activity.preferences;
                    PreferenceEditor.remove(save, "showLoc");
                }
                break;

            default:
                // km/h unit selected: if checked, set unit=kmh (and resetTrip=1 when it changes) and refresh labels
                if (isChecked) {
                    {
                        SharedPreferences save = activity.preferences;

                        // A missing unit reads as "", which differs from "kmh". A first selection
                        // therefore also sets "resetTrip".
                        String existingUnit = save.getString("unit", "");
                        if (!"kmh".equals(existingUnit)) {
                            PreferenceEditor.putString(save, "unit", "kmh");
                            // The trip reset flag is set only when the unit actually changes.
                            // Rechecking km/h while it is already saved leaves "resetTrip"
                            // untouched.
                            PreferenceEditor.putString(save, "resetTrip", "1");
                        }
                        activity.noticeText.setText("km/h");

                        // If saved "alert" is blank, compute from alertOff (or default 5)
                        {
                            SharedPreferences save2 = activity.preferences;
                            String alertString = save2.getString("alert", "");
                            // An empty "alert" means the alert is off or was never set. The field
                            // is then filled from the parked "alertOff" value, and the alert
                            // switch is left as it is.
                            if (alertString.length() == 0) {
                                float fallback = 5f;
                                {
                                    SharedPreferences save3 = activity.preferences;
                                    String offVal = save3.getString("alertOff", "");
                                    if (offVal != null) {
                                        // For example, an "alertOff" of "8.0" gives 8.0 and the
                                        // field shows "80". Empty or unparsable text keeps the 5
                                        // fallback and shows "50".
                                        Float parsed = StringsKt.toFloatOrNull(offVal);
                                        if (parsed != null) {
                                            fallback = parsed;
                                        }
                                    }
                                }
                                // The int cast truncates rather than rounds, so 8.05 gives 80.5
                                // and the field shows "80".
                                activity.alertEditText.setText(String.valueOf((int)(fallback * 10)));
                            } else {
                                // Set alertEditText = parsed(existing "alert") * 10, then check the switch
                                {
                                    SharedPreferences save4 = activity.preferences;
                                    String existing = save4.getString("alert", "");
                                    // The stored alert is parsed and scaled by 10 for display. A
                                    // saved "8.0" shows as "80".
                                    Float currentAlert = Float.parseFloat(existing);
                                    activity.alertEditText.setText(String.valueOf((int)(currentAlert * 10)));
                                }
                                // An alert value is present, so the alert switch is turned on to
                                // match.
                                activity.switch24.setChecked(true);
                            }
                        }
                    }

                    // Uncheck the other three unit radios, update default text, and refresh
                    List<CompoundButton> speedRadios = Arrays.asList(
                            activity.miRadio,
                            activity.msRadio,
                            activity.knRadio
                    );
                    // Clearing the other three unit radios leaves km/h as the only one checked,
                    // since these buttons are not kept exclusive automatically.
                    for (CompoundButton radio : speedRadios) {
                        radio.setChecked(false);
                    }
                    TextView defaultDistanceRadio = activity.defaultDistanceRadio;
                    String defaultLabel = activity.getString(R.string.defaulty);
                    TextView kmDistanceRadio = activity.kmDistanceRadio;
                    CharSequence kmText = kmDistanceRadio.getText();
                    // The default distance label becomes the localized "default" word followed by
                    // the km radio's own text in parentheses.
                    defaultDistanceRadio.setText(defaultLabel + " (" + kmText + ")");

                    TextView defaultAltitudeRadio = activity.defaultAltitudeRadio;
                    String defaultMLabel = activity.getString(R.string.defaulty);
                    TextView meterRadio = activity.meterRadio;
                    CharSequence mText = meterRadio.getText();
                    // The default altitude label gets the meter radio's text in the same way, so
                    // both defaults follow the metric unit.
                    defaultAltitudeRadio.setText(defaultMLabel + " (" + mText + ")");

                    // Refresh speed icons and warning label
                    activity.updateSpeedIcons();
                    activity.updateWarningLabel();
                }
        }
    }
}
