/*
 * Drives the main screen through the MainScreen helper with location fixes and checks what the
 * display then shows. fix takes a speed in metres per second and a longitude offset, and returns
 * the helper so fixes can be chained. Settings are passed as key/value pairs to the constructor,
 * or written to the shared preferences between lifecycle steps through the controller. Dialogs are
 * found with Robolectric's ShadowAlertDialog and confirmed by clicking their positive button.
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.view.View;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Issue 5: the driving display on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrivingDisplayTest {

	@Test
	public void speedIsShownDigitallyAndOnTheDial() {
		// 10 m/s is 36 km/h.
		MainScreen screen = new MainScreen().fix(10f, 0.0001);
		assertEquals("36", screen.text(R.id.speed_digital_og));
		// 36 km/h on the 150 km/h dial is 36 * 270 / 150 degrees.
		assertEquals(64.8f, screen.activity.pointerImage.getRotation(), 0.01f);
		// The loading cover is hidden once the first fix arrives.
		assertEquals(View.GONE, screen.view(R.id.loadingBg).getVisibility());
	}

	@Test
	public void speedUnitsFromSettings() {
		// 10 m/s is 22.4 mph, 10 m/s and 19.4 knots, each shown as a whole number.
		assertEquals("22", new MainScreen("unit", "mph").fix(10f, 0).text(R.id.speed_digital_og));
		assertEquals("10", new MainScreen("unit", "ms").fix(10f, 0).text(R.id.speed_digital_og));
		assertEquals("19", new MainScreen("unit", "kn").fix(10f, 0).text(R.id.speed_digital_og));
		MainScreen universal = new MainScreen("unit", "mph", "universal", "1").fix(10f, 0);
		// With "universal" the unit label also carries the km/h value: 10 m/s is 36 km/h.
		assertEquals("mph\n 36 km/h", universal.text(R.id.digitalUnit));
	}

	@Test
	public void smoothingAnimatesToTheNewSpeed() {
		MainScreen screen = new MainScreen("smoothing", "1").fix(10f, 0);
		screen.fix(20f, 0);
		// The readout shows 20 m/s, or 72 km/h, as soon as the fix is in, while smoothing is on.
		assertEquals("72", screen.text(R.id.speed_digital_og));
	}

	@Test
	public void averageMaximumTripAndOdometer() {
		MainScreen screen = new MainScreen("total", "100");
		screen.fix(10f, 0).fix(30f, 0.01).fix(20f, 0.01);
		// The average is over all three fixes: (10 + 30 + 20) / 3 = 20 m/s = 72 km/h.
		assertEquals("72", screen.text(R.id.avg));
		// The maximum is the 30 m/s fix, 108 km/h.
		assertEquals("108", screen.text(R.id.max_text));
		// 0.02 degrees of longitude at 48.858 N is about 1.47 km.
		assertEquals("1.5", screen.text(R.id.digitrip));
		// The stored 100 plus the 1.47 km of the trip shows as 101.
		assertEquals("101", screen.text(R.id.digitotal));
	}

	@Test
	public void distancesInMilesAndRollingDigits() {
		MainScreen screen = new MainScreen("distanceUnit", "mi", "analog", "1");
		screen.fix(10f, 0).fix(10f, 0.03);
		// 0.03 degrees of longitude is about 2.2 km, or 1.37 miles.
		assertEquals("1.4", screen.text(R.id.digitrip));
		// The trip digits count tenths, lowest first: 13.7 tenths of a mile.
		assertEquals("3", screen.activity.tripDigits[0].getText().toString());
		assertEquals("1", screen.activity.tripDigits[1].getText().toString());
	}

	@Test
	public void longPressResetsTripAndSetsOdometer() {
		MainScreen screen = new MainScreen();
		screen.fix(10f, 0).fix(10f, 0.01);
		screen.view(R.id.digitrip).performLongClick();
		assertEquals("0.0", screen.text(R.id.digitrip));
		// The long-press also clears the average.
		assertEquals("0", screen.text(R.id.avg));

		setOdometer(screen, "1234");
		assertEquals("1234", screen.text(R.id.digitotal));
		// The odometer is stored as a string under "total".
		assertEquals("1234", MainScreen.prefs().getString("total", null));

		// An empty entry sets the odometer to 0.
		setOdometer(screen, "");
		assertEquals("0", screen.text(R.id.digitotal));
	}

	@Test
	public void odometerDoesNotCountTheLastStepAgainAfterAResume() {
		MainScreen screen = new MainScreen();
		screen.fix(10f, 0).fix(10f, 0.03);
		// 0.03 degrees is about 2.2 km, shown as 2.
		assertEquals("2", screen.text(R.id.digitotal));
		screen.controller.pause().resume();
		screen.fix(10f, 0);
		// The first fix after the resume leaves the odometer at 2.
		assertEquals("2", screen.text(R.id.digitotal));
	}

	@Test
	public void rollingOdometerDigitsFollowTheSetOdometer() {
		MainScreen screen = new MainScreen("analog", "1", "total", "1236").fix(10f, 0);
		assertEquals("6", screen.activity.odoDigits[0].getText().toString());
		setOdometer(screen, "0");
		// Every rolling digit follows the new value, not just the lowest one.
		for (TextView digit : screen.activity.odoDigits) assertEquals("0", digit.getText().toString());
	}

	@Test
	public void tripIsResetFromSettingsAndKeptOnlyWithDoNotResetTrip() {
		new MainScreen().fix(10f, 0).fix(10f, 0.01).controller.pause().stop().destroy();
		// A new start resets the trip unless doNotResetTrip is set.
		MainScreen next = new MainScreen();
		assertEquals("0.0", next.text(R.id.digitrip));
		next.fix(10f, 0).fix(10f, 0.01).controller.pause().stop().destroy();
		MainScreen kept = new MainScreen("doNotResetTrip", "1");
		// One 0.01 degree step is about 0.73 km.
		assertEquals("0.7", kept.text(R.id.digitrip));
		// The average restarts: its fix count also tells that no fix has come yet.
		assertEquals("0", kept.text(R.id.avg));
		// The way driven while paused counts only with calcOnResume.
		kept.fix(10f, 0).controller.pause();
		kept.controller.resume();
		kept.fix(10f, 0.01);
		// Without calcOnResume the trip is still 0.7 after the resume.
		assertEquals("0.7", kept.text(R.id.digitrip));
		MainScreen.prefs().edit().putString("calcOnResume", "1").commit();
		kept.controller.pause().resume();
		kept.fix(10f, 0.01);
		// With calcOnResume the 0.73 km step counts: 0.73 + 0.73 = 1.47, shown as 1.5.
		assertEquals("1.5", kept.text(R.id.digitrip));
		// The settings screen flags a reset, done on the next resume.
		kept.controller.pause();
		MainScreen.prefs().edit().putString("resetTrip", "1").commit();
		kept.controller.resume();
		assertEquals("0.0", kept.text(R.id.digitrip));
		// The flag is removed once it has been acted on, so the next resume does not reset again.
		assertFalse(MainScreen.prefs().contains("resetTrip"));
	}

	@Test
	public void recreatedScreenKeepsTheTrip() {
		MainScreen screen = new MainScreen();
		screen.fix(10f, 0).fix(30f, 0.01);
		MainActivity recreated = screen.controller.recreate().get();
		assertEquals("0.7", ((TextView) recreated.findViewById(R.id.digitrip)).getText().toString());
		// The average of 10 and 30 m/s, 20 m/s or 72 km/h, survives the recreation.
		assertEquals("72", ((TextView) recreated.findViewById(R.id.avg)).getText().toString());
	}

	@Test
	public void speedAlertFlashesVibratesAndPlaysItsSound() {
		// Robolectric's MediaPlayer shadow needs media info for every data source; here each
		// source has a 5000 ms length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The stored alert is a tenth of the limit.
		MainScreen screen = new MainScreen("alert", "5.0", "flashBg", "0", "alarm_sound", "2");
		TextView limit = (TextView) screen.view(R.id.limit);
		assertEquals("50 km/h", limit.getText().toString());
		// The limit is marked on the dial: 50 of 150 km/h is 90 degrees.
		assertEquals(90f, screen.view(R.id.limit_indicator).getRotation(), 0.01f);
		screen.fix(13.9f, 0);
		// At 13.9 m/s the limit label keeps full alpha, so it is not flashing.
		assertEquals(1f, limit.getAlpha(), 0f);
		// 14.2 m/s is 51 km/h, over the 50 km/h limit.
		screen.fix(14.2f, 0);
		assertEquals(500, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.activity.alarmPlayer).getState());
		// Tapping the limit shows it in the other unit, and remembers that.
		limit.performClick();
		// 50 km/h is 31 mph.
		assertEquals("31 mph", limit.getText().toString());
		assertEquals("mph", MainScreen.prefs().getString("limitUnit", null));
	}

	@Test
	public void alertFlashesTheBackgroundWithoutVibrating() {
		MainScreen screen = new MainScreen("alert", "5.0", "vibrate", "0");
		boolean[] flashed = {false};
		// The listener goes on the animator before the fix, so it sees the flash start.
		screen.activity.backgroundAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				flashed[0] = true;
			}
		});
		screen.fix(20f, 0);
		assertTrue(flashed[0]);
		// vibrate "0" keeps the vibrator at 0 ms even though the alert fired.
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void headingAndDoubleTapCompass() {
		MainScreen screen = new MainScreen("showBearing", "1").fix(10f, 0);
		// A fix on this test route has a bearing of 90 degrees, due east.
		assertEquals("E 90°", screen.text(R.id.location_text));
		View dial = screen.view(R.id.tacho_container);
		dial.performClick();
		dial.performClick();
		// Two clicks in a row are taken as a double tap and switch the compass on.
		assertEquals("1", MainScreen.prefs().getString("compassView", null));
		screen.fix(10f, 0);
		// The compass turns the dial against the bearing.
		assertEquals(-90f, screen.activity.tachoImage.getRotation(), 0.01f);
		// 600 ms pass before the second double tap, which switches the compass off again and
		// removes the key.
		MainScreen.idle(600);
		dial.performClick();
		dial.performClick();
		assertFalse(MainScreen.prefs().contains("compassView"));
	}

	@Test
	public void altitudeCoordinatesAndCalibration() {
		MainScreen screen = new MainScreen("showAltitude", "1", "showLoc", "1", "altitudeUnit", "ft").fix(10f, 0);
		// The altitude of about 120.7 m shows as 396 ft.
		assertEquals("Lat. 48.85800° N\nLon. 2.29400° E\nAlt. 396 ft", screen.text(R.id.location_text2));
		screen.view(R.id.location_text2).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = findEditText(shadowOf(dialog).getView());
		input.setText("400");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainScreen.idle(100);
		// The bias is in metres: (400 - 396) / 3.28084.
		assertEquals(1.219f, MainScreen.prefs().getFloat("altitudeBias", 0f), 0.001f);
		// The label then shows the biased altitude, 400 ft.
		assertTrue(screen.text(R.id.location_text2).endsWith("Alt. 400 ft"));
		// Input that is not a number clears the bias.
		screen.view(R.id.location_text2).performLongClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		findEditText(shadowOf(dialog).getView()).setText("");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainScreen.idle(100);
		assertFalse(MainScreen.prefs().contains("altitudeBias"));
		assertTrue(screen.text(R.id.location_text2).endsWith("Alt. 396 ft"));
	}

	/** Sets the odometer through the dialog of a long-press on it. */
	private static void setOdometer(MainScreen screen, String entry) {
		screen.view(R.id.digitotal).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(entry);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MainScreen.idle(1000);
	}

	/**
	 * Looks at the view and at its direct children only, and gives null when none of them is an
	 * EditText; deeper layouts are not searched.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText) return (EditText) view;
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
		}
		return null;
	}
}
