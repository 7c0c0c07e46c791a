/*
 * Places content under the mega notice once its height is known, then fades the label in. It reads
 * megaNotice's height and shifts target down by that many pixels. It then gives optionsContainer a
 * top padding of that height plus offset, keeping its other paddings. Finally it fades label to
 * full opacity over 500 ms after a 100 ms delay and runs SettingsScrollTask when the fade ends.
 */
package app.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import runtime.Checks;
import com.evdevel.gps.SettingsActivity;

/* runnable that moves the target view and pads the options container below the measured notice, then fades in the label */
public final class NoticeLayoutRunnable implements Runnable {

    public final View target;
    public final SettingsActivity activity;
    public final int offset;
    public final TextView label;

    public NoticeLayoutRunnable(View target, SettingsActivity activity, int offset, TextView label) {
        this.target = target;
        this.activity = activity;
        this.offset = offset;
        this.label = label;
    }

    @Override
    public final void run() {
        SettingsActivity act = activity;
        View notice = act.megaNoticeView;
        if (notice == null) {
            Checks.throwUninitialized("megaNotice");
            throw null;
        }
        // Before the notice has been laid out, getHeight() returns 0, so this only has an effect
        // when it runs after layout.
        int noticeHeight = notice.getHeight();
        target.setTranslationY(noticeHeight);

        View options = act.optionsContainer;
        if (options == null) {
            Checks.throwUninitialized("optionsContainer");
            throw null;
        }
        int padLeft = options.getPaddingLeft();

        View notice2 = act.megaNoticeView;
        if (notice2 == null) {
            Checks.throwUninitialized("megaNotice");
            throw null;
        }
        // Example: a 120 px notice with offset 16 gives a top padding of 136 px.
        int top = notice2.getHeight() + offset;

        View options2 = act.optionsContainer;
        if (options2 == null) {
            Checks.throwUninitialized("optionsContainer");
            throw null;
        }
        int padRight = options2.getPaddingRight();

        View options3 = act.optionsContainer;
        if (options3 == null) {
            Checks.throwUninitialized("optionsContainer");
            throw null;
        }
        int padBottom = options3.getPaddingBottom();

        options.setPadding(padLeft, top, padRight, padBottom);

        ViewPropertyAnimator animator = label.animate().alpha(1.0f);
        animator.setDuration(500L);
        animator.setStartDelay(100L);
        animator.withEndAction(new SettingsScrollTask(act, 0));
        animator.start();
    }
}
