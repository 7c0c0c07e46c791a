/*
 * Checks the main screen's clock, battery, temperature, G-force and roll and pitch readouts.
 * battery broadcasts ACTION_BATTERY_CHANGED with level and status extras and an optional
 * temperature, then idles so the receiver runs. sensor adds a fake sensor to the shadow
 * SensorManager; every test calls it before start, so the sensor already exists when the activity
 * starts. send then pushes one high-accuracy event to every registered listener. Settings changed
 * by a tap are read back by a fresh start.
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSettings;

/** Issue 6, jobs 4 (clock), 5 (battery and temperature) and 6 (G-force, roll and pitch). */
@RunWith(RobolectricTestRunner.class)
public class MainReadoutsTest extends MainScreenBase {

	private static String clock(MainActivity activity) {
		return activity.digitalClock.getFormat24Hour().toString();
	}

	private void battery(int level, int status, Integer temperature) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status);
		// Temperature is in tenths of a degree Celsius, the BatteryManager convention, so 315 is
		// 31.5 °C; passing null leaves the extra out.
		if (temperature != null) intent.putExtra("temperature", temperature);
		app.sendBroadcast(intent);
		idle();
	}

	private Sensor sensor(int type) {
		Sensor sensor = SensorBuilder.newBuilder().setType(type).setName("s" + type).build();
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(sensor);
		return sensor;
	}

	private void send(Sensor sensor, float... values) {
		// The timestamp is always 1; tests that need time to pass idle the looper instead.
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
			SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
	}

	// Job 4

	@Test
	public void clockTapCyclesTwoFormatsOn24HourThreeOn12Hour() {
		ShadowSettings.set24HourTimeFormat(true);
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.digitalClock.getVisibility());
		assertEquals("HH:mm", clock(activity));
		activity.digitalClock.performClick();
		// On a 24-hour system a tap toggles between HH:mm and HH:mm:ss and stores clockMode "1",
		// which a new start reads back.
		assertEquals("HH:mm:ss", clock(activity));
		assertEquals("1", prefs().getString("clockMode", null));
		assertEquals("HH:mm:ss", clock(start()));
		activity.digitalClock.performClick();
		assertEquals("HH:mm", clock(activity));
		ShadowSettings.set24HourTimeFormat(false);
		activity = start();
		// On a 12-hour system taps cycle through h:mm, h:mm a, HH:mm and back to h:mm.
		assertEquals("h:mm", clock(activity));
		activity.digitalClock.performClick();
		assertEquals("h:mm a", clock(activity));
		activity.digitalClock.performClick();
		assertEquals("HH:mm", clock(activity));
		activity.digitalClock.performClick();
		assertEquals("h:mm", clock(activity));
	}

	@Test
	public void clockLongPressAddsOrRemovesTheDate() {
		ShadowSettings.set24HourTimeFormat(true);
		MainActivity activity = start();
		activity.digitalClock.performLongClick();
		// A long press puts the activity's dateFormat and a line break before the time and stores
		// dateMode "1"; a second long press removes the key.
		assertEquals(activity.dateFormat + "\nHH:mm", clock(activity));
		assertEquals("1", prefs().getString("dateMode", null));
		assertEquals(activity.dateFormat + "\nHH:mm", clock(start()));
		activity.digitalClock.performLongClick();
		assertEquals("HH:mm", clock(activity));
		assertFalse(prefs().contains("dateMode"));
	}

	@Test
	public void clockSizeGoesWithTheDateAndTheTripTimeAfterARestart() {
		prefs().edit().putString("showTime", "1").apply();
		float dp = app.getResources().getDisplayMetrics().density;
		MainActivity activity = start();
		// The clock is 18 dp on its own and 9 dp once the date is added, and the smaller size
		// holds after a restart.
		assertEquals(18 * dp, activity.digitalClock.getTextSize(), 0.01f);
		activity.digitalClock.performLongClick();
		assertEquals(9 * dp, activity.digitalClock.getTextSize(), 0.01f);
		assertEquals(9 * dp, start().digitalClock.getTextSize(), 0.01f);
	}

	@Test
	public void clockHidden() {
		prefs().edit().putString("showClock", "0").apply();
		assertEquals(View.GONE, start().digitalClock.getVisibility());
	}

	// Job 5

	@Test
	public void batteryLevelAndIconBands() {
		prefs().edit().putString("showBattery", "1").apply();
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.batteryText.getVisibility());
		// Each case is level, status and expected icon; status 3 is BATTERY_STATUS_DISCHARGING, 2
		// charging and 5 full. Levels up to 15 show battery_0, 16 to 40 battery_1, 41 to 70
		// battery_2 and above 70 battery_3, while charging or full shows the charging icon at any
		// level.
		int[][] cases = {{15, 3, R.drawable.battery_0}, {16, 3, R.drawable.battery_1}, {40, 3, R.drawable.battery_1},
			{41, 3, R.drawable.battery_2}, {70, 3, R.drawable.battery_2}, {71, 3, R.drawable.battery_3},
			{10, 2, R.drawable.charging}, {100, 5, R.drawable.charging}};
		for (int[] c : cases) {
			battery(c[0], c[1], 300);
			assertEquals(c[0] + "%", activity.batteryText.getText().toString());
			// The message names the level and status of a failing case.
			assertEquals("level " + c[0] + " status " + c[1], c[2], imageRes(activity.appIcon));
		}
	}

	@Test
	public void batteryAndTemperatureHiddenByDefault() {
		MainActivity activity = start();
		battery(50, 3, 300);
		assertEquals(View.GONE, activity.batteryText.getVisibility());
		assertEquals(View.GONE, activity.temperatureText.getVisibility());
		// Hidden readouts are also left empty.
		assertEquals("", activity.temperatureText.getText().toString());
	}

	@Test
	public void temperatureInTheChosenUnit() {
		// showTemperature is stored as a boolean, unlike the string flags.
		prefs().edit().putBoolean("showTemperature", true).putString("temperatureUnit", "C").apply();
		MainActivity activity = start();
		assertEquals(View.VISIBLE, activity.temperatureText.getVisibility());
		battery(50, 3, 315);
		assertEquals("31.5°C", activity.temperatureText.getText().toString());
		// batteryText stays empty because showBattery is not set.
		assertEquals("", activity.batteryText.getText().toString());
		prefs().edit().putString("temperatureUnit", "F").apply();
		battery(50, 3, 315);
		// 31.5 °C times 9/5 plus 32 is 88.7 °F.
		assertEquals("88.7°F", activity.temperatureText.getText().toString());
		// The default unit follows the locale: °F in en_US.
		prefs().edit().remove("temperatureUnit").apply();
		battery(50, 3, -100);
		// -100 is -10.0 °C, which is 14.0 °F.
		assertEquals("14.0°F", activity.temperatureText.getText().toString());
		battery(50, 3, null);
		// With no temperature extra the readout shows "--".
		assertEquals("--", activity.temperatureText.getText().toString());
	}

	// Job 6

	@Test
	public void gForceWithTheRecentPeak() {
		prefs().edit().putString("gForceMeter", "1").apply();
		Sensor sensor = sensor(Sensor.TYPE_LINEAR_ACCELERATION);
		MainActivity activity = start();
		send(sensor, 0f, 0f, SensorManager.GRAVITY_EARTH);
		// GRAVITY_EARTH on one axis reads 1.00 g, and the parenthesis holds the recent peak.
		assertEquals("1.00 g (1.00)", activity.gForceText.getText().toString());
		send(sensor, 0f, SensorManager.GRAVITY_EARTH / 2, 0f);
		// A smaller reading keeps the 1.00 peak.
		assertEquals("0.50 g (1.00)", activity.gForceText.getText().toString());
		// After 3 s the old peak has expired, so the peak falls to the current 0.50.
		idle(3000);
		send(sensor, 0f, SensorManager.GRAVITY_EARTH / 2, 0f);
		assertEquals("0.50 g (0.50)", activity.gForceText.getText().toString());
	}

	@Test
	public void gForceTripPeakStaysAndCanBeHidden() {
		// showTempGForce "0" keeps the trip peak instead, so it survives 5 s; "-1" drops the
		// parenthesis.
		prefs().edit().putString("gForceMeter", "1").putString("showTempGForce", "0").apply();
		Sensor sensor = sensor(Sensor.TYPE_LINEAR_ACCELERATION);
		MainActivity activity = start();
		send(sensor, 0f, 0f, SensorManager.GRAVITY_EARTH);
		idle(5000);
		send(sensor, 0f, 0f, SensorManager.GRAVITY_EARTH / 2);
		assertEquals("0.50 g (1.00)", activity.gForceText.getText().toString());
		prefs().edit().putString("showTempGForce", "-1").apply();
		activity = start();
		send(sensor, 0f, 0f, SensorManager.GRAVITY_EARTH);
		assertEquals("1.00 g", activity.gForceText.getText().toString());
	}

	// Game rotation vectors of an upright device: level, and tilted back 10° and sideways 5°.
	private static final float[] LEVEL = {0.7071f, 0f, 0f};
	private static final float[] TILT = {0.6422f, -0.0334f, 0.0280f};

	@Test
	public void rollPitchTapZeroesAndLongPressResets() {
		prefs().edit().putString("gyro", "1").apply();
		Sensor sensor = sensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
		MainActivity activity = start();
		send(sensor, TILT);
		// Pitch comes first and roll second, in whole degrees.
		assertEquals("↕ 10°  ↔ 5°", activity.pitchText.getText().toString());
		activity.pitchText.performClick();
		// A tap stores the current angles as negative offsets, about -10 for pitch, so the same
		// tilt then reads zero; the offsets carry over to a new start.
		assertEquals(-10f, prefs().getFloat("pitchOffset", 0f), 0.1f);
		send(sensor, TILT);
		assertEquals("↕ 0°  ↔ 0°", activity.pitchText.getText().toString());
		MainActivity restarted = start();
		send(sensor, TILT);
		assertEquals("↕ 0°  ↔ 0°", restarted.pitchText.getText().toString());
		// A long press removes both offset keys, and the raw angles come back.
		activity.pitchText.performLongClick();
		assertFalse(prefs().contains("pitchOffset") || prefs().contains("rollOffset"));
		send(sensor, TILT);
		assertEquals("↕ 10°  ↔ 5°", activity.pitchText.getText().toString());
	}

	@Test
	public void slopeInPercentWithPeaksAndTheMotorcycleIcon() {
		prefs().edit().putString("gyro", "1").putString("slopePercent", "1").putString("showTempRollPitch", "1")
			.putString("rollPitchIcon", "1").apply();
		Sensor sensor = sensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
		MainActivity activity = start();
		send(sensor, LEVEL);
		send(sensor, TILT);
		// With slopePercent the pitch reads as tan 10°, about 0.176, so 18 %; the second line
		// shows the range seen since LEVEL, still in degrees.
		assertEquals("↕ 18%  ↔ 5°\n0..10°  0..5°", activity.pitchText.getText().toString());
		// rollPitchIcon "1" sets moto_icon_1 on pitchImage and makes rollImage visible.
		assertEquals(R.drawable.moto_icon_1, imageRes(activity.pitchImage));
		assertEquals(View.VISIBLE, activity.rollImage.getVisibility());
	}
}
