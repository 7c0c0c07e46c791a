/*
 * Wraps the activity's fine-location permission calls. Requests use code 1000, which the
 * activity's permission-result callback receives.
 */
package app.ui;

import com.evdevel.gps.MainActivity;

public abstract class PermissionHelper {
    /**
     * Returns the int result of checkSelfPermission, 0 when granted, not a boolean.
     */
    public static final int hasLocationPermission(MainActivity mainActivity) {
        return mainActivity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    public static final boolean shouldShowLocationRationale(MainActivity mainActivity) {
        return mainActivity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
    }

    public static final void requestLocationPermission(MainActivity mainActivity, String[] strArr) {
        mainActivity.requestPermissions(strArr, 1000);
    }
}
