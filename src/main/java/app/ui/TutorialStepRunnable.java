package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;

import runtime.Checks;

/**
 * Settings tutorial steps: moves the tutorial text between the padding layout and
 * the quick menu background, shows the next hint and arms or runs the next step.
 */
public final class TutorialStepRunnable implements Runnable {

    private final int step;
    private final TextView tutorialText;
    private final MainActivity activity;

    public TutorialStepRunnable(TextView tutorialText, MainActivity activity, int step) {
        this.step = step;
        this.tutorialText = tutorialText;
        this.activity = activity;
    }

    /**
     * This sets the same fields as the other constructor; the swapped parameter order only tells
     * the overloads apart.
     */
    public TutorialStepRunnable(MainActivity activity, TextView tutorialText, int step) {
        this.step = step;
        this.activity = activity;
        this.tutorialText = tutorialText;
    }

    @Override
    public final void run() {
        TextView text = tutorialText;
        MainActivity main = activity;
        switch (step) {
            case 0: { // move the text into the quick menu, show the second hint, then arm step 1
                ViewGroup padding = main.paddingLayout;
                if (padding == null) { Checks.throwUninitialized("padding"); throw null; }
                // The text must leave its current parent first, because addView throws
                // IllegalStateException for a child that already has a parent.
                padding.removeView(text);
                ViewGroup background = main.quickMenuBg;
                if (background == null) { Checks.throwUninitialized("quickMenuBg"); throw null; }
                background.addView(text);
                text.setText(main.getString(R.string.tutorialSettings2));
                text.animate().setDuration(300L).alpha(1.0f);
                // Step 1 is stored in menuHintStep instead of being run now; step 1 itself sets
                // the field back to null.
                main.menuHintStep = new TutorialStepRunnable(text, main, 1);
                return;
            }
            case 1: { // fade the text out, then run step 2
                // Step 2 is chained through withEndAction, so the text moves only after the 300 ms
                // fade-out ends.
                text.animate().setDuration(300L).alpha(0.0f).withEndAction(
                        new TutorialStepRunnable(main, text, 2));
                main.menuHintStep = null;
                return;
            }
            case 2: { // move the text back to the padding layout, show the third hint, then arm step 3
                ViewGroup background = main.quickMenuBg;
                if (background == null) { Checks.throwUninitialized("quickMenuBg"); throw null; }
                // This uses the same remove-then-add order as step 0, in the other direction.
                background.removeView(text);
                ViewGroup padding = main.paddingLayout;
                if (padding == null) { Checks.throwUninitialized("padding"); throw null; }
                padding.addView(text);
                View settings = main.gotoSettings;
                if (settings == null) { Checks.throwUninitialized("gotoSettings"); throw null; }
                settings.setVisibility(View.VISIBLE);
                text.setText(main.getString(R.string.tutorialSettings3));
                text.animate().setDuration(300L).alpha(1.0f);
                // Step 3 is stored in settingsHintStep, which step 3 sets back to null, as
                // menuHintStep is in step 0.
                main.settingsHintStep = new TutorialStepRunnable(text, main, 3);
                return;
            }
            case 3: { // fade the text out, then run the final step
                text.animate().setDuration(300L).alpha(0.0f).withEndAction(
                        new TutorialStepRunnable(main, text, 4));
                main.settingsHintStep = null;
                return;
            }
            default: { // detach the text
                // This covers step 4 and any other value: the text is removed and no further step
                // is armed.
                ViewGroup padding = main.paddingLayout;
                if (padding == null) { Checks.throwUninitialized("padding"); throw null; }
                padding.removeView(text);
                return;
            }
        }
    }
}
