/*
 * Grows the tacho container to a size-by-size square when its current height is below size, and
 * does nothing in landscape. Because only growth is applied, the container never shrinks here.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.evdevel.gps.MainActivity;
import runtime.Checks;

/** Enlarges the tacho container to a square of the given size when it is smaller (portrait only). */
public final class TachoResizeTask implements Runnable {
    /**
     * Edge length in pixels, used for both the width and the height of the new layout params.
     */
    public final int size;
    public final MainActivity activity;

    public TachoResizeTask(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.size = i;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        if (mainActivity.landscape) {
            return;
        }
        View view = mainActivity.tachoContainer;
        if (view == null) {
            Checks.throwUninitialized("tacho_container");
            throw null;
        }
        int i = this.size;
        // Only the height is compared, and the width is ignored. Example: with size 600, a height
        // of 540 gives 600 by 600, while a height of 600 leaves the container unchanged.
        if (view.getHeight() < i) {
            View view2 = mainActivity.tachoContainer;
            if (view2 != null) {
                // New LinearLayout.LayoutParams replace the container's previous ones, so any
                // weight or margins it had are reset to the defaults.
                view2.setLayoutParams(new LinearLayout.LayoutParams(i, i));
            } else {
                Checks.throwUninitialized("tacho_container");
                throw null;
            }
        }
    }
}
