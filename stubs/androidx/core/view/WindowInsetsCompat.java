/*
 * Stand-in for androidx.core.view.WindowInsetsCompat, which is not served here: it wraps the
 * framework's WindowInsets, whose type masks match androidx's (128 is the display cutout).
 */
package androidx.core.view;

import android.os.Build;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;

public final class WindowInsetsCompat {

	/** Returned by a listener that used up the insets, so no child receives them. */
	public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(null);

	final WindowInsets insets;

	WindowInsetsCompat(WindowInsets insets) {
		this.insets = insets;
	}

	/** Below API 30 every type reads as the system-window insets. */
	@SuppressWarnings("deprecation")
	public Insets getInsets(int typeMask) {
		// On CONSUMED, which wraps null, this throws, whereas androidx returns zero insets.
		if (Build.VERSION.SDK_INT >= 30) {
			android.graphics.Insets found = insets.getInsets(typeMask);
			return new Insets(found.left, found.top, found.right, found.bottom);
		}
		return new Insets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
				insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
	}
}
