/*
 * Reacts to the mph switch in the settings screen. Turning it on stores mph as the unit, fills the
 * alert field and unchecks the other unit radios. It also relabels the default distance and
 * altitude options from the mile and feet radios, refreshes icons and the warning label, and shows
 * universalSwitch. Turning it off only hides universalSwitch and does not change the stored unit.
 * Both paths shift the scroll position by a row's height once the activity is past initializing
 * and the container is visible.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import runtime.Checks;
import kotlin.text.StringsKt;
import util.PreferenceEditor;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

/* listener handling the mph toggle */
public final class MphSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;
    public final ViewGroup container;

    public MphSwitchListener(SettingsActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Checks.checkNotNullParameter(button, "<unused var>");
        SettingsActivity act = activity;
        View localContainer = container;
        if (checked) {
            SharedPreferences prefs = act.preferences;
            if (prefs == null) {
                Checks.throwUninitialized("save");
                throw null;
            }
            // The unit is rewritten only when it differs. So resetTrip is set to "1" only on a
            // real change to mph, not when the switch is checked with mph already stored.
            if (!Checks.areEqual(prefs.getString("unit", ""), "mph")) {
                SharedPreferences prefs2 = act.preferences;
                if (prefs2 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                PreferenceEditor.putString(prefs2, "unit", "mph");

                SharedPreferences prefs3 = act.preferences;
                if (prefs3 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                PreferenceEditor.putString(prefs3, "resetTrip", "1");
            }

            // noticeText is set to mph on every check, even when the unit was already mph.
            TextView noticeTxt = act.noticeText;
            if (noticeTxt == null) {
                Checks.throwUninitialized("textview20");
                throw null;
            }
            noticeTxt.setText("mph");

            SettingsActivity actx = act;
            SharedPreferences prefs4 = actx.preferences;
            if (prefs4 == null) {
                Checks.throwUninitialized("save");
                throw null;
            }
            String alert = prefs4.getString("alert", "");
            Checks.checkNotNull(alert);
            // An empty alert preference means no alert value is stored. The field then shows
            // alertOff instead, and switch24 is left as it is.
            if (alert.length() == 0) {
                TextView tv = actx.alertEditText;
                if (tv == null) {
                    Checks.throwUninitialized("alertEdit");
                    throw null;
                }
                SharedPreferences prefs5 = actx.preferences;
                if (prefs5 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                String alertOff = prefs5.getString("alertOff", "");
                Float parsed = null;
                if (alertOff != null) {
                    parsed = StringsKt.toFloatOrNull(alertOff);
                }
                // 3.0 is used when alertOff is missing or not a number. The shown value is ten
                // times the stored one, truncated: "2.5" shows 25, and no alertOff shows 30.
                float fallback = 3.0f;
                if (parsed != null) {
                    fallback = parsed.floatValue();
                }
                tv.setText(String.valueOf((int) (fallback * 10)));
            } else {
                TextView tv2 = actx.alertEditText;
                if (tv2 == null) {
                    Checks.throwUninitialized("alertEdit");
                    throw null;
                }
                SharedPreferences prefs6 = actx.preferences;
                if (prefs6 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                String alertVal = prefs6.getString("alert", "");
                Checks.checkNotNull(alertVal);
                // parseFloat throws NumberFormatException for a non-numeric alert. The cast
                // truncates toward zero, so "1.57" gives 15.
                int value = (int) (Float.parseFloat(alertVal) * 10);
                tv2.setText(String.valueOf(value));
                Switch alarmSw = actx.switch24;
                if (alarmSw == null) {
                    Checks.throwUninitialized("switch24");
                    throw null;
                }
                // Only a non-empty alert checks switch24; the empty case leaves it unchanged.
                alarmSw.setChecked(true);
            }

            View unified = act.universalSwitch;
            if (unified == null) {
                Checks.throwUninitialized("switch37");
                throw null;
            }
            // 0 is View.VISIBLE, so checking mph always shows universalSwitch, whatever the unit
            // was before.
            unified.setVisibility(0);

            CompoundButton km = act.kmRadio;
            if (km == null) {
                Checks.throwUninitialized("km");
                throw null;
            }
            // The km, ms and kn radios are each unchecked here, so none of them stays selected
            // together with mph.
            km.setChecked(false);

            CompoundButton ms = act.msRadio;
            if (ms == null) {
                Checks.throwUninitialized("ms");
                throw null;
            }
            ms.setChecked(false);

            CompoundButton kn = act.knRadio;
            if (kn == null) {
                Checks.throwUninitialized("kn");
                throw null;
            }
            kn.setChecked(false);

            TextView defTotal = act.defaultDistanceRadio;
            if (defTotal == null) {
                Checks.throwUninitialized("defaultDistance");
                throw null;
            }
            String prefix = act.getString(R.string.defaulty);
            TextView miRadio = act.miDistanceRadio;
            if (miRadio == null) {
                Checks.throwUninitialized("miDistance");
                throw null;
            }
            // The label is built from defaulty, a space and the mile radio's current text in
            // parentheses. It follows that radio's label rather than a fixed unit string.
            defTotal.setText(prefix + " (" + miRadio.getText() + ")");

            TextView defAlt = act.defaultAltitudeRadio;
            if (defAlt == null) {
                Checks.throwUninitialized("defaulty");
                throw null;
            }
            String prefix2 = act.getString(R.string.defaulty);
            TextView ftRadio = act.feetRadio;
            if (ftRadio == null) {
                Checks.throwUninitialized("ft");
                throw null;
            }
            // The altitude default is labelled the same way, from the feet radio's text.
            defAlt.setText(prefix2 + " (" + ftRadio.getText() + ")");

            act.updateSpeedIcons();

            SettingsActivity acty = act;
            acty.updateWarningLabel();
            // This applies only when initializing is off and the container is visible. The scroll
            // position then moves down by fullscreenSwitch's height.
            if (!acty.initializing && localContainer.getVisibility() == 0) {
                View scroll = acty.scrollView;
                if (scroll == null) {
                    Checks.throwUninitialized("vscroll1");
                    throw null;
                }
                int curY = scroll.getScrollY();
                View hud = acty.fullscreenSwitch;
                if (hud == null) {
                    Checks.throwUninitialized("switch3");
                    throw null;
                }
                scroll.setScrollY(curY + hud.getHeight());
            }
        } else {
            View unified = act.universalSwitch;
            if (unified == null) {
                Checks.throwUninitialized("switch37");
                throw null;
            }
            // 8 is View.GONE. Unchecking hides universalSwitch but leaves the stored unit and the
            // other radios unchanged.
            unified.setVisibility(8);

            SettingsActivity acty = act;
            if (!acty.initializing && localContainer.getVisibility() == 0) {
                View scroll = acty.scrollView;
                if (scroll == null) {
                    Checks.throwUninitialized("vscroll1");
                    throw null;
                }
                int curY = scroll.getScrollY();
                View universal = acty.universalSwitch;
                if (universal == null) {
                    Checks.throwUninitialized("switch37");
                    throw null;
                }
                // GONE only requests a new layout, so universalSwitch.getHeight() still returns
                // its last laid-out height. The scroll therefore moves up by the height of the row
                // just hidden.
                scroll.setScrollY(curY - universal.getHeight());
            }
        }
    }
}
