/*
 * Vibrates the device once for a given time, using the VibrationEffect API on API 26 and later and
 * the older duration call on earlier levels.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public abstract class VibrationHelper {
    /**
     * Needs API 26, where VibrationEffect exists; vibrate only calls it at that level or above.
     */
    public static final VibrationEffect createVibration(long duration) {
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE
        return VibrationEffect.createOneShot(duration, -1);
    }

    /** Vibrates once for milliseconds, if the device has a vibrator. */
    @SuppressWarnings("deprecation")
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(createVibration(milliseconds));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
