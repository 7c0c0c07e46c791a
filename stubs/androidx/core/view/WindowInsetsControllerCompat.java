/*
 * Stand-in for androidx.core.view.WindowInsetsControllerCompat, which is not served here: light
 * or dark system bar icons, through the framework.
 */
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

@SuppressWarnings("deprecation")
public final class WindowInsetsControllerCompat {

	private final Window window;
	private final View view;

	public WindowInsetsControllerCompat(Window window, View view) {
		this.window = window;
		this.view = view;
	}

	public boolean isAppearanceLightStatusBars() {
		return isLight(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public void setAppearanceLightStatusBars(boolean light) {
		setLight(light, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	public boolean isAppearanceLightNavigationBars() {
		return isLight(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
	}

	public void setAppearanceLightNavigationBars(boolean light) {
		setLight(light, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
	}

	private boolean isLight(int appearance, int flag) {
		if (Build.VERSION.SDK_INT >= 30) {
			return (window.getInsetsController().getSystemBarsAppearance() & appearance) != 0;
		}
		return (view.getSystemUiVisibility() & flag) != 0;
	}

	private void setLight(boolean light, int appearance, int flag) {
		if (Build.VERSION.SDK_INT >= 30) {
			window.getInsetsController().setSystemBarsAppearance(light ? appearance : 0, appearance);
		} else {
			// This runs on any level below 30, whereas androidx skips it where the flag postdates
			// the device: status bars need API 23 and navigation bars API 26.
			int flags = view.getSystemUiVisibility();
			view.setSystemUiVisibility(light ? flags | flag : flags & ~flag);
		}
	}
}
