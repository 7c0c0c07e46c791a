/*
 * Stand-in for androidx.activity.OnBackPressedDispatcher, which is not served here: the newest
 * enabled callback handles Back; with none enabled the activity's own Back runs.
 */
package androidx.activity;

import java.util.ArrayList;

/**
 * It lacks androidx's lifecycle-owner addCallback overload, and added callbacks are never removed.
 */
public final class OnBackPressedDispatcher {

	private final Runnable fallback;
	private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

	public OnBackPressedDispatcher(Runnable fallback) {
		this.fallback = fallback;
	}

	public void addCallback(OnBackPressedCallback callback) {
		callbacks.add(callback);
	}

	public void onBackPressed() {
		for (int i = callbacks.size() - 1; i >= 0; i--) {
			if (callbacks.get(i).isEnabled()) {
				callbacks.get(i).handleOnBackPressed();
				return;
			}
		}
		fallback.run();
	}
}
