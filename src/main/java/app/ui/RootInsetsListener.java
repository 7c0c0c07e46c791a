package app.ui;

import android.view.View;

import graphics.InsetValues;
import insets.InsetsListener;
import insets.WindowInsetsWrapper;
import runtime.Checks;

/**
 * {@link InsetsListener} for the root layout:
 * pads the top of the view by the top inset.
 */
public final class RootInsetsListener implements InsetsListener {

	/**
	 * Replaces any existing padding: top becomes the top inset and the other sides become 0. The
	 * insets are returned unchanged, not marked CONSUMED as SettingsCallbacks does.
	 */
	@Override
	public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper d) {
		Checks.checkParameter(view, "v");
		InsetValues f = d.impl.getInsets(647);
		view.setPadding(0, f.top, 0, 0);
		return d;
	}
}
