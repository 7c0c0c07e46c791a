/*
 * Dispatches dialog button clicks for several screens, with kind picking the action and first and
 * second carrying objects whose types depend on it. Kind 0 swaps a colour picker between its
 * preset grid and its wheel and shows it again. Kind 1 applies the chosen colour to a button and
 * reports it. Kind 2 handles a location permission refusal. Kind 3 and any other kind save a new
 * total and clear the odometer, from the main or the settings screen.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import runtime.Checks;
import util.PreferenceEditor;
import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

/* click listener used by several dialogs */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick and fixes the expected types. first is a ColorPickerDialog for
     * 0 and 1, a MainActivity for 2 and 3, and a SettingsActivity otherwise. second is an
     * Activity, a Button, an int[] and an EditText in the same order. A mismatch fails with a
     * ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogActionListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object acc = second;
        Object src = first;
        switch (kind) {
            case 0: {
                ColorPickerDialog picker = (ColorPickerDialog) src;
                // customWheel records which view is showing. When it is true, the wheel is
                // replaced by a freshly inflated preset grid and the flag is cleared. Otherwise
                // initWheelView builds the wheel.
                if (picker.customWheel) {
                    View inflated = View.inflate((Activity) acc, R.layout.color_presets, null);
                    picker.dialogView = inflated;
                    GridView grid = inflated.findViewById(R.id.colorGrid);
                    grid.setAdapter(new ResourceAdapter(0, picker));
                    picker.customWheel = false;
                } else {
                    ((ColorPickerDialog) src).initWheelView((Activity) acc);
                }
                picker.presentDialog();
                break;
            }
            case 1: {
                double lum1 = (double) Color.red(((ColorPickerDialog) src).originalColor) * 0.299;
                ColorPickerDialog picker2 = (ColorPickerDialog) src;
                double lum2 = ((double) Color.green(picker2.originalColor) * 0.587) + lum1;
                // This is the weighted luma in the range 0 to 1, using the 0.299/0.587/0.114
                // weights. Example: pure red (255, 0, 0) gives 0.299, which is below 0.5, so the
                // text is white. Yellow (255, 255, 0) gives 0.886 and the text is black.
                double lum = (lum2 + ((double) Color.blue(picker2.originalColor) * 0.114)) / 255.0d;
                Button btn = (Button) acc;
                if (lum < 0.5d) {
                    // -1 is opaque white and -16777216 (0xFF000000) is opaque black as Android
                    // colour ints.
                    btn.setTextColor(-1);
                } else {
                    btn.setTextColor(-16777216);
                }
                btn.setBackgroundColor(picker2.originalColor);
                OnColorChangedListener listener = picker2.callback;
                if (listener != null) {
                    listener.onColorChanged(picker2.originalColor);
                    break;
                }
                break;
            }
            case 2: {
                MainActivity main = (MainActivity) src;
                boolean deniedForever = false;
                // deniedForever needs two things: the platform would no longer show a rationale,
                // and the second permission result exists and is not granted (0 means granted).
                // With a one-element array it stays false.
                if (!PermissionHelper.shouldShowLocationRationale(main)) {
                    int[] perms = (int[]) acc;
                    if (perms.length > 1 && perms[1] != 0) {
                        deniedForever = true;
                    }
                }
                // The non-short-circuit | evaluates both flags. Either one sends the user to this
                // app's details page in system settings and finishes the activity instead of
                // requesting again.
                if (main.refusalIsFinal | deniedForever) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", main.getPackageName(), null);
                    intent.setData(uri);
                    main.startActivity(intent);
                    main.finish();
                } else {
                    // This remembers whether the rationale was unavailable before asking, so a
                    // later click with refusalIsFinal set goes straight to settings.
                    main.refusalIsFinal = !PermissionHelper.shouldShowLocationRationale(main);
                    main.requestLocationPermission();
                }
                return;
            }
            case 3: {
                MainActivity main2 = (MainActivity) src;
                main2.onPause();
                SharedPreferences prefs = main2.prefs;
                if (prefs == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                SharedPreferences.Editor edit = prefs.edit();
                String totalText = ((EditText) acc).getText().toString();
                // An empty field is stored as "0", so total never holds an empty string.
                if (totalText.length() == 0) {
                    totalText = "0";
                }
                // commit() writes synchronously, so both values are persisted before fadePadding
                // runs.
                edit.putString("total", totalText).commit();

                SharedPreferences prefs2 = main2.prefs;
                if (prefs2 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                prefs2.edit().putString("odometer", "").commit();
                main2.fadePadding(new MainTaskSupplier(main2, 8));
                break;
            }
            default: {
                SettingsActivity actx = (SettingsActivity) src;
                SharedPreferences prefs3 = actx.preferences;
                if (prefs3 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                SharedPreferences.Editor edit2 = prefs3.edit();
                String totalText2 = ((EditText) acc).getText().toString();
                if (totalText2.length() == 0) {
                    totalText2 = "0";
                }
                // This is the same save as kind 3 but through apply(), which does not block.
                // button8 is then dimmed to half opacity.
                edit2.putString("total", totalText2).apply();

                SharedPreferences prefs4 = actx.preferences;
                if (prefs4 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                PreferenceEditor.putString(prefs4, "odometer", "");

                View resetBtn = actx.button8;
                if (resetBtn == null) {
                    Checks.throwUninitialized("button8");
                    throw null;
                }
                resetBtn.setAlpha(0.5f);
                break;
            }
        }
    }
}
