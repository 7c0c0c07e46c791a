/*
 * Drives the main screen's layout editor, colours and arrangement, screen-burn offsets,
 * first-start hints and language under Robolectric. Most tests build a MainScreen with preference
 * key and value pairs and check its views by id. The hint tests build MainActivity directly after
 * clearing the preferences, so the first-start path runs. MainScreen.idle advances the main
 * looper, which the animated and timed steps wait on. findText picks a hint out of a group by its
 * exact text.
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 7, jobs 5 to 9: the layout editor, the look, screen-burn protection, hints and language. */
@RunWith(RobolectricTestRunner.class)
public class LayoutAndLookTest {

	@Test
	public void layoutEditorResizesAndConfirms() {
		MainScreen screen = new MainScreen();
		View dial = screen.view(R.id.tacho_container);
		// A long press on the dial opens the editor, whose first seek bar starts at 20.
		dial.performLongClick();
		assertEquals(View.VISIBLE, screen.view(R.id.editor).getVisibility());
		SeekBar bar = (SeekBar) screen.view(R.id.seekbar1);
		assertEquals(20, bar.getProgress());
		// At progress 50 the dial becomes exactly the screen width, and after confirm the scale is
		// stored as the string "100".
		bar.setProgress(50);
		int width = screen.activity.getScreenWidth();
		assertEquals(width, dial.getLayoutParams().width);
		screen.view(R.id.confirm).performClick();
		// 300 ms lets the editor finish closing before the stored value and the visibility are
		// read.
		MainScreen.idle(300);
		assertEquals("100", MainScreen.prefs().getString("speedoScale", null));
		assertEquals(View.GONE, screen.view(R.id.editor).getVisibility());
		// Fixes wait while the editor is open and come again once it closes.
		screen.fix(10f, 0);
		// 10 m/s times 3.6 is 36 km/h, so the fix that waited behind the editor has now been
		// shown.
		assertEquals("36", screen.text(R.id.speed_digital_og));
	}

	@Test
	public void layoutEditorCancelRestoresAndCanBeOff() {
		MainScreen screen = new MainScreen("speedoScale", "70", "textScale", "80");
		screen.view(R.id.speed_digital_og).performLongClick();
		SeekBar bar = (SeekBar) screen.view(R.id.seekbar1);
		// The preset text scale of 80 becomes 60 at progress 10 while the editor is open, and
		// cancelling with imageview2 restores 80.
		bar.setProgress(10);
		assertEquals(60, screen.activity.textScale);
		screen.view(R.id.imageview2).performClick();
		assertEquals(80, screen.activity.textScale);
		assertEquals(View.GONE, screen.view(R.id.editor).getVisibility());
		// With allowResize set to "0", a long press never opens the editor.
		MainScreen off = new MainScreen("allowResize", "0");
		off.view(R.id.tacho_container).performLongClick();
		assertEquals(View.GONE, off.view(R.id.editor).getVisibility());
	}

	@Test
	public void layoutEditorFirstCancelRestoresTheDefaultSize() {
		MainScreen screen = new MainScreen();
		View dial = screen.view(R.id.tacho_container);
		// With no stored scale, the width before any edit is the default, and cancelling the first
		// edit must bring exactly that width back.
		int size = dial.getLayoutParams().width;
		dial.performLongClick();
		((SeekBar) screen.view(R.id.seekbar1)).setProgress(0);
		assertNotEquals(size, dial.getLayoutParams().width);
		screen.view(R.id.imageview2).performClick();
		assertEquals(size, dial.getLayoutParams().width);
	}

	@Test
	public void lookFollowsTheSettings() {
		// Colours are given as six hex digits without alpha: 00ff00 is read as opaque Color.GREEN
		// and 102030 as 0xFF102030.
		MainScreen screen = new MainScreen("theme", "1", "color1", "00ff00", "colorBackground", "102030",
				"analog", "1", "barPos", "bottom", "digitalPos", "left", "showAnalogDial", "1");
		assertEquals(Color.GREEN, ((TextView) screen.view(R.id.speed_digital_og)).getCurrentTextColor());
		assertEquals(0xFF102030, ((android.graphics.drawable.ColorDrawable) screen.view(R.id.background).getBackground()).getColor());
		ViewGroup content = (ViewGroup) screen.view(R.id.content);
		// barPos bottom moves the top bar to the last child of content, and digitalPos left makes
		// digitalBox the first child of dashboard.
		assertSame(screen.view(R.id.topbar), content.getChildAt(content.getChildCount() - 1));
		assertSame(screen.view(R.id.digitalBox), ((ViewGroup) screen.view(R.id.dashboard)).getChildAt(0));
		assertEquals(View.VISIBLE, screen.view(R.id.tripDigits).getVisibility());
		// Clearing the preferences makes the second screen start from defaults apart from the
		// hidden dial, so the text colour falls back to white.
		MainScreen.prefs().edit().clear().commit();
		MainScreen plain = new MainScreen("showAnalogDial", "0");
		assertEquals(View.GONE, plain.view(R.id.tacho_container).getVisibility());
		assertEquals(Color.WHITE, ((TextView) plain.view(R.id.speed_digital_og)).getCurrentTextColor());
	}

