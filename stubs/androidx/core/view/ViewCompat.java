/* Stand-in for androidx.core.view.ViewCompat, which is not served here. */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public final class ViewCompat {

	@SuppressWarnings("deprecation")
	public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
		// A null listener is wrapped here instead of removing the listener, unlike androidx, which
		// clears it.
		view.setOnApplyWindowInsetsListener((target, insets) -> {
			WindowInsets result = listener.onApplyWindowInsets(target, new WindowInsetsCompat(insets)).insets;
			return result != null ? result : insets.consumeSystemWindowInsets();
		});
	}
}
