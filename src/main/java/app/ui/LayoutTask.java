/*
 * Performs one of two layout jobs for MainActivity, chosen by mode. Mode 0 takes a TextView and a
 * FrameLayout and adds both to paddingLayout. Both are anchored to the end side, at the top or the
 * bottom as barAtBottom decides, and are sized and offset from imageView2's measured width and
 * height. Every other mode passes a Boolean to styleQuickSettingTile for the given view. All
 * inputs are fixed at construction, and run only reads them.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import runtime.Checks;

/**
 * Runnable posted by MainActivity. Mode 0 attaches a label and an overlay frame
 * beside the settings icon; any other mode applies a boolean state to a view.
 */
public final class LayoutTask implements Runnable {
    /**
     * A value of 0 selects the label-and-frame branch, and any other value selects the
     * tile-styling branch.
     */
    public final int mode;
    public final MainActivity activity;
    public final View view;
    /**
     * This is a FrameLayout in mode 0 and a Boolean otherwise. The casts in run throw
     * ClassCastException for any other type.
     */
    public final Object extra;

    public LayoutTask(MainActivity mainActivity, View view, Object extra, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Object extra = this.extra;
        View view = this.view;
        switch (this.mode) {
            case 0: {
                ViewGroup viewGroup = mainActivity.paddingLayout;
                if (viewGroup == null) {
                    Checks.throwUninitialized("padding");
                    throw null;
                }
                // The label is cast and added first, so the frame added next is drawn above it in
                // the default child drawing order.
                TextView textView = (TextView) view;
                viewGroup.addView(textView);
                // -2 is WRAP_CONTENT for both the width and the height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                // The label is moved one icon height away from its edge: as a bottom margin when
                // the bar is at the bottom, otherwise as a top margin. getHeight returns 0 until
                // imageView2 has been laid out, which leaves the margin at 0.
                if (mainActivity.barAtBottom) {
                    // Gravity.BOTTOM | Gravity.END
                    layoutParams.gravity = 8388693;
                    View icon = mainActivity.imageView2;
                    if (icon == null) {
                        Checks.throwUninitialized("imageview2");
                        throw null;
                    }
                    layoutParams.bottomMargin = icon.getHeight();
                } else {
                    View icon2 = mainActivity.imageView2;
                    if (icon2 == null) {
                        Checks.throwUninitialized("imageview2");
                        throw null;
                    }
                    layoutParams.topMargin = icon2.getHeight();
                    // Gravity.END
                    layoutParams.gravity = 8388613;
                }
                textView.setLayoutParams(layoutParams);
                ViewGroup viewGroup2 = mainActivity.paddingLayout;
                if (viewGroup2 == null) {
                    Checks.throwUninitialized("padding");
                    throw null;
                }
                FrameLayout frameLayout = (FrameLayout) extra;
                viewGroup2.addView(frameLayout);
                View icon3 = mainActivity.imageView2;
                if (icon3 == null) {
                    Checks.throwUninitialized("imageview2");
                    throw null;
                }
                // The frame takes imageView2's exact width and height and the same gravity rule as
                // the label. Example: a 96 by 96 icon gives a 96 by 96 frame in that corner.
                int width = icon3.getWidth();
                View icon4 = mainActivity.imageView2;
                if (icon4 == null) {
                    Checks.throwUninitialized("imageview2");
                    throw null;
                }
                int height = icon4.getHeight();
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, height);
                layoutParams2.gravity = mainActivity.barAtBottom ? 8388693 : 8388613;
                frameLayout.setLayoutParams(layoutParams2);
                return;
            }
            default: {
                // Checks.checkNotNull is called on the view before the Boolean cast and the
                // styling call.
                Checks.checkNotNull(view);
                Boolean flag = (Boolean) extra;
                // The same flag is passed for both Boolean parameters of styleQuickSettingTile.
                mainActivity.styleQuickSettingTile(view, flag, flag);
                return;
            }
        }
    }
}
