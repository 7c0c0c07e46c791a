/*
 * Back handler that closes the quick menu with its animation and no follow-up action;
 * hideQuickMenu disables it again, so the next Back goes elsewhere.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;

import com.evdevel.gps.MainActivity;

/**
 * Enabled while the quick menu is open, when Back closes the menu. It starts disabled.
 */
public final class QuickMenuBackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public QuickMenuBackCallback(MainActivity activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.hideQuickMenu(null, false);
    }
}
