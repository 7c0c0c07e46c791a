package app.ui;

import android.os.VibrationEffect;

public abstract class VibrationHelper {
    /**
     * duration is in milliseconds and must be positive, or createOneShot throws.
     */
    public static final VibrationEffect createVibration(long duration) {
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE
        return VibrationEffect.createOneShot(duration, -1);
    }
}