	@Test
	public void screenBurnProtectionShiftsTheLayoutEvery30Minutes() {
		MainScreen screen = new MainScreen();
		int[] first = screen.activity.burnOffsets.clone();
		// Top and bottom offsets share screen height / 70 between them: on a 1400 px screen they
		// add up to 20 px.
		int height = screen.activity.getScreenHeight() / 70;
		assertEquals(height, first[1] + first[3]);
		View root = screen.view(R.id.padding);
		// The top padding carries at least the top offset.
		assertTrue(root.getPaddingTop() >= first[1]);
		// After 30 minutes the offsets are drawn again, and the left plus right offset is no
		// longer zero.
		MainScreen.idle(30 * 60 * 1000);
		assertNotEquals(0, screen.activity.burnOffsets[0] + screen.activity.burnOffsets[2]);
		MainScreen off = new MainScreen("screenBurnProtection", "0");
		// With protection off, both vertical offsets are zero.
		assertEquals(0, off.activity.burnOffsets[1] + off.activity.burnOffsets[3]);
	}

	@Test
	public void firstStartHintLeadsThroughTheQuickMenuToSettings() {
		// Cleared preferences make the run look like a first start, and granting the permission up
		// front keeps a request from interrupting the hint.
		MainScreen.prefs().edit().clear().commit();
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After 2 s the first hint has faded in fully.
		MainScreen.idle(2000);
		ViewGroup root = activity.findViewById(R.id.padding);
		TextView hint = findText(root, activity.getString(R.string.tutorialSettings1));
		assertEquals(1f, hint.getAlpha(), 0f);
		// Tapping imageview2 opens the quick menu; the hint moves into quickMenuBg and switches to
		// the second text.
		activity.findViewById(R.id.imageview2).performClick();
		MainScreen.idle(600);
		assertSame(activity.findViewById(R.id.quickMenuBg), hint.getParent());
		assertEquals(activity.getString(R.string.tutorialSettings2), hint.getText().toString());
		// Going back returns the hint to the screen root with the third text and shows
		// gotoSettings.
		activity.getOnBackPressedDispatcher().onBackPressed();
		MainScreen.idle(1000);
		assertSame(root, hint.getParent());
		assertEquals(activity.getString(R.string.tutorialSettings3), hint.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gotoSettings).getVisibility());
		// A long press on the same button, followed by a pause, takes the hint off the screen.
		activity.findViewById(R.id.imageview2).performLongClick();
		activity.onPause();
		MainScreen.idle(1000);
		assertEquals(null, hint.getParent());
	}

	@Test
	public void lastHintEndsWhenTheScreenComesBackFromTheMenusSettingsEntry() {
		MainScreen.prefs().edit().clear().commit();
		MainScreenBase.grant();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		MainScreen.idle(2000);
		TextView hint = findText(activity.findViewById(R.id.padding), activity.getString(R.string.tutorialSettings1));
		activity.findViewById(R.id.imageview2).performClick();
		MainScreen.idle(600);
		// Here the hint ends by picking quickSettings in the menu and coming back through pause
		// and resume, without the long press.
		activity.findViewById(R.id.quickSettings).performClick();
		controller.pause();
		MainScreen.idle(1000);
		controller.resume();
		MainScreen.idle(1000);
		assertEquals(null, hint.getParent());
	}

	@Test
	public void chosenLanguageIsUsed() {
		MainScreen screen = new MainScreen("language", "de");
		// The language preference sets the activity's configuration locale.
		assertEquals("de", screen.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	/**
	 * Only direct children are searched, not nested groups, and the result is null when nothing
	 * matches.
	 */
	private static TextView findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
		}
		return null;
	}
}
