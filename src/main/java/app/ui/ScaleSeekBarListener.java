/*
 * Turns seek bar progress into a scale, with the mode choosing the target. In mode 0 the target is
 * a ColorWheelView whose brightness follows the bar. In any other mode it is a MainActivity, and
 * its current editMode chooses what is resized. Edit mode 1 resizes the tacho container to a
 * square and stores speedoScale. Edit mode 2 resizes the digital speed view and its text and
 * stores textScale.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdevel.gps.ColorWheelView;
import com.evdevel.gps.MainActivity;

public final class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;

    /**
     * Typed only as KeyEvent.Callback, so the mode must match the real class or the cast throws.
     */
    public final KeyEvent.Callback target;

    public ScaleSeekBarListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public void onProgressChanged(SeekBar _param1, int progress, boolean fromUser) {
        switch (mode) {
            case 0: {
                ((ColorWheelView) target).setBrightness(progress / 20.0f);
                return;
            }
            default: {
                int landscapeNarrowWidth;
                int scaledValue2;
                MainActivity activity = (MainActivity) target;
                if (activity.editMode == 1) {
                    // The scale is progress + 50 percent, so progress 0 means 50. The side is the
                    // smaller of width*scale/100 and height*scale/111: a 1080x1920 screen at scale
                    // 100 gives min(1080, 1729) = 1080.
                    int i2 = progress + 50;
                    activity.speedoScale = i2;
                    int i3 = (activity.getScreenWidth() * i2) / 100;
                    scaledValue2 = Math.min(i3, (activity.getScreenHeight() * activity.speedoScale) / 111);
                    View view = activity.tachoContainer;
                    view.setLayoutParams(new LinearLayout.LayoutParams(scaledValue2, scaledValue2));
                }
                // editMode 1 and 2 are checked separately; any other value changes nothing.
                if (activity.editMode == 2) {
                    int i4 = progress + 50;
                    activity.textScale = i4;
                    if (activity.landscape) {
                        if (activity.analogDial) {
                            // The width divisor is 160 for landscape with the analog dial, 120 for
                            // landscape without it, and 80 for portrait.
                            landscapeNarrowWidth = (activity.getScreenWidth() * activity.textScale) / 160;
                        } else {
                            landscapeNarrowWidth = (activity.getScreenWidth() * activity.textScale) / 120;
                        }
                    } else {
                        // Portrait example: width 1080 at scale 100 gives 1350 px.
                        landscapeNarrowWidth = (activity.getScreenWidth() * i4) / 80;
                    }
                    View view2 = activity.speedDigitalOg;
                    // The height is width / 2.35, truncated: 1350 gives 574.
                    view2.setLayoutParams(new LinearLayout.LayoutParams(landscapeNarrowWidth, (int) (((float) landscapeNarrowWidth) / 2.35f)));
                    TextView speedDigitalOg3 = activity.speedDigitalOg;
                    // Unit 0 is pixels, so the text size is half the width: 1350 gives 675 px.
                    speedDigitalOg3.setTextSize(0, ((float) landscapeNarrowWidth) / 2.0f);
                }

            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar _param1) {}

    @Override public void onStopTrackingTouch(SeekBar _param2) {}
}
