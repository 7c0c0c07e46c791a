/*
 * Handles battery broadcasts by refreshing MainActivity's percentage text, a level icon and the
 * temperature readout. Each part is gated by an activity flag that is read on every broadcast.
 * Missing extras fall back to sentinels: -1 for level and status, and -999 for temperature. The
 * activity's views must be assigned before a broadcast reaches a gated branch.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;

import runtime.Checks;

/**
 * Updates percentage and icon while batteryEnabled is set, and temperature while temperatureEnabled
 * is set. Both can run on one broadcast.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public BatteryReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(intent, "intent");
        MainActivity mainActivity = this.activity;
        String str = "batteryText";
        String str2 = "imageview3";
        if (mainActivity.batteryEnabled) {
            // The level is shown as a percentage as it stands, with no scale extra applied. A
            // missing level shows "-1%" and, since -1 is at most 15, also the battery_0 icon.
            int intExtra = intent.getIntExtra("level", -1);
            int intExtra2 = intent.getIntExtra("status", -1);
            String str3 = intExtra + "%";
            TextView batteryText = mainActivity.batteryText;
            if (batteryText == null) {
                // A null view field is passed by name to throwUninitialized, and the throw null
                // after it ends the method if that call returns.
                Checks.throwUninitialized(str);
                throw null;
            }
            SpannableString spannableString = new SpannableString(str3);
            // The span covers only the last character, the "%", and draws it at half size. 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new RelativeSizeSpan(0.5f), str3.length() - 1, str3.length(), 33);
            batteryText.setText(spannableString);
            // status 2 = charging, 5 = full
            if (intExtra2 == 2 || intExtra2 == 5) {
                // Status is checked before level, so a charging phone at 10% still shows the
                // charging icon. Otherwise the thresholds are tried in order: up to 15 gives
                // battery_0, 16 to 40 battery_1, 41 to 70 battery_2 and above 70 battery_3, so 55
                // gives battery_2.
                ImageView appIcon = mainActivity.appIcon;
                if (appIcon == null) {
                    Checks.throwUninitialized(str2);
                    throw null;
                }
                appIcon.setImageResource(R.drawable.charging);
            } else if (intExtra <= 15) {
                ImageView appIcon = mainActivity.appIcon;
                if (appIcon == null) {
                    Checks.throwUninitialized(str2);
                    throw null;
                }
                appIcon.setImageResource(R.drawable.battery_0);
            } else if (intExtra <= 40) {
                ImageView appIcon = mainActivity.appIcon;
                if (appIcon == null) {
                    Checks.throwUninitialized(str2);
                    throw null;
                }
                appIcon.setImageResource(R.drawable.battery_1);
            } else if (intExtra <= 70) {
                ImageView appIcon = mainActivity.appIcon;
                if (appIcon == null) {
                    Checks.throwUninitialized(str2);
                    throw null;
                }
                appIcon.setImageResource(R.drawable.battery_2);
            } else {
                ImageView appIcon = mainActivity.appIcon;
                if (appIcon == null) {
                    Checks.throwUninitialized(str2);
                    throw null;
                }
                appIcon.setImageResource(R.drawable.battery_3);
            }
        }
        if (mainActivity.temperatureEnabled) {
            // Android reports temperature in tenths of a degree Celsius, so 315 becomes 31.5f. A
            // missing extra passes the String "--", so showTemperature receives either a String or
            // a Float.
            int intExtra3 = intent.getIntExtra("temperature", -999);
            mainActivity.showTemperature(intExtra3 == -999 ? "--"
                    : Float.valueOf(intExtra3 / 10.0f));
        }
    }
}
