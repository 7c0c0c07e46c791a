/*
 * Runnable that drives two repeating MainActivity updates chosen by mode. Mode 0 picks random
 * burn-in offsets, stores them, shifts the analog dial, calls updatePadding and reposts itself
 * 1,800,000 ms (30 minutes) later. Any other mode refreshes the elapsed-time text and reposts
 * itself every 1000 ms. Each run schedules the next one on the activity's handler, so a single
 * post keeps it ticking.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import kotlin.random.Random;
import runtime.Checks;
import com.evdevel.gps.MainActivity;

import java.util.Arrays;

public final class DisplayTicker implements Runnable {

	public final int mode;
	public final MainActivity activity;

	public DisplayTicker(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}


	@Override
	public void run() {
		MainActivity activity = this.activity;
		switch (mode) {
		case 0:
			if (activity.analogDial) {
				View view = activity.tachoContainer;
				if (view != null) {
					// Until the dial is laid out its width is 0, so the task reposts itself to the
					// container and retries after layout instead of computing with a zero size.
					if (view.getWidth() == 0) {
						view = activity.tachoContainer;
						if (view != null) {
							view.post(this);
							return;
						}
						Checks.throwUninitialized("tacho_container");
						throw null;
					}
				} else {
					Checks.throwUninitialized("tacho_container");
					throw null;
				}
			}
			int[] offsets = new int[4];
			// Both ranges are a seventieth of the screen size; e.g. a 1400 px tall screen gives
			// 20, so offsetTop is in 0..19 and offsetBottom is 20 minus it. Random.nextInt
			// requires a positive bound, so a dimension under 70 px throws.
			int screenHeight = activity.getScreenHeight() / 70;
			int screenWidth = activity.getScreenWidth() / 70;
			Random generator = Random.Default;
			int offsetTop = generator.nextInt(screenHeight);
			int offsetBottom = screenHeight - offsetTop;
			int offsetLeft = generator.nextInt(screenWidth);
			int offsetRight = screenWidth - offsetLeft;
			// Stored as left, top, right, bottom; each opposite pair always sums to its range.
			offsets[0] = offsetLeft;
			offsets[1] = offsetTop;
			offsets[2] = offsetRight;
			offsets[3] = offsetBottom;
			activity.burnOffsets = offsets;
			if (activity.analogDial) {
				View view = activity.tachoContainer;
				if (view != null) {
					float height = (float) view.getHeight();
					View view2 = activity.tachoContainer;
					if (view2 != null) {
						float width = (float) view2.getWidth();
						View view3 = activity.tachoContainer;
						if (view3 != null) {
							// The vertical shift is the centred offset (range/2 - offsetBottom)
							// scaled by height/(width/2); for range 20, offsetBottom 5 and a
							// 400x400 dial this is 5 * 2 = 10 px.
							view3.setTranslationY((screenHeight / 2 - offsetBottom) * (height / (width / 2.0f)));
							View view4 = activity.tachoContainer;
							if (view4 != null) {
								// The horizontal shift scales the same kind of centred offset by
								// 200/speedoScale.
								view4.setTranslationX((screenWidth / 2 - offsetRight) * 200.0f / activity.speedoScale);
							} else {
								Checks.throwUninitialized("tacho_container");
								throw null;
							}
						} else {
							Checks.throwUninitialized("tacho_container");
							throw null;
						}
					} else {
						Checks.throwUninitialized("tacho_container");
						throw null;
					}
				} else {
					Checks.throwUninitialized("tacho_container");
					throw null;
				}
			}
			activity.updatePadding();
			activity.handler.postDelayed(this, 1800000L);
			return;
		default:
			// The shown time is the stored elapsedMillis plus the time since timerStart;
			// timerMillis is refreshed here on every tick.
			activity.timerMillis = System.currentTimeMillis() - activity.timerStart;
			long elapsed = activity.elapsedMillis + activity.timerMillis;
			// E.g. 3,725,000 ms gives 3725 s and 62 min, so hours 1, minutes 2, seconds 5 appear
			// as "01:02:05". Hours are not wrapped, so the field simply widens past 99.
			int totalSeconds = (int) (elapsed / 1000);
			int totalMinutes = totalSeconds / 60;
			int hours = totalMinutes / 60;
			int seconds = totalSeconds % 60;
			int minutes = totalMinutes % 60;
			TextView textView = activity.digitalTime;
			if (textView != null) {
				textView.setText(String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) }, 3)));
				activity.handler.postDelayed(this, 1000L);
				return;
			}
			Checks.throwUninitialized("digitaltime");
			throw null;
		}
	}
}
