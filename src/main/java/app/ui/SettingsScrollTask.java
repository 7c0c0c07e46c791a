/*
 * Runnable posted against a SettingsActivity. Both modes rely on views and preferences the
 * activity has already assigned, and each path ends in Checks.throwUninitialized if its field is
 * still null.
 */
package app.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

import app.anim.ViewEndAction;
import runtime.Checks;
import kotlin.text.StringsKt;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

/**
 * One-shot settings task selected by {@code mode}:
 *
 * <ul>
 *   <li>{@code 0} &mdash; flashes the background of the notice banner.</li>
 *   <li>any other value &mdash; scrolls to the alert section if an "alert"
 *       option extra is present in the launching intent, otherwise restores
 *       the saved scroll position.</li>
 * </ul>
 */
public final class SettingsScrollTask implements Runnable {

	public final SettingsActivity settings;

	public final int mode;


	public SettingsScrollTask(SettingsActivity settings, int mode) {
		this.mode = mode;
		this.settings = settings;
	}


	@Override
	public void run() {
		SettingsActivity settingsactivity = settings;
		switch (mode) {
		case 0:
			ViewGroup megaNotice = settingsactivity.megaNoticeView;
			if (megaNotice != null) {
				// Three repeats in REVERSE mode play four 200 ms passes, forward, back, forward,
				// back, about 800 ms in total, ending on the first colour.
				ObjectAnimator flash = ObjectAnimator.ofArgb(megaNotice, "backgroundColor", new int[] { -14606047, -8912896 });
				flash.setEvaluator(new ArgbEvaluator());
				flash.setDuration(200L);
				flash.setRepeatMode(android.animation.ValueAnimator.REVERSE);
				flash.setRepeatCount(3);
				flash.setInterpolator(new LinearInterpolator());
				flash.start();
			} else {
				Checks.throwUninitialized("megaNotice");
				throw null;
			}
			return;
		default:
			BaseBundle extras = settingsactivity.getIntent().getExtras();
			if (extras != null && Checks.areEqual(extras.getString("option"), "alert")) {
				// Removing the extra means a later run of this task, unless the extra is added
				// again, restores the saved position instead of jumping to the alert section.
				settingsactivity.getIntent().removeExtra("option");
				View linear65 = settingsactivity.findViewById(R.id.linear65);
				ScrollView vscroll1 = settingsactivity.scrollView;
				if (vscroll1 != null) {
					// Places the section a quarter of the viewport below the top edge; e.g. a
					// section top of 2000 and a height of 800 scroll to 1800.
					vscroll1.scrollTo(0, linear65.getTop() - vscroll1.getHeight() / 4);
					// ViewEndAction mode 7 runs on the target section 500 ms later on the main
					// looper.
					new Handler(Looper.getMainLooper()).postDelayed(new ViewEndAction(linear65, 7), 500L);
				} else {
					Checks.throwUninitialized("vscroll1");
					throw null;
				}
			} else {
				ScrollView scrollView = settingsactivity.scrollView;
				if (scrollView != null) {
					SharedPreferences save = settingsactivity.preferences;
					if (save != null) {
						// A missing key defaults to "0", and text that is not an integer also
						// falls back to 0, so a bad stored value scrolls to the top.
						String string = save.getString("settingsScrollPos", "0");
						Integer parsed;
						int scrollPos;
						if (string != null && (parsed = StringsKt.toIntOrNull(string)) != null) {
							scrollPos = parsed;
						} else {
							scrollPos = 0;
						}
						scrollView.scrollTo(0, scrollPos);
					} else {
						Checks.throwUninitialized("save");
						throw null;
					}
				} else {
					Checks.throwUninitialized("vscroll1");
					throw null;
				}
			}
			return;
		}
	}
}
