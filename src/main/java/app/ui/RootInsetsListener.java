package app.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import runtime.Checks;

/**
 * {@link OnApplyWindowInsetsListener} for the root layout:
 * pads the top of the view by the top inset.
 */
public final class RootInsetsListener implements OnApplyWindowInsetsListener {

	/**
	 * Replaces any existing padding: top becomes the top inset and the other sides become 0. The
	 * insets are returned unchanged, not marked CONSUMED as SettingsCallbacks does.
	 */
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat d) {
		Checks.checkNotNullParameter(view, "v");
		Insets f = d.getInsets(647);
		view.setPadding(0, f.top, 0, 0);
		return d;
	}
}
