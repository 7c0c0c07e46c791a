package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import runtime.Checks;

/**
 * Fades out the hint label, hides the settings shortcut, stops its animator and
 * removes the overlay frame.
 */
public final class FadeOutTask implements Runnable {
    public final TextView textView;
    public final MainActivity activity;
    public final ObjectAnimator animator;
    public final FrameLayout frameLayout;

    public FadeOutTask(TextView textView, MainActivity mainActivity, ObjectAnimator objectAnimator, FrameLayout frameLayout) {
        this.textView = textView;
        this.activity = mainActivity;
        this.animator = objectAnimator;
        this.frameLayout = frameLayout;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        MainActivity mainActivity = this.activity;
        // Only the label waits for the 300 ms fade before TutorialStepRunnable runs. The shortcut, the
        // animator and the frame are handled immediately.
        textView.animate().setDuration(300L).alpha(0.0f).withEndAction(new TutorialStepRunnable(mainActivity, textView, 0));
        View view = mainActivity.gotoSettings;
        if (view == null) {
            Checks.throwUninitialized("gotoSettings");
            throw null;
        }
        // 4 is INVISIBLE, so the shortcut keeps its space in the layout.
        view.setVisibility(4);
        this.animator.cancel();
        ViewGroup viewGroup = mainActivity.paddingLayout;
        if (viewGroup == null) {
            Checks.throwUninitialized("padding");
            throw null;
        }
        viewGroup.removeView(this.frameLayout);
        // ClickHandler runs this task only while it is stored here, so clearing it keeps
        // ClickHandler from running it again.
        mainActivity.hintFadeOut = null;
    }
}
