/*
 * Stand-in for androidx.activity.ComponentActivity, which is not served here: an Activity whose
 * Back press goes through an OnBackPressedDispatcher.
 */
package androidx.activity;

import android.app.Activity;

/**
 * Unlike androidx, it has no Lifecycle or saved-state support.
 */
public class ComponentActivity extends Activity {

	private final OnBackPressedDispatcher onBackPressedDispatcher =
			new OnBackPressedDispatcher(super::onBackPressed);

	public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
		return onBackPressedDispatcher;
	}

	@Override
	public void onBackPressed() {
		onBackPressedDispatcher.onBackPressed();
	}
}
