/*
 * Handles the buttons of the review notice and a scale reset button, chosen by action. Actions 0
 * to 2 save a reviewBox value, hide the notice box through the activity and attach a ViewEndAction
 * with a per-action code to the box's animator. Action 0 also opens a link through openLink first.
 * Any other action writes 70 to both speedoScale and textScale and dims the view given at
 * construction.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import app.anim.ViewEndAction;
import runtime.Checks;
import util.PreferenceEditor;
import com.evdevel.gps.SettingsActivity;

/* click listener for the review notice buttons and the scale reset button */
public final class ReviewButtonListener implements View.OnClickListener {

    public final int action;
    public final SettingsActivity activity;
    /**
     * This is the notice box for actions 0 to 2. For any other action it must be a Button, or the
     * cast in onClick fails.
     */
    public final View view;

    public ReviewButtonListener(SettingsActivity activity, View alertBox, int action) {
        this.action = action;
        this.activity = activity;
        this.view = alertBox;
    }

    @Override
    public final void onClick(View clicked) {
        View alertBox2;
        switch (action) {
            case 0: {
                SettingsActivity act = activity;
                SharedPreferences prefs = act.preferences;
                if (prefs == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                // Actions 0 and 2 store -1, which currentTimeMillis does not return for a current
                // clock. Action 1 stores the click time in milliseconds.
                prefs.edit().putLong("reviewBox", -1L).apply();
                act.openLink("https://play.google.com/store/apps/details?id=com.evdevel.gps");
                alertBox2 = view;
                act.animateHide(alertBox2);
                // animate() returns the view's single ViewPropertyAnimator, so the end action
                // attaches to whatever animation animateHide started on it that way.
                ViewPropertyAnimator animator = alertBox2.animate();
                animator.withEndAction(new ViewEndAction(alertBox2, 1));
                return;
            }
            case 1: {
                SettingsActivity act2 = activity;
                SharedPreferences prefs2 = act2.preferences;
                if (prefs2 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                prefs2.edit().putLong("reviewBox", System.currentTimeMillis()).apply();
                alertBox2 = view;
                act2.animateHide(alertBox2);
                ViewPropertyAnimator animator2 = alertBox2.animate();
                animator2.withEndAction(new ViewEndAction(alertBox2, 5));
                return;
            }
            case 2: {
                SettingsActivity act3 = activity;
                SharedPreferences prefs3 = act3.preferences;
                if (prefs3 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                prefs3.edit().putLong("reviewBox", -1L).apply();
                alertBox2 = view;
                act3.animateHide(alertBox2);
                ViewPropertyAnimator animator3 = alertBox2.animate();
                animator3.withEndAction(new ViewEndAction(alertBox2, 6));
                return;
            }
            default: {
                SettingsActivity act4 = activity;
                SharedPreferences prefs4 = act4.preferences;
                if (prefs4 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                // Scales are stored as strings, and 70 resets both to the same value.
                PreferenceEditor.putString(prefs4, "speedoScale", "70");
                SharedPreferences prefs5 = act4.preferences;
                if (prefs5 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                PreferenceEditor.putString(prefs5, "textScale", "70");
                ((Button) view).setAlpha(0.5f);
                return;
            }
        }
    }
}
