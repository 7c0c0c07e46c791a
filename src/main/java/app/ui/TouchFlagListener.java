package app.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Ref;

/* touch listener that marks the state active on touch down and performs a click on touch up */
public final class TouchFlagListener implements View.OnTouchListener {

    public final Ref.BooleanRef state;

    public TouchFlagListener(Ref.BooleanRef state) {
        this.state = state;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 0 (ACTION_DOWN) sets the flag and action 1 (ACTION_UP) fires a click. Returning
        // false leaves the event to the view's own handling.
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                v.performClick();
            }
        } else {
            state.element = true;
        }
        return false;
    }
}
