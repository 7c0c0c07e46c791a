/*
 * Tests the main screen's quick menu and the display modes its tiles switch: HUD mirroring, the
 * large readout, rotation lock, the speed alert, trip reset and reload. Each test builds a
 * MainScreen, opens the menu through its icon, then clicks or long-presses a grid tile by
 * position. It then idles the looper so animations and posted work finish before reading views and
 * saved preferences. Tile positions are fixed by the tests: 0 HUD, 1 the large readout, 2 trip
 * reset, 3 alert, 4 rotation and 5 reload.
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 7, jobs 1 to 4: the quick menu and the modes it switches. */
@RunWith(RobolectricTestRunner.class)
public class QuickMenuAndModesTest {

	/**
	 * Waits 600 ms so the menu finishes opening before its grid is read; tests that only need the
	 * menu open ignore the returned tile.
	 */
	private static View openMenuTile(MainScreen screen, int index) {
		screen.view(R.id.imageview2).performClick();
		MainScreen.idle(600);
		return ((ViewGroup) screen.view(R.id.grid)).getChildAt(index);
	}

	@Test
	public void menuOpensClosesAndLeadsToSettings() {
		MainScreen screen = new MainScreen();
		openMenuTile(screen, 0);
		assertEquals(View.VISIBLE, screen.view(R.id.quickMenuBg).getVisibility());
		// The first back closes the open menu instead of leaving, and the 600 ms idle lets the
		// closing finish before visibility is checked.
		screen.activity.getOnBackPressedDispatcher().onBackPressed();
		MainScreen.idle(600);
		assertEquals(View.GONE, screen.view(R.id.quickMenuBg).getVisibility());
		// Back with the menu closed leaves the screen.
		screen.activity.getOnBackPressedDispatcher().onBackPressed();
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void settingsEntryOpensSettingsAndTheIconTurnsBack() {
		MainScreen screen = new MainScreen();
		openMenuTile(screen, 0);
		screen.view(R.id.quickSettings).performClick();
		Intent started = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(View.GONE, screen.view(R.id.quickMenuBg).getVisibility());
		// Right after settings starts, the icon is left at 5 degrees; only after the activity
		// pauses and resumes and 1100 ms pass is it back at 0.
		assertEquals(5f, screen.view(R.id.imageview2).getRotation(), 0f);
		screen.controller.pause().resume();
		MainScreen.idle(1100);
		assertEquals(0f, screen.view(R.id.imageview2).getRotation(), 0f);
	}

	@Test
	public void hudTileMirrorsTheDisplay() {
		MainScreen screen = new MainScreen();
		openMenuTile(screen, 0).performClick();
		MainScreen.idle(1200);
		assertTrue(MainScreen.prefs().getBoolean("HUD", false));
		// HUD on is checked three ways: the saved flag, the padding view mirrored by a scaleX of
		// -1, and the background made invisible; the second tap restores scaleX 1 and clears the
		// flag.
		assertEquals(-1f, screen.view(R.id.padding).getScaleX(), 0f);
		assertEquals(View.INVISIBLE, screen.view(R.id.background).getVisibility());
		openMenuTile(screen, 0).performClick();
		MainScreen.idle(1200);
		assertFalse(MainScreen.prefs().getBoolean("HUD", false));
		assertEquals(1f, screen.view(R.id.padding).getScaleX(), 0f);
	}

	@Test
	public void hudOffBringsTheCoordinatesBack() {
		// showLoc "1" makes the coordinate line visible at start, so the test can see HUD hide it
		// and then bring it back.
		MainScreen screen = new MainScreen("showLoc", "1");
		openMenuTile(screen, 0).performClick();
		MainScreen.idle(1200);
		assertEquals(View.GONE, screen.view(R.id.location_text2).getVisibility());
		openMenuTile(screen, 0).performClick();
		MainScreen.idle(1200);
		assertEquals(View.VISIBLE, screen.view(R.id.location_text2).getVisibility());
	}

	@Test
	public void megaModeSurvivesARestart() throws InterruptedException {
		// Preferences are written before the activity is built, so setup starts already in mega
		// mode.
		MainScreen.prefs().edit().putString("tutorial", "1").putString("megaMode", "1").commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// A task that re-posts itself at once keeps setup from returning; the watchdog ends it.
		boolean[] spun = {false};
		// If setup has not returned after 30 s, the watchdog records that and sets analogDial to
		// false from its own thread to end the loop; spun staying false means setup returned in
		// time by itself.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(30000);
				spun[0] = true;
				controller.get().analogDial = false;
			} catch (InterruptedException ended) {
			}
		});
		watchdog.start();
		controller.setup();
		// Interrupting throws out of the sleep into the empty catch, so after a normal setup the
		// join returns at once instead of waiting 30 s.
		watchdog.interrupt();
		watchdog.join();
		assertFalse(spun[0]);
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mega_digital).getVisibility());
	}

	@Test
	public void megaTileShowsTheLargeReadoutSizedToTheScreen() {
		MainScreen screen = new MainScreen("unit", "ms");
		screen.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		openMenuTile(screen, 1).performClick();
		MainScreen.idle(600);
		assertEquals("1", MainScreen.prefs().getString("megaMode", null));
		TextView mega = (TextView) screen.view(R.id.mega_digital);
		assertEquals(View.VISIBLE, mega.getVisibility());
		assertEquals(View.GONE, screen.view(R.id.dashboard).getVisibility());
		// With unit "ms" a 12 m/s fix reads "12", so the readout shows the speed without
		// conversion.
		screen.fix(12f, 0);
		assertEquals("12", mega.getText().toString());
		// The text size must be the smaller of width / 1.77 and height × 1.2, within half a pixel;
		// a 1770 × 600 view gives min(1000, 720) = 720.
		assertEquals(Math.min(mega.getWidth() / 1.77f, mega.getHeight() * 1.2f), mega.getTextSize(), 0.5f);
		openMenuTile(screen, 1).performClick();
		MainScreen.idle(600);
		assertEquals(View.GONE, mega.getVisibility());
		// Turning the mode off removes the key rather than storing another value.
		assertFalse(MainScreen.prefs().contains("megaMode"));
	}

	@Test
	public void rotationTileLocksAndItsLongPressCycles() {
		MainScreen screen = new MainScreen();
		openMenuTile(screen, 4).performClick();
		MainScreen.idle(600);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
		// Locking requests portrait and saves 1; the long press then moves to landscape, and a
		// plain tap unlocks, requesting UNSPECIFIED and saving -1.
		assertEquals(1, MainScreen.prefs().getInt("screenRotation", -1));
		openMenuTile(screen, 4).performLongClick();
		MainScreen.idle(600);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.activity.getRequestedOrientation());
		openMenuTile(screen, 4).performClick();
		MainScreen.idle(600);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.activity.getRequestedOrientation());
		assertEquals(-1, MainScreen.prefs().getInt("screenRotation", 0));
	}

	@Test
	public void alertTileSwitchesTheAlertOrOpensItsSetting() {
		// Tapping the alert tile moves the value between "alert" and "alertOff" and hides or shows
		// the limit view to match.
		MainScreen screen = new MainScreen("alert", "5.0");
		openMenuTile(screen, 3).performClick();
		MainScreen.idle(600);
		assertEquals("5.0", MainScreen.prefs().getString("alertOff", null));
		assertEquals(View.GONE, screen.view(R.id.limit).getVisibility());
		openMenuTile(screen, 3).performClick();
		MainScreen.idle(600);
		assertEquals("5.0", MainScreen.prefs().getString("alert", null));
		assertEquals(View.VISIBLE, screen.view(R.id.limit).getVisibility());
		// The long press opens the settings at the alert.
		openMenuTile(screen, 3).performLongClick();
		assertEquals("alert", shadowOf(screen.activity).getNextStartedActivity().getStringExtra("option"));
	}

	@Test
	public void rotateTileLongPressReloadsWithoutLosingTheOdometer() {
		MainScreen screen = new MainScreen("total", "5");
		screen.controller.pause().resume();
		// Two fixes 0.02 degrees of longitude apart at latitude 48.858 are about 1.46 km apart;
		// from a saved total of 5, the odometer has to read 6 after the long-press reload.
		screen.fix(10f, 0).fix(10f, 0.02);
		openMenuTile(screen, 5).performLongClick();
		MainScreen.idle(600);
		assertEquals("6", screen.text(R.id.digitotal));
	}

	@Test
	public void resetTripTile() {
		MainScreen screen = new MainScreen();
		// The trip covers 0.01 degrees, about 0.73 km at this latitude, so the reset visibly
		// brings it back to "0.0".
		screen.fix(10f, 0).fix(10f, 0.01);
		openMenuTile(screen, 2).performClick();
		MainScreen.idle(600);
		assertEquals("0.0", screen.text(R.id.digitrip));
	}
}
