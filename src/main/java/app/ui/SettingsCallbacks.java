/*
 * Multi-purpose callback whose behaviour depends on mode and on the concrete type of owner. As a
 * colour listener it saves the pick under a preference key chosen by mode. As a function it
 * returns a child of the settings options container by index. As an insets listener it either pads
 * the settings content and notice banner or copies cutout and system-bar insets into MainActivity.
 * owner is cast without checks, so each use must be paired with the matching activity type or a
 * ClassCastException follows.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.functions.Function1;
import runtime.Checks;
import com.evdevel.gps.MainActivity;
import com.evdevel.gps.SettingsActivity;

import java.util.Arrays;

public final class SettingsCallbacks implements Function1<Integer, View>, OnColorChangedListener, OnApplyWindowInsetsListener {

	public final int mode;
	public final ComponentActivity owner;


	public SettingsCallbacks(ComponentActivity owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}


	@Override
	public void onColorChanged(int colour) {
		switch (mode) {
		case 1:
			// Modes 1 and 2 save to "colorPointer" and "color2"; every other mode saves to
			// "colorBackground". Each value is six hex digits without alpha.
			final SharedPreferences save = ((SettingsActivity) owner).preferences;
			if (save != null) {
				save.edit()
					.putString("colorPointer", String.format("%06X", Arrays.copyOf(new Object[] { Integer.valueOf(colour & 0xFFFFFF) }, 1)))
					.apply();
			} else {
				Checks.throwUninitialized("save");
				throw null;
			}
			return;
		case 2:
			final SharedPreferences save2 = ((SettingsActivity) owner).preferences;
			if (save2 != null) {
				save2.edit()
					.putString("color2", String.format("%06X", Arrays.copyOf(new Object[] { Integer.valueOf(colour & 0xFFFFFF) }, 1)))
					.apply();
			} else {
				Checks.throwUninitialized("save");
				throw null;
			}
			return;
		default:
			final SharedPreferences save3 = ((SettingsActivity) owner).preferences;
			if (save3 != null) {
				save3.edit()
					.putString("colorBackground", String.format("%06X", Arrays.copyOf(new Object[] { Integer.valueOf(colour & 0xFFFFFF) }, 1)))
					.apply();
			} else {
				Checks.throwUninitialized("save");
				throw null;
			}
			return;
		}
	}


	@Override
	public View invoke(Integer key) {
		// The Integer key is unboxed here, so a null key throws NullPointerException.
		int index = (Integer) key;
		ViewGroup container = ((SettingsActivity) owner).optionsContainer;
		if (container != null) {
			return container.getChildAt(index);
		}
		Checks.throwUninitialized("optionsContainer");
		throw null;
	}


	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat d) {
		Object dummy = owner;
		switch (mode) {
		case 4:
			Checks.checkNotNullParameter(view, "v");
			Insets systemInsets = d.getInsets(647);
			// Side padding adds the view's current top padding to each side inset, e.g. top
			// padding 16 with a left inset of 48 gives left padding 64. The bottom padding is
			// replaced by the bottom inset.
			view.setPadding(systemInsets.left + view.getPaddingTop(), view.getPaddingTop(), systemInsets.right + view.getPaddingTop(), systemInsets.bottom);
			View megaNotice = ((SettingsActivity) dummy).megaNoticeView;
			if (megaNotice != null) {
				// The banner copies the new side padding so it lines up with the content.
				megaNotice.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
				// Returning CONSUMED keeps these insets from being dispatched to child views.
				return WindowInsetsCompat.CONSUMED;
			}
			Checks.throwUninitialized("megaNotice");
			throw null;
		default:
			// Both arrays hold left, top, right, bottom, the same order as burnOffsets;
			// updatePadding is called only after both have been stored.
			int[] iArr = new int[4];
			Insets cutoutInsets = d.getInsets(128);
			iArr[0] = cutoutInsets.left;
			int right = cutoutInsets.right;
			int bottom = cutoutInsets.bottom;
			iArr[1] = cutoutInsets.top;
			iArr[2] = right;
			iArr[3] = bottom;
			((MainActivity) dummy).cutoutInsets = iArr;
			int[] iArr2 = new int[4];
			Insets barInsets = d.getInsets(647);
			iArr2[0] = barInsets.left;
			int right2 = barInsets.right;
			int bottom2 = barInsets.bottom;
			iArr2[1] = barInsets.top;
			iArr2[2] = right2;
			iArr2[3] = bottom2;
			((MainActivity) dummy).systemBarInsets = iArr2;
			((MainActivity) dummy).updatePadding();
			return WindowInsetsCompat.CONSUMED;
		}
	}
}
