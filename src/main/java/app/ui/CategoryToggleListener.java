/*
 * Expands or collapses one settings section on click and remembers the choice. Kind 0 drives the
 * advanced section under the key categoryAdvanced, and any other kind drives the region section
 * under categoryRegion. The layout's current visibility decides the direction. A visible section
 * is saved as false, its arrow turns to 180 degrees and the activity hides it. Otherwise it is
 * saved as true, the arrow turns back to 0 and the activity shows it.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import runtime.Checks;
import com.evdevel.gps.SettingsActivity;

/* click listener that toggles a settings category (advanced or region) */
public final class CategoryToggleListener implements View.OnClickListener {

    public final int kind;
    public final LinearLayout layout;
    public final SettingsActivity activity;
    public final View arrow;

    public CategoryToggleListener(LinearLayout layout, SettingsActivity activity, View arrow, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.activity = activity;
        this.arrow = arrow;
    }

    @Override
    public final void onClick(View view) {
        View localArrow = arrow;
        SettingsActivity act = activity;
        View target = layout;
        // The two branches differ only in the preference key, so any change to the toggle steps
        // has to be made in both.
        if (kind != 0) {
            // 0 is View.VISIBLE. INVISIBLE and GONE both count as collapsed and take the expand
            // path.
            if (target.getVisibility() == 0) {
                SharedPreferences prefs = act.preferences;
                if (prefs == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                // apply() updates the in-memory value at once and queues the disk write, so the UI
                // thread is not blocked and later reads already see the new state.
                prefs.edit().putBoolean("categoryRegion", false).apply();
                localArrow.animate().rotation(180.0f).setInterpolator(new DecelerateInterpolator(1.5f));
                act.animateHide(target);
            } else {
                SharedPreferences prefs2 = act.preferences;
                if (prefs2 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                prefs2.edit().putBoolean("categoryRegion", true).apply();
                localArrow.animate().rotation(0.0f).setInterpolator(new DecelerateInterpolator(1.5f));
                act.animateShow(target);
            }
        } else {
            if (target.getVisibility() == 0) {
                SharedPreferences prefs = act.preferences;
                if (prefs == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                prefs.edit().putBoolean("categoryAdvanced", false).apply();
                localArrow.animate().rotation(180.0f).setInterpolator(new DecelerateInterpolator(1.5f));
                act.animateHide(target);
            } else {
                SharedPreferences prefs2 = act.preferences;
                if (prefs2 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                prefs2.edit().putBoolean("categoryAdvanced", true).apply();
                localArrow.animate().rotation(0.0f).setInterpolator(new DecelerateInterpolator(1.5f));
                act.animateShow(target);
            }
        }
    }
}
