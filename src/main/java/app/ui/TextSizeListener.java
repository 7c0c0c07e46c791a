/*
 * Resizes the megaDigital text to its view on each layout change of the view this listener is
 * attached to.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import runtime.Checks;

public final class TextSizeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;

    public TextSizeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MainActivity mainActivity = this.activity;
        TextView textView = mainActivity.megaDigital;
        if (textView != null) {
            // Fit the text size to whichever of width or height is the tighter limit
            float width = textView.getWidth() / 1.77f;
            View view = mainActivity.megaDigital;
            if (view != null) {
                // Size is in pixels (unit 0): the smaller of width / 1.77 and height * 1.2. For a
                // 900 by 300 px view that is min(508.5, 360), so 360 px. Both dimensions come from
                // megaDigital, not from v.
                textView.setTextSize(0, Math.min(width, view.getHeight() * 1.2f));
            } else {
                Checks.throwUninitialized("mega_digital");
                throw null;
            }
        } else {
            Checks.throwUninitialized("mega_digital");
            throw null;
        }
    }
}
