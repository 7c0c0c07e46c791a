package app.ui;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * Mode 0 schedules the slide-in one second later; any other mode slides the
 * label in from the right and then hands the animator to the end action.
 */
public final class SlideInTask implements Runnable {
    public final TextView textView;
    public final ObjectAnimator animator;
    public final int mode;

    public SlideInTask(TextView textView, ObjectAnimator objectAnimator, int i) {
        this.mode = i;
        this.textView = textView;
        this.animator = objectAnimator;
    }

    @Override
    public final void run() {
        ObjectAnimator objectAnimator = this.animator;
        TextView textView = this.textView;
        switch (this.mode) {
            case 0:
                // Re-posts itself as mode 1 on the main looper, so the slide starts one second
                // after this runs.
                new Handler(Looper.getMainLooper()).postDelayed(new SlideInTask(textView, objectAnimator, 1), 1000L);
                return;
            default:
                // The starting offset equals the label's own width, so it begins shifted one full
                // width to the right and decelerates into its laid-out position over 300 ms.
                textView.setTranslationX(textView.getWidth());
                textView.animate().setDuration(300L).translationX(0.0f).setInterpolator(new DecelerateInterpolator(1.5f)).withEndAction(objectAnimator::start);
                // Alpha is set to 1 at once, so the label is visible for the whole slide.
                textView.setAlpha(1.0f);
                return;
        }
    }
}
