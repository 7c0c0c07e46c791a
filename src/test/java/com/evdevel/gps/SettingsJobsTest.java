/*
 * Drives SettingsActivity as a user would, one test per settings job, and checks both the widgets
 * and the values each action writes to the "save" preferences. Tests seed preferences with
 * store(), open the activity with setup() followed by a one-second idle so posted work and
 * animations settle, and read values back through pref(). pref() turns any stored type into a
 * string, so a missing key compares as null. The touch helpers send real MotionEvent sequences
 * rather than calling setters, so the widgets' listeners run as they would for a finger. exitOf
 * catches the process exit that a language change causes. All tests share the application's one
 * preference file, so each seeds what it needs before open().
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** One test per settings-screen job of issue 8, each driving SettingsActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	static SharedPreferences save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE);
	}

	static String pref(String key) {
		// Reads through getAll() so one helper works for strings, booleans and longs alike: a
		// stored true becomes "true", and an absent key gives null.
		Object value = save().getAll().get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Pairs of key and value, all written as strings; commit writes synchronously, so a following
	 * open() sees them.
	 */
	static void store(String... keyValues) {
		SharedPreferences.Editor editor = save().edit();
		for (int i = 0; i < keyValues.length; i += 2) editor.putString(keyValues[i], keyValues[i + 1]);
		editor.commit();
	}

	static SettingsActivity open() {
		return open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
	}

	static SettingsActivity open(Intent intent) {
		// The intent is passed to the builder so extras such as "option" reach the activity; the
		// one-second idle lets work posted during setup run before any assertion.
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		idle(1000);
		return activity;
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static void addSensors(int... types) {
		SensorManager manager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// Each sensor gets a distinct name built from its type; tests call this before open(), so
		// the sensors are present when the activity builds.
		for (int type : types) shadowOf(manager).addSensor(SensorBuilder.newBuilder().setType(type).setName("s" + type).build());
	}

	/** Drags the bar's thumb to the given progress, as a finger would. */
	static void drag(SeekBar bar, int progress) {
		// The track width leaves out the padding, and a thumb sits at paddingLeft + width ×
		// progress / max; with padding 10, width 200, max 20 and progress 11 that is x = 120.
		float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		float from = bar.getPaddingLeft() + width * bar.getProgress() / bar.getMax();
		float to = bar.getPaddingLeft() + width * progress / bar.getMax();
		float y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Down on the current thumb, a move to the target and up there, 20 ms apart, make SeekBar
		// treat it as a drag, so its listener sees a change from the user.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, to, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, to, y, 0));
	}

	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same spot 50 ms apart make a tap at x, y in the view's own
		// coordinates; the colour wheel uses the touched point to pick a colour.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps preset tile i in the open colour dialog, then OK. */
	static void pickPreset(int i) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The 100 ms idle lets the dialog's grid create its children, so getChildAt does not
		// return null.
		idle(100);
		GridView grid = dialog.findViewById(R.id.colorGrid);
		grid.getChildAt(i).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	/** Runs the step with process exit turned into a SecurityException, which it returns. */
	@SuppressWarnings("removal")
	static SecurityException exitOf(Runnable step) {
		SecurityManager previous = System.getSecurityManager();
		// checkPermission is left empty so installing this manager and every other check pass;
		// only checkExit throws, which turns System.exit(n) into a SecurityException with the
		// message "exit n".
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(java.security.Permission permission) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			step.run();
			// The idle runs work posted by the step, since the exit may come later than the call
			// itself.
			idle(100);
		} catch (SecurityException e) {
			return e;
		} finally {
			// The earlier manager is put back whether the step exited, returned or threw something
			// else.
			System.setSecurityManager(previous);
		}
		// Reached only when neither the step nor the posted work called exit.
		throw new AssertionError("the process did not exit");
	}

	static boolean checked(SettingsActivity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	static int color(View button) {
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	static int selected(SettingsActivity a, int id) {
		return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
	}

	static String text(SettingsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void job01_openRestoresSavedStateAndScrollAndJumpsToTheAlert() {
		// Seeds one value for each option: switches off with "0" or on with "1", and non-first
		// choices for units, colours, spinners, language and scroll, so the test can check each
		// widget shows the saved value.
		store("showAnalogDial", "0", "fullscreen", "0", "showAvg", "0", "showMax", "0", "showTrip", "0",
				"showOdo", "0", "allowResize", "0", "2ClickCompass", "0", "vibrate", "0",
				"screenBurnProtection", "0", "flashBg", "0", "showClock", "0", "showWarning", "0",
				"universal", "1", "showBattery", "1", "showLoc", "1", "showBearing", "1", "showAltitude", "1",
				"smoothing", "1", "calcOnResume", "1", "gyro", "1", "slopePercent", "1", "gForceMeter", "1",
				"showAccuracy", "1", "doNotResetTrip", "1", "showTime", "1", "showTempRollPitch", "1", "theme", "1",
				"unit", "mph", "distanceUnit", "nm", "altitudeUnit", "ft", "temperatureUnit", "C", "alert", "6.0",
				"color1", "00FF00", "color2", "0000FF", "colorPointer", "FFFF00", "colorBackground", "101010",
				"digitalPos", "left", "barPos", "bottom", "altitudeType", "msl", "addonPos", "bottom",
				"showTempGForce", "-1", "rollPitchIcon", "1", "analog", "1", "alarm_sound", "3", "scale", "225",
				"language", "de", "settingsScrollPos", "300");
		// showTemperature is the one option stored as a boolean, and switchTemperature has to read
		// it back as checked.
		save().edit().putBoolean("showTemperature", true).commit();
		SettingsActivity a = open();

		for (int id : new int[] {R.id.switch11, R.id.switch3, R.id.switch4, R.id.switch2, R.id.switch5, R.id.switch7,
				R.id.switch17, R.id.switch18, R.id.switch27, R.id.screenBurn, R.id.switch26, R.id.switch41, R.id.switch177}) {
			// The resource entry name is the failure message, so a failing assertion names the
			// switch.
			assertFalse(a.getResources().getResourceEntryName(id), checked(a, id));
		}
		for (int id : new int[] {R.id.switch13, R.id.switch37, R.id.switch10, R.id.switch28, R.id.switch14, R.id.switch21,
				R.id.switchSmoother, R.id.switch9, R.id.switch33, R.id.switch31, R.id.switch32, R.id.switch34, R.id.switch35,
				R.id.switch40, R.id.showTripRollPitch, R.id.switch15, R.id.switchTemperature, R.id.switch24,
				R.id.mi, R.id.nmDistance, R.id.ft, R.id.unitC}) {
			assertTrue(a.getResources().getResourceEntryName(id), checked(a, id));
		}
		assertFalse(checked(a, R.id.km));
		assertFalse(checked(a, R.id.defaultDistance));
		// The field shows the stored alert times ten: "6.0" appears as "60", just as "80" pairs
		// with "8.0" in job04.
		assertEquals("60", text(a, R.id.alertEdit));
		// Six-digit hex colours are shown with full alpha added, so "00FF00" becomes 0xFF00FF00.
		assertEquals(0xFF00FF00, color(a.color1Button));
		assertEquals(0xFF0000FF, color(a.color2Button));
		assertEquals(0xFFFFFF00, color(a.color3Button));
		assertEquals(0xFF101010, color(a.color4Button));
		int[] spinners = {R.id.spinner9, R.id.spinner10, R.id.spinner11, R.id.spinner8, R.id.spinnerGForce,
				R.id.spinnerRollPitchIcon, R.id.spinner1, R.id.spinner6, R.id.spinner12, R.id.spinner2};
		// Positions follow the order of the spinners array; job07 confirms two of them, digitalPos
		// "left" at 2 and scale "225" at 3.
		int[] positions = {2, 1, 1, 1, 2, 1, 1, 3, 3, 2};
		for (int i = 0; i < spinners.length; i++) {
			assertEquals(a.getResources().getResourceEntryName(spinners[i]), positions[i], selected(a, spinners[i]));
		}
		// The saved settingsScrollPos of 300 comes back as the scroll offset.
		assertEquals(300, a.scrollView.getScrollY());

		Intent fromQuickMenu = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
		fromQuickMenu.putExtra("option", "alert");
		SettingsActivity jumped = open(fromQuickMenu);
		View alertRow = jumped.findViewById(R.id.linear65);
		// With option "alert", the view scrolls so the alert row sits a quarter of the visible
		// height below the top; a row at 1200 in an 800 px tall view scrolls to 1000.
		assertEquals(alertRow.getTop() - jumped.scrollView.getHeight() / 4, jumped.scrollView.getScrollY());
	}

	@Test
	public void job02_switchesSaveTheirKeysAndShowTheirRows() {
		// Adds the sensors before opening, since every switch in the table, including the sensor
		// ones, has to be enabled.
		addSensors(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GAME_ROTATION_VECTOR);
		SettingsActivity a = open();
		// The first click stores the listed value and the second removes the key, so a switch at
		// its default is never stored: default-on switches save "0" when turned off and
		// default-off ones save "1" when turned on.
		Object[][] switches = {
				{R.id.switch3, "fullscreen", "0"}, {R.id.switch41, "showClock", "0"}, {R.id.switch34, "showAccuracy", "1"},
				{R.id.switch10, "showBattery", "1"}, {R.id.switch28, "showLoc", "1"}, {R.id.switch14, "showBearing", "1"},
				{R.id.switch18, "2ClickCompass", "0"}, {R.id.switchTemperature, "showTemperature", "true"},
				{R.id.switch13, "showDigital", "0"}, {R.id.switch177, "showWarning", "0"}, {R.id.switch11, "showAnalogDial", "0"},
				{R.id.switch37, "universal", "1"}, {R.id.switch4, "showAvg", "0"}, {R.id.switch2, "showMax", "0"},
				{R.id.switch40, "showTime", "1"}, {R.id.switch5, "showTrip", "0"}, {R.id.screenBurn, "screenBurnProtection", "0"},
				{R.id.switch17, "allowResize", "0"}, {R.id.switch35, "doNotResetTrip", "1"}, {R.id.switch7, "showOdo", "0"},
				{R.id.switchSmoother, "smoothing", "1"}, {R.id.switch21, "showAltitude", "1"}, {R.id.switch32, "gForceMeter", "1"},
				{R.id.switch33, "gyro", "1"}, {R.id.switch31, "slopePercent", "1"}, {R.id.showTripRollPitch, "showTempRollPitch", "1"},
				{R.id.switch26, "flashBg", "0"}, {R.id.switch27, "vibrate", "0"}, {R.id.switch9, "calcOnResume", "1"},
				{R.id.switch15, "theme", "1"}};
		for (Object[] row : switches) {
			View view = a.findViewById((Integer) row[0]);
			assertTrue((String) row[1], view.isEnabled());
			view.performClick();
			assertEquals((String) row[1], row[2], pref((String) row[1]));
			view.performClick();
			assertNull((String) row[1], pref((String) row[1]));
		}

		// The first id in each row is a toggle and the rest are the rows it shows; two clicks
		// check both directions, and the 600 ms idle lets the show or hide animation end, which is
		// why alpha must be back at 1 either way.
		int[][] rows = {
				{R.id.switch177, R.id.tolerance, R.id.gpsTolerance},
				{R.id.switch11, R.id.spinner12},
				{R.id.switchTemperature, R.id.temperatureUnits, R.id.radiogroupTemperature, R.id.temperatureNotice},
				{R.id.switch21, R.id.linear105, R.id.radiogroup6, R.id.spinner11},
				{R.id.switch32, R.id.spinnerGForce, R.id.dividerGForce, R.id.spinner8},
				{R.id.switch33, R.id.switch31, R.id.showTripRollPitch, R.id.dividerRollPitch, R.id.dividerGForce, R.id.spinner8}};
		for (int[] row : rows) {
			CompoundButton toggle = a.findViewById(row[0]);
			for (int round = 0; round < 2; round++) {
				toggle.performClick();
				idle(600);
				for (int i = 1; i < row.length; i++) {
					String name = a.getResources().getResourceEntryName(row[i]);
					assertEquals(name, toggle.isChecked() ? View.VISIBLE : View.GONE, a.findViewById(row[i]).getVisibility());
					assertEquals(name, 1f, a.findViewById(row[i]).getAlpha(), 0f);
				}
			}
		}
	}

	@Test
	public void job03_unitsSaveAndRelabel() {
		SettingsActivity a = open();
		// Each row holds the radio, the stored unit, its label, the first scale image, and the
		// default distance and altitude units; choosing kn stores "kn", and the defaults become
		// "nm" and "ft".
		Object[][] speed = {
				{R.id.mi, "mph", "mph", R.drawable.mph_4, "mi", "ft"},
				{R.id.ms, "ms", "m/s", R.drawable.ms_4, "km", "m"},
				{R.id.kn, "kn", "kn", R.drawable.kn_4, "nm", "ft"},
				{R.id.km, "kmh", "km/h", R.drawable.kmh_4, "km", "m"}};
		for (Object[] row : speed) {
			a.findViewById((Integer) row[0]).performClick();
			assertEquals(row[1], pref("unit"));
			assertEquals(row[2], text(a, R.id.textview20));
			assertEquals(row[3], a.scaleSpinner.getAdapter().getItem(0));
			assertEquals("Default (" + row[4] + ")", text(a, R.id.defaultDistance));
			assertEquals("Default (" + row[5] + ")", text(a, R.id.defaulty));
			for (int radio : new int[] {R.id.km, R.id.mi, R.id.ms, R.id.kn}) {
				assertEquals(radio == (Integer) row[0], checked(a, radio));
			}
			// The universal switch appears only while mph is selected.
			assertEquals(row[1].equals("mph") ? View.VISIBLE : View.GONE, a.universalSwitch.getVisibility());
		}
		a.miRadio.performClick();
		// With mph selected and the universal switch on, the first scale image changes to the
		// universal one.
		a.universalSwitch.performClick();
		assertEquals(R.drawable.uni_4, a.scaleSpinner.getAdapter().getItem(0));

		// Each Default radio removes its key, so its expected value is null rather than a unit.
		Object[][] others = {
				{R.id.nmDistance, "distanceUnit", "nm"}, {R.id.miDistance, "distanceUnit", "mi"},
				{R.id.kmDistance, "distanceUnit", "km"}, {R.id.defaultDistance, "distanceUnit", null},
				{R.id.ft, "altitudeUnit", "ft"}, {R.id.m, "altitudeUnit", "m"}, {R.id.defaulty, "altitudeUnit", null},
				{R.id.unitF, "temperatureUnit", "F"}, {R.id.unitC, "temperatureUnit", "C"},
				{R.id.defaultTemperature, "temperatureUnit", null}};
		for (Object[] row : others) {
			a.findViewById((Integer) row[0]).performClick();
			assertEquals(row[2], pref((String) row[1]));
		}
		// The last distance click was Default, so only defaultDistance remains checked in its
		// group.
		for (int radio : new int[] {R.id.kmDistance, R.id.miDistance, R.id.nmDistance}) assertFalse(checked(a, radio));
		assertTrue(checked(a, R.id.defaultDistance));
	}

	@Test
	public void job04_speedAlertSwitchFieldBarAndButtonsStayInStep() {
		SettingsActivity a = open();
		assertFalse(a.switch24.isChecked());
		assertEquals(View.GONE, a.section64.getVisibility());
		// Tapping the alert row turns the alert on with "5.0" and the bar at 4, so progress is the
		// stored value minus one.
		a.findViewById(R.id.linear65).performClick();
		idle(600);
		assertTrue(a.switch24.isChecked());
		assertEquals(View.VISIBLE, a.section64.getVisibility());
		assertEquals("5.0", pref("alert"));
		assertEquals(4, a.seekBar.getProgress());

		// Typing "80" gives "8.0" and progress 7: the field divided by ten is stored, and the
		// stored value less one is the bar.
		a.alertEditText.setText("80");
		assertEquals(7, a.seekBar.getProgress());
		assertEquals("8.0", pref("alert"));
		// A drag to 11 stores "12.0" and shows "120"; minus and plus then move the field by 10 and
		// the bar by 1.
		drag(a.seekBar, 11);
		assertEquals("120", a.alertEditText.getText().toString());
		assertEquals("12.0", pref("alert"));
		a.minusButton.performClick();
		assertEquals("110", a.alertEditText.getText().toString());
		assertEquals(10, a.seekBar.getProgress());
		a.plusButton.performClick();
		a.plusButton.performClick();
		assertEquals("130", a.alertEditText.getText().toString());
		assertEquals("13.0", pref("alert"));

		// Turning the alert off moves the value to alertOff and disables every control that edits
		// it.
		a.switch24.performClick();
		idle(600);
		assertEquals(View.GONE, a.section64.getVisibility());
		assertNull(pref("alert"));
		assertEquals("13.0", pref("alertOff"));
		for (View control : new View[] {a.alertEditText, a.seekBar, a.minusButton, a.plusButton}) {
			assertFalse(control.isEnabled());
		}
	}

	@Test
	public void job05_gpsToleranceButtonsMoveTheBarAndLabel() {
		SettingsActivity a = open();
		// warningThreshold is the bar's progress plus one, and the label shows twice that in km/h:
		// plus brings progress to 5, stores "6" and shows ± 12; two minus taps give 3, "4" and ±
		// 8.
		assertEquals("Tolerance ± 10 km/h", a.gpsToleranceText.getText().toString());
		a.findViewById(R.id.plus2).performClick();
		assertEquals(5, a.gpsToleranceBar.getProgress());
		assertEquals("Tolerance ± 12 km/h", a.gpsToleranceText.getText().toString());
		assertEquals("6", pref("warningThreshold"));
		a.findViewById(R.id.minus2).performClick();
		a.findViewById(R.id.minus2).performClick();
		assertEquals("Tolerance ± 8 km/h", a.gpsToleranceText.getText().toString());
		assertEquals("4", pref("warningThreshold"));
	}

	@Test
	public void job06_colourThemeAndPickers() {
		SettingsActivity a = open();
		// Tapping the theme row stores theme "1", shows the colour section and enables its
		// buttons.
		a.findViewById(R.id.linear79).performClick();
		idle(600);
		assertEquals("1", pref("theme"));
		assertEquals(View.VISIBLE, a.themeCategory.getVisibility());
		assertTrue(a.color1Button.isEnabled());

		a.color1Button.performClick();
		// A preset is stored as six hex digits without alpha, while the button shows it with 0xFF
		// alpha.
		pickPreset(1);
		assertEquals(0xFFF44336, color(a.color1Button));
		assertEquals("F44336", pref("color1"));

		a.color4Button.performClick();
		pickPreset(3);
		assertEquals(0xFF1E0806, color(a.color4Button));
		assertEquals("1E0806", pref("colorBackground"));
		a.color1Button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button swaps the preset dialog for the wheel dialog, which is why the latest
		// dialog is fetched again.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		ColorWheelView wheel = dialog.findViewById(R.id.colorWheel);
		// Touches the wheel's right edge at mid-height, and the seek bar then sets progress 10;
		// together they give 0x800000.
		touch(wheel, wheel.getWidth() - 1, wheel.getHeight() / 2f);
		((SeekBar) dialog.findViewById(R.id.seekbar1)).setProgress(10);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(0xFF800000, color(a.color1Button));
		assertEquals("800000", pref("color1"));
		// Setting color1 through the wheel also rewrites the background colour, which the test
		// checks against the preset chosen earlier.
		assertEquals(0xFF1E0000, color(a.color4Button));
		assertEquals("1E0000", pref("colorBackground"));

		// Turning the theme off removes the key, hides the colour section and disables its
		// buttons.
		a.themeSwitch.performClick();
		idle(600);
		assertNull(pref("theme"));
		assertEquals(View.GONE, a.themeCategory.getVisibility());
		assertFalse(a.color1Button.isEnabled());
	}

	@Test
	public void job07_choicesAreSaved() {
		addSensors(Sensor.TYPE_LINEAR_ACCELERATION);
		SettingsActivity a = open();
		// Turns the g-force meter on, using the sensor added above, before the spinner rows are
		// set.
		a.gForceMeterSwitch.performClick();
		// Each row holds the spinner, a position, the key and the expected value; choosing
		// rollPitchIcon 0 removes its key, but the scale spinner stores a value for every entry,
		// "30" at 0.
		Object[][] choices = {
				{R.id.spinner9, 1, "digitalPos", "center"}, {R.id.spinner9, 2, "digitalPos", "left"},
				{R.id.spinner10, 1, "barPos", "bottom"}, {R.id.spinner11, 1, "altitudeType", "msl"},
				{R.id.spinner8, 1, "addonPos", "bottom"}, {R.id.spinnerGForce, 1, "showTempGForce", "0"},
				{R.id.spinnerGForce, 2, "showTempGForce", "-1"}, {R.id.spinnerRollPitchIcon, 1, "rollPitchIcon", "1"},
				{R.id.spinnerRollPitchIcon, 0, "rollPitchIcon", null}, {R.id.spinner1, 1, "analog", "1"},
				{R.id.spinner12, 0, "scale", "30"}, {R.id.spinner12, 1, "scale", "75"}, {R.id.spinner12, 3, "scale", "225"}};
		for (Object[] row : choices) {
			((Spinner) a.findViewById((Integer) row[0])).setSelection((Integer) row[1]);
			idle(100);
			assertEquals(row[2] + " " + row[1], row[3], pref((String) row[2]));
		}

		List<ShadowMediaPlayer> players = new ArrayList<>();
		// ShadowMediaPlayer needs a media info for a data source before it can play, and the
		// create listener collects each player's shadow, so the test can see exactly one player
		// made from alarm2 and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		touch(a.alarmSoundSpinner, 1, 1);
		a.alarmSoundSpinner.setSelection(2);
		idle(100);
		assertEquals("2", pref("alarm_sound"));
		assertEquals(View.VISIBLE, a.volumeText.getVisibility());
		assertEquals(1, players.size());
		assertEquals(R.raw.alarm2, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// Choosing language 2 stores "de", starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and
		// then exits with status 0, which exitOf turns into the exception checked here.
		SecurityException exit = exitOf(() -> ((Spinner) a.findViewById(R.id.spinner2)).setSelection(2));
		assertEquals("exit 0", exit.getMessage());
		assertEquals("de", pref("language"));
		Intent restart = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void job08_resetsTripOdometerAndSizes() {
		SettingsActivity a = open();
		// Removing resetTrip first means the key found afterwards can only come from the click.
		save().edit().remove("resetTrip").commit();
		a.button7.performClick();
		assertEquals("1", pref("resetTrip"));
		// Each reset button fades to half alpha once used.
		assertEquals(0.5f, a.button7.getAlpha(), 0f);

		a.button8.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset odometer", shadowOf(dialog).getTitle().toString());
		// The entry for the new odometer value is the first child of the dialog's custom view.
		EditText entry = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		entry.setText("1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("1234", pref("total"));
		assertEquals("", pref("odometer"));
		assertEquals(0.5f, a.button8.getAlpha(), 0f);

		View resetSize = a.findViewById(R.id.button6);
		resetSize.performClick();
		// The size reset writes 70 for both the speedometer and the text scale.
		assertEquals("70", pref("speedoScale"));
		assertEquals("70", pref("textScale"));
		assertEquals(0.5f, resetSize.getAlpha(), 0f);
	}

	@Test
	public void job09_helpDialogsLinksMailShareAndLicences() {
		SettingsActivity a = open();
		// Each row holds a help icon, the expected title and the start of the message; startsWith
		// is used because a message may go on past that text.
		Object[][] helps = {
				{R.id.imageview11, R.string.doubleClickForCompass, R.string.compassNotice},
				{R.id.imageview12, R.string.showClock, R.string.clockNotice},
				{R.id.imageview13, R.string.showAltitude, R.string.altitudeInfo14},
				{R.id.imageview10, R.string.showRollPitch, R.string.rollpitchInfo},
				{R.id.imageview7, R.string.calcOnResume, R.string.calcOnResumeInfo},
				{R.id.tripHelp, R.string.showTrip, R.string.resetTripHelp},
				{R.id.odoHelp, R.string.showOdo, R.string.resetOdoHelp},
				{R.id.helpScreenBurn, R.string.screenBurnProtection, R.string.helpScreenBurn},
				{R.id.accHelp, R.string.showAccuracy, R.string.speedAccuracyInfo},
				{R.id.unreliableHelp, R.string.showWarning, R.string.showWarningHelp}};
		for (Object[] help : helps) {
			a.findViewById((Integer) help[0]).performClick();
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(a.getString((Integer) help[1]), dialog.getTitle().toString());
			assertTrue(dialog.getMessage().toString().startsWith(a.getString((Integer) help[2])));
		}

		Object[][] links = {
				{R.id.textview30, "https://apps.example/android/speedometer"},
				{R.id.help, "https://apps.example/android/speedometer/help"},
				{R.id.button1, "https://play.google.com/store/apps/details?id=com.evdevel.gps"},
				{R.id.button2, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"},
				{R.id.privacy, "https://apps.example/android/speedometer/privacy-policy"},
				{R.id.tos, "https://apps.example/android/speedometer/terms-of-service"}};
		// Each link has to open an ACTION_VIEW intent with exactly the listed address.
		for (Object[] link : links) {
			a.findViewById((Integer) link[0]).performClick();
			Intent view = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link[1], view.getDataString());
		}

		a.findViewById(R.id.textview34).performClick();
		AlertDialog mail = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("support@mail.example", shadowOf(mail).getMessage().toString());
		// The negative button opens a mailto intent, and the neutral one, used next, copies the
		// address to the clipboard instead.
		mail.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals("mailto:support@mail.example", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.textview34).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(100);
		ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
		assertEquals("support@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		a.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT, which carries the share text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("GPS Speedometer\nhttps://play.google.com/store/apps/details?id=com.evdevel.gps",
				share.getStringExtra(Intent.EXTRA_TEXT));

		a.findViewById(R.id.licenses).performClick();
		ShadowAlertDialog licences = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Open-source licenses", licences.getTitle().toString());
		assertTrue(licences.getMessage().toString().startsWith("Libraries\n"));
		assertTrue(licences.getMessage().toString().contains("Kotlin standard library"));
	}

	@Test
	public void job10_categoriesFoldUnfoldAndAreRemembered() {
		SettingsActivity a = open();
		int[][] categories = {
				{R.id.categoryDisplayBtn, R.id.categoryDisplay, R.id.categoryDisplayImg},
				{R.id.categoryAdvancedBtn, R.id.categoryAdvanced, R.id.categoryAdvancedImg},
				{R.id.categoryRegionBtn, R.id.categoryRegion, R.id.categoryRegionImg}};
		String[] keys = {"categoryDisplay", "categoryAdvanced", "categoryRegion"};
		// On first open, display and region are unfolded and advanced is folded; an arrow shows 0
		// degrees when its category is unfolded and 180 when folded.
		boolean[] open = {true, false, true};
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < 3; i++) {
				assertEquals(keys[i], open[i] ? View.VISIBLE : View.GONE, a.findViewById(categories[i][1]).getVisibility());
				assertEquals(keys[i], open[i] ? 0f : 180f, a.findViewById(categories[i][2]).getRotation(), 0f);
				a.findViewById(categories[i][0]).performClick();
				idle(600);
				open[i] = !open[i];
				// The default passed is the opposite of the expected value, so the assertion fails
				// if the click wrote nothing.
				assertEquals(keys[i], open[i], save().getBoolean(keys[i], !open[i]));
				assertEquals(keys[i], open[i] ? View.VISIBLE : View.GONE, a.findViewById(categories[i][1]).getVisibility());
				assertEquals(keys[i], open[i] ? 0f : 180f, a.findViewById(categories[i][2]).getRotation(), 0f);
			}
			// Round two runs on a freshly opened activity, so it checks that the states saved in
			// round one are restored.
			a = open();
		}
	}

	@Test
	public void job11_megaAndHudNoticeTurnsTheModeOff() {
		store("megaMode", "1");
		SettingsActivity a = open();
		ViewGroup display = a.findViewById(R.id.categoryDisplay);
		// The notice's height is read once; the divider moves down by it, and the options' top
		// padding is that height plus 16.
		int noticeHeight = a.megaNoticeView.getHeight();
		assertEquals(View.VISIBLE, a.megaNoticeView.getVisibility());
		assertEquals(a.getString(R.string.megaNotice), text(a, R.id.noticeText));
		assertEquals(1f, a.findViewById(R.id.noticeText).getAlpha(), 0f);
		assertTrue(noticeHeight > 0);
		assertEquals(noticeHeight, a.findViewById(R.id.topDivider).getTranslationY(), 0f);
		assertEquals(noticeHeight + 16, a.optionsContainer.getPaddingTop());
		assertEquals(1f, a.findViewById(R.id.switch3).getAlpha(), 0f);
		// In mega mode switch28 is dimmed to 0.25 and switch3 stays at 1; in HUD mode switch28
		// stays at 1.
		assertEquals(0.25f, a.findViewById(R.id.switch28).getAlpha(), 0f);
		a.findViewById(R.id.megaNoticeDisable).performClick();
		idle(1000);
		assertNull(pref("megaMode"));
		assertEquals(16, a.optionsContainer.getPaddingTop());
		assertEquals(0f, a.findViewById(R.id.topDivider).getTranslationY(), 0f);
		assertEquals(1f, a.findViewById(R.id.switch28).getAlpha(), 0f);
		// Once disabled, the notice has slid up by its whole height, so translationY plus height
		// is 0, and it has faded out.
		assertEquals(0, a.megaNoticeView.getTranslationY() + a.megaNoticeView.getHeight(), 0f);
		assertEquals(0f, a.megaNoticeView.getAlpha(), 0f);
		assertEquals(1f, display.getAlpha(), 0f);

		save().edit().putBoolean("HUD", true).commit();
		a = open();
		assertEquals(View.VISIBLE, a.megaNoticeView.getVisibility());
		assertEquals(a.getString(R.string.HUDModeNotice), text(a, R.id.noticeText));
		assertEquals(1f, a.findViewById(R.id.switch28).getAlpha(), 0f);
		a.findViewById(R.id.megaNoticeDisable).performClick();
		idle(1000);
		assertFalse(save().contains("HUD"));
		assertEquals(0f, a.megaNoticeView.getAlpha(), 0f);
	}

	@Test
	public void job12_reviewPromptAfterThreeDaysWithRateLaterAndNever() {
		int[] buttons = {R.id.reviewBoxButton1, R.id.reviewBoxButton2, R.id.reviewBoxButton3};
		for (int button : buttons) {
			long start = System.currentTimeMillis();
			// 259,200,001 ms is three days (3 × 86,400,000) plus one millisecond, so the prompt is
			// just due.
			save().edit().putLong("reviewBox", start - 259200001L).commit();
			SettingsActivity a = open();
			View box = a.findViewById(R.id.reviewBox);
			assertEquals(View.VISIBLE, box.getVisibility());
			assertEquals("Do you enjoy GPS Speedometer? Please take a moment to rate it.", text(a, R.id.reviewBoxText));
			a.findViewById(button).performClick();
			idle(600);
			assertEquals(View.GONE, box.getVisibility());
			long stored = save().getLong("reviewBox", 0);
			// "Later" stores a new time no earlier than start, while rating and "never" store -1;
			// only rating opens the store page.
			if (button == R.id.reviewBoxButton2) assertTrue(stored >= start); else assertEquals(-1L, stored);
			Intent rate = shadowOf(a).getNextStartedActivity();
			assertEquals(button == R.id.reviewBoxButton1, rate != null);
			if (rate != null) assertEquals("https://play.google.com/store/apps/details?id=com.evdevel.gps", rate.getDataString());
		}
	}

	@Test
	public void job13_volumeLabelFollowsTheSystemAndUpGoesBack() {
		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		// At volume 0 the label reads "0%".
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		SettingsActivity a = open();
		assertEquals("Volume: 0%", a.volumeText.getText().toString());
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// Notifies the volume setting's URI, as the platform does on a volume change, then idles
		// so the label can update.
		a.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
		idle(100);
		assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// 7 of 15 is 46.67%, shown as "46%", so the percentage is cut off, not rounded.
		assertEquals("Volume: 46%", a.volumeText.getText().toString());

		assertFalse(a.isFinishing());
		// Choosing the home (up) item finishes the settings screen.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());
	}
}
