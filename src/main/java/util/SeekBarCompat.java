package util;

import android.widget.ProgressBar;

/** Animated progress changes, API 24 and up. They report fromUser = false to the listener. */
public final class SeekBarCompat {

	public static void setProgress(ProgressBar bar, int progress) {
		bar.setProgress(progress, true);
	}

	public static void resetProgress(ProgressBar bar) {
		bar.setProgress(0, true);
	}
}
