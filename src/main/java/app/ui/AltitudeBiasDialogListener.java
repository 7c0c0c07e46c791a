/*
 * Handles a button of the altitude dialog. The typed altitude minus the reference altitude,
 * divided by altitudeScale, becomes the new altitudeBias, which is then written to preferences.
 * Text that does not parse as a number, including empty text, sets the bias to zero and removes
 * the stored key instead. Both paths end by refreshing the location text, so the display picks up
 * the new bias.
 */
package app.ui;

import com.evdevel.gps.MainActivity;

import kotlin.text.StringsKt;
import runtime.Checks;
import kotlin.jvm.internal.Ref;
import util.PreferenceEditor;

/** Altitude-bias OK listener: parse the typed altitude, recompute the bias and
 *  persist it (or clear it when the input is not a number), then refresh the
 *  location text. */
public final class AltitudeBiasDialogListener implements android.content.DialogInterface.OnClickListener {
    private final android.widget.EditText altitudeInput;
    private final MainActivity activity;
    /**
     * The holder's element is read when the button is clicked, not when the listener is built, so
     * a later change to the reference is used.
     */
    private final Ref.DoubleRef reference;

    public AltitudeBiasDialogListener(android.widget.EditText altitudeInput, MainActivity activity, Ref.DoubleRef reference) {
        this.altitudeInput = altitudeInput;
        this.activity = activity;
        this.reference = reference;
    }

    @Override public final void onClick(android.content.DialogInterface dialog, int which) {
        String input = altitudeInput.getText().toString();
        Double parsed = StringsKt.toDoubleOrNull(input);
        if (parsed == null) {
            activity.altitudeBias = 0.0f;
            android.content.SharedPreferences p1 = activity.prefs;
            if (p1 == null) { Checks.throwUninitialized("save"); throw null; }
            PreferenceEditor.remove(p1, "altitudeBias");
        } else {
            // Example: a typed 150 with a reference of 100 and an altitudeScale of 2 gives (150 -
            // 100) / 2 = 25. The result is narrowed to float before it is stored.
            double newBias = (parsed.doubleValue() + (-reference.element)) / activity.altitudeScale;
            activity.altitudeBias = (float) newBias;
            android.content.SharedPreferences p2 = activity.prefs;
            if (p2 == null) { Checks.throwUninitialized("save"); throw null; }
            p2.edit().putFloat("altitudeBias", activity.altitudeBias).apply();
        }
        activity.refreshLocationText(false);
    }
}
