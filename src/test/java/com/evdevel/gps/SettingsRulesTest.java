/*
 * Robolectric tests that open SettingsActivity on seeded preferences and check the rules behind
 * its controls. They cover how the speed-alert field, bar and buttons convert between units and
 * steps, which switches lock each other, and when a trip reset or a restart is asked for. They
 * also cover how colours, sounds, sensors, scroll position and the review prompt behave. Each test
 * seeds preferences with the helpers statically imported from SettingsJobsTest, opens a fresh
 * activity, and drives views by clicks, selections, touches or drags. It then reads both the views
 * and the stored strings back. idle(...) is called before checks on work that follows a click,
 * such as dialog buttons and fades.
 */
package com.evdevel.gps;

import static com.evdevel.gps.SettingsJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths the settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

	/**
	 * With nothing stored, each unit shows its own fallback: 50 for km/h and kn, 30 for mph and
	 * m/s, with switch24 off. A stored alertOff or alert is shown as ten times its number whatever
	 * the unit, so 6.25 reads 62 and 4.2 reads 42. Only the alert key checks switch24.
	 */
	@Test
	public void alertFieldTakesEachUnitsFallbackOrTheStoredValueUnconverted() {
		SettingsActivity a = open();
		assertEquals("50", a.alertEditText.getText().toString());
		a.miRadio.performClick();
		assertEquals("30", a.alertEditText.getText().toString());
		a.knRadio.performClick();
		assertEquals("50", a.alertEditText.getText().toString());
		a.msRadio.performClick();
		assertEquals("30", a.alertEditText.getText().toString());
		assertFalse(a.switch24.isChecked());

		store("alertOff", "6.25");
		a.kmRadio.performClick();
		assertEquals("62", a.alertEditText.getText().toString());
		assertFalse(a.switch24.isChecked());

		// Swaps alertOff for alert in one committed edit, so the next unit click reads only the
		// new key.
		save().edit().remove("alertOff").putString("alert", "4.2").commit();
		a.miRadio.performClick();
		assertEquals("42", a.alertEditText.getText().toString());
		assertTrue(a.switch24.isChecked());
		assertEquals("4.2", pref("alert"));
	}

	/**
	 * Progress maps to (progress + 1) × step. So 60 in km/h steps of 10 is progress 5, the same
	 * stored 6.0 in mph steps of 5 is 11, and dragging to 12 gives 65, stored as 6.5. The buttons
	 * snap an off-step 47 down to 45, then step up to 50.
	 */
	@Test
	public void alertBarAndButtonsStepByFiveInMphAndMsAndByTenOtherwise() {
		store("alert", "6.0");
		SettingsActivity a = open();
		assertEquals(5, a.seekBar.getProgress());
		a.miRadio.performClick();
		assertEquals(11, a.seekBar.getProgress());
		drag(a.seekBar, 12);
		assertEquals("65", a.alertEditText.getText().toString());
		assertEquals("6.5", pref("alert"));
		a.alertEditText.setText("47");
		a.minusButton.performClick();
		assertEquals("45", a.alertEditText.getText().toString());
		a.plusButton.performClick();
		assertEquals("50", a.alertEditText.getText().toString());
	}

	/**
	 * In km/h, 10 is the floor for minus and 990 the ceiling for plus, at the bar's maximum.
	 * Clearing the field moves the last value, 990 as 99.0, from alert to alertOff and drops the
	 * bar to 0. After that, minus leaves the field empty and plus gives 20, stored as 2.0, rather
	 * than a step from 990.
	 */
	@Test
	public void alertButtonsStopAtTheirBoundsAndAClearedFieldTurnsTheStoredAlertOff() {
		store("alert", "1.0");
		SettingsActivity a = open();
		a.minusButton.performClick();
		assertEquals("10", a.alertEditText.getText().toString());
		a.alertEditText.setText("990");
		a.plusButton.performClick();
		assertEquals("990", a.alertEditText.getText().toString());
		assertEquals(a.seekBar.getMax(), a.seekBar.getProgress());

		a.alertEditText.setText("");
		assertEquals(0, a.seekBar.getProgress());
		assertNull(pref("alert"));
		assertEquals("99.0", pref("alertOff"));
		a.minusButton.performClick();
		assertEquals("", a.alertEditText.getText().toString());
		a.plusButton.performClick();
		assertEquals("20", a.alertEditText.getText().toString());
		assertEquals("2.0", pref("alert"));
	}

	/**
	 * Turning either display off stores 0 for it and locks the other on and disabled; turning it
	 * back on unlocks. With the analog dial off, the scale spinner hides. Digital being on shows
	 * as an absent showDigital key.
	 */
	@Test
	public void digitalAndAnalogCannotBothBeOff() {
		SettingsActivity a = open();
		a.showDigitalSwitch.performClick();
		assertEquals("0", pref("showDigital"));
		assertTrue(a.showAnalogDialSwitch.isChecked());
		assertFalse(a.showAnalogDialSwitch.isEnabled());
		a.showDigitalSwitch.performClick();
		assertTrue(a.showAnalogDialSwitch.isEnabled());

		a.showAnalogDialSwitch.performClick();
		assertEquals("0", pref("showAnalogDial"));
		assertNull(pref("showDigital"));
		assertTrue(a.showDigitalSwitch.isChecked());
		assertFalse(a.showDigitalSwitch.isEnabled());
		assertEquals(View.GONE, a.scaleSpinner.getVisibility());
	}

	/**
	 * Re-clicking the already stored mi distance leaves resetTrip unset, while switching to km
	 * sets it to 1. Once it is cleared, a speed-unit switch from mph to km/h sets it again.
	 */
	@Test
	public void aUnitChangeAsksForATripResetOnlyWhenTheUnitReallyChanges() {
		store("unit", "mph", "distanceUnit", "mi");
		SettingsActivity a = open();
		assertNull(pref("resetTrip"));
		a.findViewById(R.id.miDistance).performClick();
		assertNull(pref("resetTrip"));
		a.findViewById(R.id.kmDistance).performClick();
		assertEquals("1", pref("resetTrip"));
		save().edit().remove("resetTrip").commit();
		a.kmRadio.performClick();
		assertEquals("kmh", pref("unit"));
		assertEquals("1", pref("resetTrip"));
	}

	/**
	 * Threshold t sits at bar progress t − 1 and reads 2t in km/h and kn but t in mph and m/s. So
	 * 1 reads ± 2 km/h, minus stops at progress 0, and twelve presses of plus stop at progress 9,
	 * threshold 10, ± 20 kn.
	 */
	@Test
	public void toleranceLabelFollowsTheUnitAndTheBarStaysInRange() {
		store("warningThreshold", "1");
		SettingsActivity a = open();
		assertEquals("Tolerance ± 2 km/h", a.gpsToleranceText.getText().toString());
		a.findViewById(R.id.minus2).performClick();
		assertEquals(0, a.gpsToleranceBar.getProgress());
		assertEquals("1", pref("warningThreshold"));
		a.miRadio.performClick();
		assertEquals("Tolerance ± 1 mph", a.gpsToleranceText.getText().toString());
		a.msRadio.performClick();
		assertEquals("Tolerance ± 1 m/s", a.gpsToleranceText.getText().toString());
		a.knRadio.performClick();
		assertEquals("Tolerance ± 2 kn", a.gpsToleranceText.getText().toString());
		for (int i = 0; i < 12; i++) a.findViewById(R.id.plus2).performClick();
		assertEquals(9, a.gpsToleranceBar.getProgress());
		assertEquals("Tolerance ± 20 kn", a.gpsToleranceText.getText().toString());
		assertEquals("10", pref("warningThreshold"));
	}

	/** With the app's classes instrumented their clock is Robolectric's, so "now" is exact. */
	@Test
	@Config(instrumentedPackages = "com.evdevel.gps")
	public void reviewPromptShowsOnlyAfterMoreThan72Hours() {
		// reviewBox holds an uptime. An absent key is set to now and hides the prompt. A time
		// exactly 259200000 ms (72 hours) back still hides it, one millisecond more shows it, and
		// -1 keeps it hidden and is not overwritten.
		long now = SystemClock.uptimeMillis();
		assertEquals(View.GONE, open().findViewById(R.id.reviewBox).getVisibility());
		assertEquals(now, save().getLong("reviewBox", 0));

		// Read again just before each store, so the stored time is exactly the wanted offset from
		// the clock at the next open.
		now = SystemClock.uptimeMillis();
		save().edit().putLong("reviewBox", now - 259200000L).commit();
		assertEquals(View.GONE, open().findViewById(R.id.reviewBox).getVisibility());
		now = SystemClock.uptimeMillis();
		save().edit().putLong("reviewBox", now - 259200001L).commit();
		assertEquals(View.VISIBLE, open().findViewById(R.id.reviewBox).getVisibility());
		save().edit().putLong("reviewBox", -1L).commit();
		assertEquals(View.GONE, open().findViewById(R.id.reviewBox).getVisibility());
		assertEquals(-1L, save().getLong("reviewBox", 0));
	}

	/**
	 * Cancel stores no total. OK on an empty entry stores total 0 and an empty odometer string.
	 */
	@Test
	public void anEmptyOdometerEntryIsSavedAsZeroAndCancelSavesNothing() {
		SettingsActivity a = open();
		a.button8.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertNull(pref("total"));
		a.button8.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("0", pref("total"));
		assertEquals("", pref("odometer"));
	}

	/**
	 * Presets 6, 4 and 1 save as 00B0FF, 1CE05B and 111111: six uppercase hex digits with no
	 * alpha. The same preset can serve two slots, and picking color1 afterwards leaves the
	 * background button at opaque 0xFF111111.
	 */
	@Test
	public void coloursAreSavedAsSixHexDigitsAndAChosenBackgroundStays() {
		store("theme", "1");
		SettingsActivity a = open();
		a.color3Button.performClick();
		pickPreset(6);
		assertEquals("00B0FF", pref("colorPointer"));
		a.color2Button.performClick();
		pickPreset(4);
		assertEquals("1CE05B", pref("color2"));
		a.color4Button.performClick();
		pickPreset(1);
		assertEquals("111111", pref("colorBackground"));
		a.color1Button.performClick();
		pickPreset(6);
		assertEquals("00B0FF", pref("color1"));
		assertEquals(0xFF111111, color(a.color4Button));
	}

	/**
	 * Selecting without a prior touch stores the position but creates no player. After one touch,
	 * two selections create a single player, for alarm6. Position 0 removes alarm_sound and hides
	 * the volume text.
	 */
	@Test
	public void aSoundIsPreviewedOnlyAfterATouchAndOffRemovesItAndHidesTheVolume() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Gives every source default media info, since ShadowMediaPlayer refuses a data source it
		// has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Collects each created player's shadow so that previews can be counted.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		store("alarm_sound", "4");
		SettingsActivity a = open();
		assertEquals(4, a.alarmSoundSpinner.getSelectedItemPosition());
		assertEquals(View.VISIBLE, a.volumeText.getVisibility());
		a.alarmSoundSpinner.setSelection(5);
		assertEquals("5", pref("alarm_sound"));
		assertTrue(players.isEmpty());
		touch(a.alarmSoundSpinner, 1, 1);
		a.alarmSoundSpinner.setSelection(6);
		a.alarmSoundSpinner.setSelection(1);
		assertEquals(1, players.size());
		assertEquals(R.raw.alarm6, players.get(0).getSourceResId());

		a.alarmSoundSpinner.setSelection(0);
		assertNull(pref("alarm_sound"));
		assertEquals(View.GONE, a.volumeText.getVisibility());
	}

	@Test
	public void choosingTheSystemLanguageRemovesTheKeyAndRestartsButTheSameLanguageDoesNot() {
		store("language", "fr");
		SettingsActivity a = open();
		Spinner languages = a.findViewById(R.id.spinner2);
		assertEquals(4, languages.getSelectedItemPosition());
		languages.setSelection(4);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Position 0 is the system language. The exit with status 0 surfaces as a failure whose
		// message is "exit 0", after the key is removed and MainActivity is started; reselecting
		// French at position 4 started nothing.
		assertEquals("exit 0", exitOf(() -> languages.setSelection(0)).getMessage());
		assertFalse(save().contains("language"));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLinkNoAppCanOpenShowsAToastInsteadOfClosingTheScreen() {
		SettingsActivity a = open();
		// Makes Robolectric throw ActivityNotFoundException for intents no activity resolves, the
		// case the toast must report.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(R.id.privacy).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
		ShadowToast.reset();
		a.findViewById(R.id.share).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
		assertFalse(a.isFinishing());
	}

	/**
	 * With both modes on, the notice first names mega mode. The first disable removes megaMode but
	 * keeps HUD, swaps in the HUD text and leaves the notice and display views fully opaque. The
	 * second disable removes HUD and fades the notice to alpha 0.
	 */
	@Test
	public void withMegaAndHudOnTheFirstTurnOffEndsMegaAndTheSecondEndsHud() {
		store("megaMode", "1");
		save().edit().putBoolean("HUD", true).commit();
		SettingsActivity a = open();
		assertEquals(a.getString(R.string.megaNotice), text(a, R.id.noticeText));
		a.findViewById(R.id.megaNoticeDisable).performClick();
		idle(1000);
		assertNull(pref("megaMode"));
		assertTrue(save().getBoolean("HUD", false));
		assertEquals(a.getString(R.string.HUDModeNotice), text(a, R.id.noticeText));
		assertEquals(1f, a.megaNoticeView.getAlpha(), 0f);
		assertEquals(1f, a.findViewById(R.id.switch28).getAlpha(), 0f);
		assertEquals(1f, a.findViewById(R.id.categoryDisplay).getAlpha(), 0f);
		a.findViewById(R.id.megaNoticeDisable).performClick();
		idle(1000);
		assertFalse(save().contains("HUD"));
		assertEquals(0f, a.megaNoticeView.getAlpha(), 0f);
	}

	/**
	 * Without the sensors, switch32 and switch33 are disabled at half alpha with their notices
	 * shown. After linear acceleration, game rotation and ambient temperature are added, a new
	 * activity enables them, hides both notices, and its temperature switch shows the unit choice
	 * rather than a notice.
	 */
	@Test
	public void sensorSwitchesAreLockedAndExplainedOnlyWithoutTheirSensor() {
		SettingsActivity a = open();
		for (int id : new int[] {R.id.switch32, R.id.switch33}) {
			assertFalse(a.findViewById(id).isEnabled());
			assertEquals(0.5f, a.findViewById(id).getAlpha(), 0f);
		}
		assertEquals(View.VISIBLE, a.findViewById(R.id.accNotice).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.gyroNotice).getVisibility());

		addSensors(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_AMBIENT_TEMPERATURE);
		a = open();
		for (int id : new int[] {R.id.switch32, R.id.switch33}) {
			assertTrue(a.findViewById(id).isEnabled());
			assertEquals(1f, a.findViewById(id).getAlpha(), 0f);
		}
		assertEquals(View.GONE, a.findViewById(R.id.accNotice).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.gyroNotice).getVisibility());
		a.findViewById(R.id.switchTemperature).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.temperatureNotice).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.radiogroupTemperature).getVisibility());
	}

	@Test
	public void scrollPositionIsSavedOnLeavingAndTheAlertJumpHappensOnce() {
		// A stored position that is not a number must not break opening. With the quick-menu alert
		// option the screen jumps past 500 to the alert section, and without it the screen starts
		// at 0.
		store("settingsScrollPos", "x");
		Intent fromQuickMenu = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
		fromQuickMenu.putExtra("option", "alert");
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, fromQuickMenu).setup();
		idle(1000);
		assertTrue(controller.get().scrollView.getScrollY() > 500);
		controller.get().scrollView.scrollTo(0, 500);
		// Recreating saves the current 500 and restores it, and the alert option, still on the
		// intent, does not jump again.
		controller.recreate();
		idle(1000);
		assertEquals("500", pref("settingsScrollPos"));
		assertEquals(500, controller.get().scrollView.getScrollY());

		store("settingsScrollPos", "x");
		assertEquals(0, open().scrollView.getScrollY());
	}

	/**
	 * Showing the universal switch on mph moves the scroll down by fullscreenSwitch's height, so
	 * 1000 becomes 1000 + h, and km/h hides it and gives back 1000. After categoryDisplayBtn is
	 * clicked, the same mph click leaves 300 unchanged.
	 */
	@Test
	public void mphShowsTheUniversalSwitchAndScrollsSoTheUnitsStayInPlace() {
		SettingsActivity a = open();
		a.scrollView.scrollTo(0, 1000);
		a.miRadio.performClick();
		assertEquals(View.VISIBLE, a.universalSwitch.getVisibility());
		assertEquals(1000 + a.fullscreenSwitch.getHeight(), a.scrollView.getScrollY());
		idle(100);
		a.kmRadio.performClick();
		assertEquals(View.GONE, a.universalSwitch.getVisibility());
		assertEquals(1000, a.scrollView.getScrollY());

		a.findViewById(R.id.categoryDisplayBtn).performClick();
		idle(600);
		a.scrollView.scrollTo(0, 300);
		a.miRadio.performClick();
		assertEquals(300, a.scrollView.getScrollY());
	}

	/**
	 * 123456 is no preset, so the dialog opens on the wheel with that colour previewed. Neutral
	 * swaps to the seven-tile grid with no tile ticked, and clicking tile 2 ticks it. Cancel keeps
	 * 123456 on the button and in storage. The background grid opens with tile 0 ticked, and tile
	 * 3 is labelled AUTO.
	 */
	@Test
	public void aColourOffThePresetsOpensOnTheWheelAndTheSwapButtonTogglesViews() {
		store("theme", "1", "color2", "123456");
		SettingsActivity a = open();
		a.color2Button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.findViewById(R.id.colorWheel) != null);
		assertEquals(0xFF123456, color(dialog.findViewById(R.id.color1)));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = dialog.findViewById(R.id.colorGrid);
		assertEquals(7, grid.getCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.imageview1).getVisibility());
		}
		grid.getChildAt(2).performClick();
		idle(100);
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.imageview1).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals(0xFF123456, color(a.color2Button));
		assertEquals("123456", pref("color2"));

		a.color4Button.performClick();
		grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.colorGrid);
		idle(100);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imageview1).getVisibility());
		assertEquals("AUTO", ((TextView) grid.getChildAt(3).findViewById(R.id.txt)).getText().toString());
		// the grid hands recycled tiles back to the adapter: the label follows the last position
		View recycled = grid.getAdapter().getView(0, grid.getChildAt(3), grid);
		assertEquals("", ((TextView) recycled.findViewById(R.id.txt)).getText().toString());
		recycled = grid.getAdapter().getView(3, grid.getChildAt(1), grid);
		assertEquals("AUTO", ((TextView) recycled.findViewById(R.id.txt)).getText().toString());
	}

	/**
	 * Primary colour 00FF00 tints the selected dial icon as opaque 0xFF00FF00 with SRC_ATOP; after
	 * the theme switch is clicked the tint is white.
	 */
	@Test
	public void theThemeTintsTheDialIconsWithThePrimaryColour() {
		store("theme", "1", "color1", "00FF00");
		SettingsActivity a = open();
		ImageView icon = (ImageView) a.scaleSpinner.getSelectedView();
		assertEquals(new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
		a.themeSwitch.performClick();
		idle(100);
		icon = (ImageView) a.scaleSpinner.getSelectedView();
		assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
	}

	@Test
	public void theDefaultTemperatureUnitIsFahrenheitOnlyForUsEnglish() {
		// Robolectric's default locale is US English, which gives °F; switching the qualifiers to
		// en-GB gives °C.
		assertEquals("Default (°F)", text(open(), R.id.defaultTemperature));
		RuntimeEnvironment.setQualifiers("en-rGB");
		assertEquals("Default (°C)", text(open(), R.id.defaultTemperature));
	}
}
