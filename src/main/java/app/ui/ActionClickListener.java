package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.SettingsActivity;

import runtime.Checks;

/**
 * View-click actions:
 *
 * <ul>
 *   <li>mode 0 ({@code MainActivity} + {@code RowState}): quick-setting tile toggle —
 *       read the row's state, mirror it into checked and savedChecked, restyle the
 *       tile, then hide the quick menu (with a follow-up task when a state was read).
 *   <li>other modes ({@code SettingsActivity} + {@code ViewGroup}): category
 *       expand/collapse — hide the IME, clear the alert edit focus, then persist
 *       {@code categoryDisplay}, rotate the caret and animate the content hidden or shown.</li>
 * </ul>
 */
public final class ActionClickListener implements View.OnClickListener {

    private final androidx.activity.ComponentActivity host;
    private final Object extra;
    private final View view;
    /** 0 = quick-setting tile toggle (MainActivity + RowState); other = category
     *  expand/collapse (SettingsActivity + ViewGroup). */
    private final int mode;

    public ActionClickListener(androidx.activity.ComponentActivity host, Object extra, View view, int mode) {
        this.mode = mode;
        this.host = host;
        this.extra = extra;
        this.view = view;
    }

    @Override
    public final void onClick(View unused) {
        androidx.activity.ComponentActivity action = host;
        Object holder = extra;
        View clicked = view;
        switch (mode) {
            case 0: {
                // The cast requires mode 0 to be built with a MainActivity host and a RowState
                // extra; any other pairing throws ClassCastException.
                MainActivity main = (MainActivity) action;
                if (main.backPressedCallback.isEnabled()) {
                    RowState row = (RowState) holder;
                    Boolean current = (Boolean) row.header.invoke();
                    // A null state skips the toggle and hides the menu without a follow-up task.
                    if (current != null) {
                        boolean enabled = current.booleanValue();
                        // checked and savedChecked take the same value, so both agree after the
                        // click.
                        row.checked = enabled;
                        row.savedChecked = enabled;
                        // The tile is styled with the new state and its negation as the two flags.
                        main.styleQuickSettingTile(clicked, enabled, !enabled);
                        main.hideQuickMenu(new LayoutTask(main, clicked, enabled, 1), false);
                    } else {
                        main.hideQuickMenu(null, false);
                    }
                }
                return;
            }
            default: {
                // Category expand/collapse: dismiss the IME + clear the alert edit focus first.
                SettingsActivity settings = (SettingsActivity) action;
                View focused = settings.getCurrentFocus();
                // The keyboard is hidden only when some view holds focus, because that view's
                // window token is needed.
                if (focused != null) {
                    Object service = settings.getSystemService("input_method");
                    // A service of another type is treated as absent rather than cast.
                    InputMethodManager manager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                }
                View alertEdit = settings.alertEditText;
                if (alertEdit == null) { Checks.throwUninitialized("alertEdit"); throw null; }
                // Focus leaves the alert field even when the keyboard was already hidden.
                alertEdit.clearFocus();

                ViewGroup category = (ViewGroup) holder;
                // Only VISIBLE collapses the category; INVISIBLE or GONE both expand it.
                if (category.getVisibility() == View.VISIBLE) {
                    // hide: persist categoryDisplay=false, rotate the caret 180 (decelerate),
                    // then animate the category content hidden.
                    android.content.SharedPreferences save = settings.preferences;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    // The choice is saved before the animation starts.
                    save.edit().putBoolean("categoryDisplay", false).apply();
                    // The caret sits at 180 degrees while collapsed and at 0 while expanded.
                    clicked.animate().rotation(180.0f).setInterpolator(new DecelerateInterpolator(1.5f));
                    settings.animateHide(category);
                } else {
                    // show: persist categoryDisplay=true, rotate 0, then animate shown.
                    android.content.SharedPreferences save = settings.preferences;
                    if (save == null) { Checks.throwUninitialized("save"); throw null; }
                    save.edit().putBoolean("categoryDisplay", true).apply();
                    clicked.animate().rotation(0.0f).setInterpolator(new DecelerateInterpolator(1.5f));
                    settings.animateShow(category);
                }
            }
        }
    }
}
