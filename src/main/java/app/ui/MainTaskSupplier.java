/*
 * Runs one main-screen action per mode through Kotlin's Function0, so a caller just invokes it and
 * gets back a value. Toggle modes return a Boolean for the new state: the HUD flip, mega mode, the
 * speed alert and the orientation lock. The speed alert toggle moves the stored limit between the
 * "alert" and "alertOff" preference keys. When neither key holds a number, it opens the settings
 * screen at the alert option and returns null instead. Other modes resume the activity, reset the
 * trip, or restyle the fifth grid tile.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import runtime.Checks;

/**
 * Actions on the main screen that return a result; {@code mode} selects which one runs.
 */
public final class MainTaskSupplier implements Function0<Object> {

    /**
     * Every mode acts on this activity's fields, views and preferences.
     */
    private final MainActivity activity;
    /**
     * Modes 0 to 7 have their own case; any other value runs the default, which matches mode 0.
     */
    private final int mode;

    public MainTaskSupplier(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity main = activity;
        switch (mode) {
            case 0: {
                main.onResume();
                // Modes 0 and 5 and the default return Unit.INSTANCE, modes 3 and 7 return
                // null, and the rest return a Boolean.
                return Unit.INSTANCE;
            }
            case 1: {
                // Rotate the padding layout away on the axis for the current orientation.
                boolean enabled;
                // Landscape flips the padding layout around the X axis and portrait around the Y
                // axis. The direction is -90 when hudEnabled is set and 90 otherwise, and each
                // axis has its own MainActivityTask end action.
                if (main.landscape) {
                    ViewGroup padding = main.paddingLayout;
                    if (padding == null) { Checks.throwUninitialized("padding"); throw null; }
                    padding.animate()
                            .setInterpolator(new AccelerateInterpolator(1.5f))
                            .rotationX(main.hudEnabled ? -90.0f : 90.0f)
                            .alpha(0.0f)
                            .setDuration(500L)
                            .withEndAction(new MainActivityTask(main, 21));
                    // Computed right away, before the 500 ms animation and its end action run. The
                    // shown code never changes hudEnabled itself; it only returns the negated
                    // value.
                    enabled = !main.hudEnabled;
                } else {
                    ViewGroup padding = main.paddingLayout;
                    if (padding == null) { Checks.throwUninitialized("padding"); throw null; }
                    padding.animate()
                            .setInterpolator(new AccelerateInterpolator(1.5f))
                            .rotationY(main.hudEnabled ? -90.0f : 90.0f)
                            .alpha(0.0f)
                            .setDuration(500L)
                            .withEndAction(new MainActivityTask(main, 22));
                    enabled = !main.hudEnabled;
                }
                return enabled;
            }
            case 2: {
                // Toggle mega mode; when it is on outside landscape, also click the sixth grid tile.
                main.toggleMegaMode();
                if (main.megaMode && !main.landscape) {
                    ViewGroup grid = main.grid;
                    if (grid == null) { Checks.throwUninitialized("grid"); throw null; }
                    // getChildAt returns null for an index out of range, so a grid with fewer than
                    // six children skips the click.
                    View megaTile = grid.getChildAt(5);
                    if (megaTile != null) {
                        megaTile.performClick();
                    }
                }
                return main.megaMode;
            }
            case 3: {
                // reset trip.
                main.resetTrip();
                return null;
            }
            case 4: {
                // alert on/off: move the stored value between "alert" and "alertOff";
                // without a stored value, open the alert setting instead.
                if (main.speedLimit != null) {
                    android.content.SharedPreferences p1 = main.prefs;
                    if (p1 == null) { Checks.throwUninitialized("save"); throw null; }
                    String saved = p1.getString("alert", "");
                    // A null string is replaced by "", which does not parse, so the settings
                    // screen opens instead. Example: "alert" holding "80" parses to 80.0 and is
                    // stored under alertOff as "80.0".
                    Double reading = StringsKt.toDoubleOrNull(saved == null ? "" : saved);
                    if (reading == null) {
                        ImageView image = main.imageView2;
                        if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                        image.setRotation(5.0f);
                        Intent intent = new Intent(main.getApplicationContext(), SettingsActivity.class);
                        intent.putExtra("option", "alert");
                        main.startActivity(intent);
                        return null;
                    }
                    android.content.SharedPreferences p2 = main.prefs;
                    if (p2 == null) { Checks.throwUninitialized("save"); throw null; }
                    // The new key is written before the old one is removed, each with its own
                    // apply.
                    p2.edit().putString("alertOff", reading.toString()).apply();
                    android.content.SharedPreferences p3 = main.prefs;
                    if (p3 == null) { Checks.throwUninitialized("save"); throw null; }
                    p3.edit().remove("alert").apply();
                    // Clearing the limit and returning false report the alert as off.
                    main.updateSpeedLimit(null);
                    return false;
                } else {
                    android.content.SharedPreferences p1 = main.prefs;
                    if (p1 == null) { Checks.throwUninitialized("save"); throw null; }
                    String saved = p1.getString("alertOff", "");
                    Double reading = StringsKt.toDoubleOrNull(saved == null ? "" : saved);
                    if (reading == null) {
                        ImageView image = main.imageView2;
                        if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                        image.setRotation(5.0f);
                        Intent intent = new Intent(main.getApplicationContext(), SettingsActivity.class);
                        intent.putExtra("option", "alert");
                        main.startActivity(intent);
                        return null;
                    }
                    android.content.SharedPreferences p2 = main.prefs;
                    if (p2 == null) { Checks.throwUninitialized("save"); throw null; }
                    // Restores the parsed value under "alert", removes "alertOff", then passes the
                    // same value to updateSpeedLimit and returns true.
                    p2.edit().putString("alert", reading.toString()).apply();
                    android.content.SharedPreferences p3 = main.prefs;
                    if (p3 == null) { Checks.throwUninitialized("save"); throw null; }
                    p3.edit().remove("alertOff").apply();
                    main.updateSpeedLimit(reading);
                    return true;
                }
            }
            case 5: {
                // open the settings at the alert option.
                ImageView image = main.imageView2;
                if (image == null) { Checks.throwUninitialized("imageview2"); throw null; }
                image.setRotation(5.0f);
                Intent intent = new Intent(main.getApplicationContext(), SettingsActivity.class);
                intent.putExtra("option", "alert");
                main.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 6: {
                // auto-rotate toggle: lock to current display rotation / unlock to UNSPECIFIED.
                boolean locked;
                // -1 is SCREEN_ORIENTATION_UNSPECIFIED. Any other requested orientation counts as
                // locked, so this branch unlocks.
                if (main.getRequestedOrientation() != -1) {
                    main.setRequestedOrientation(-1);
                    String key = "screenRotation";
                    android.content.SharedPreferences save = main.prefs;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    // The value is read back after being set, so an unlock stores -1.
                    save.edit().putInt(key, main.getRequestedOrientation()).apply();
                    locked = false;
                } else {
                    // A display rotation of 1 requests orientation 0 (landscape) and 3 requests 8
                    // (reverse landscape). Any other value requests 1 (portrait).
                    int currentOrientation = main.getDisplayRotation();
                    main.setRequestedOrientation(
                            currentOrientation == 1 ? 0 : (currentOrientation == 3 ? 8 : 1));
                    String key = "screenRotation";
                    android.content.SharedPreferences save = main.prefs;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    save.edit().putInt(key, main.getRequestedOrientation()).apply();
                    locked = true;
                }
                return locked;
            }
            case 7: {
                // style the fifth grid tile, then post a follow-up task on it.
                ViewGroup grid = main.grid;
                if (grid == null) { Checks.throwUninitialized("grid"); throw null; }
                // Index 4 is the fifth child. The grid is fetched and null-checked again below,
                // and each child lookup may return null.
                View tileView = grid.getChildAt(4);
                if (tileView != null) {
                    main.styleQuickSettingTile(tileView, true, true);
                }
                ViewGroup gridCheck = main.grid;
                if (gridCheck == null) { Checks.throwUninitialized("grid"); throw null; }
                View megaTile = gridCheck.getChildAt(4);
                if (megaTile != null) {
                    // post queues the task on the view's message queue, so it runs after the
                    // current work instead of immediately.
                    megaTile.post(new MainActivityTask(main, 19));
                }
                return null;
            }
            default: {
                // Identical to mode 0.
                main.onResume();
                return Unit.INSTANCE;
            }
        }
    }
}
