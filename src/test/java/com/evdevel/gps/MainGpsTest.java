/*
 * Covers the loading screen while waiting for GPS, and the accuracy readout and speed warning on
 * the main screen. grant in @Before gives the location permission, so start begins updates at
 * once. satellites replaces the shadow LocationManager's GNSS status with one GPS satellite per
 * C/N0 value, then idles so the listener runs. fix sends a fix whose second argument is the speed
 * accuracy in m/s, as the ±1.8 km/h readout for 0.5 shows.
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6, job 2 (waiting for GPS) and job 3 (accuracy). */
@RunWith(RobolectricTestRunner.class)
public class MainGpsTest extends MainScreenBase {

	@Before
	public void allowLocation() {
		grant();
	}

	private void satellites(float... cn0) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 0; i < cn0.length; i++) {
			// Each satellite gets svid i + 1, 45° elevation, 90° azimuth and ephemeris, almanac
			// and used-in-fix set, with no carrier or baseband values.
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, cn0[i], 45f, 90f, true, true, true, false, 0f, false, 0f);
		}
		shadowOf(locationManager()).simulateGnssStatus(builder.build());
		idle();
	}

	private static String waiting(MainActivity activity) {
		return activity.waitingText.getText().toString();
	}

	// Job 2

	@Test
	public void satelliteProgressUntilTheFirstFixFadesTheLoadingScreen() {
		MainActivity activity = start();
		satellites(30f, 0f, 45f, 35f, 40f, 20f);
		// Six satellites are sent but the count reads 5, because the one at 0 dB-Hz is left out.
		assertEquals("Waiting for\nGPS signal... 83%", waiting(activity));
		// The strongest four average 37.5 dB-Hz: 75 %.
		assertEquals("Satellites: 5\nSignal quality: 75%", activity.satelliteStats.getText().toString());
		satellites(50f, 50f, 50f, 50f, 50f, 50f, 50f);
		// Even seven strong satellites stop at 99 %; only a fix brings 100 %.
		assertEquals("Waiting for\nGPS signal... 99%", waiting(activity));
		assertEquals("Satellites: 7\nSignal quality: 100%", activity.satelliteStats.getText().toString());
		fix(10f, 0.2f);
		assertEquals("Waiting for\nGPS signal... 100%", waiting(activity));
		// 400 ms lets the fade finish, after which the loading background is GONE.
		idle(400);
		assertEquals(View.GONE, activity.loadingBg.getVisibility());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeKeepsTheWaitingTextsOnOneLine() {
		MainActivity activity = start();
		satellites(45f);
		// In landscape the texts lose their line break, and the stats use " | " as the separator.
		assertEquals("Waiting for GPS signal... 16%", waiting(activity));
		assertEquals("Satellites: 1 | Signal quality: 100%", activity.satelliteStats.getText().toString());
		fix(10f, 0.2f);
		assertEquals("Waiting for GPS signal... 100%", waiting(activity));
	}

	@Test
	public void pleaseWaitWhenNoFixComesIn15Seconds() {
		MainActivity activity = start();
		// The 15 s wait is counted from the GNSS start: at 14 s the notice is still INVISIBLE and
		// at 15 s it shows.
		shadowOf(locationManager()).simulateGnssStatusStarted();
		idle(14000);
		assertEquals(View.INVISIBLE, activity.pleaseWait.getVisibility());
		idle(1000);
		assertEquals(View.VISIBLE, activity.pleaseWait.getVisibility());
	}

	@Test
	public void noPleaseWaitAfterAFix() {
		MainActivity activity = start();
		shadowOf(locationManager()).simulateGnssStatusStarted();
		// A fix before the 15 s are up keeps the notice hidden, checked here a full 15 s later.
		fix(10f, 0.2f);
		idle(15000);
		assertEquals(View.INVISIBLE, activity.pleaseWait.getVisibility());
	}

	@Test
	public void aStaleFixOrAStoppedGpsReturnsToWaiting() {
		MainActivity activity = start();
		fix(10f, 0.2f);
		// Idles until 2.9 s after fixAt, where a status update still leaves the loading screen
		// hidden.
		idle(fixAt + 2900 - SystemClock.elapsedRealtime());
		satellites(40f);
		assertEquals(View.GONE, activity.loadingBg.getVisibility());
		idle(200);
		satellites(40f);
		// At 3.1 s the same update brings the loading screen back fully opaque, so the fix's age
		// is checked when satellite status arrives.
		assertEquals(View.VISIBLE, activity.loadingBg.getVisibility());
		assertEquals(1f, activity.loadingBg.getAlpha(), 0f);
		fix(10f, 0.2f);
		idle(400);
		assertEquals(View.GONE, activity.loadingBg.getVisibility());
		// A stopped GNSS brings the loading screen back even after a recent fix.
		shadowOf(locationManager()).simulateGnssStatusStopped();
		idle();
		assertEquals(View.VISIBLE, activity.loadingBg.getVisibility());
	}

	@Test
	public void gpsSwitchedOffShowsTheSettingsDialogUntilSwitchedOn() {
		MainActivity activity = start();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.gpsOff), shadowOf(dialog).getMessage().toString());
		// The positive button opens the system location settings; switching GPS on closes the
		// dialog and keeps the activity running.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void gpsSwitchedOnInTheLocationSettingsDismissesTheDialogOnReturn() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// GPS is switched on while the activity is stopped, so the dialog must close when the
		// screen restarts and resumes.
		controller.pause().stop();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		controller.restart().resume();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void gpsOffAtStartAndTheDialogDismissedEndsTheApp() {
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// If GPS is off from the start, dismissing the dialog without switching it on finishes the
		// activity.
		dialog.dismiss();
		idle();
		assertTrue(activity.isFinishing());
	}

	// Job 3

	@Test
	public void accuracyReadoutAndSignalAnimation() {
		prefs().edit().putString("showAccuracy", "1").apply();
		MainActivity activity = start();
		fix(10f, 0.5f);
		// 0.5 m/s times 3.6 is 1.8 km/h.
		assertEquals("±1.8 km/h", activity.accInfo.getText().toString());
		// The signal icon shows signal_1 on a fix and steps to signal_0 a second later.
		assertEquals(R.drawable.signal_1, imageRes(activity.signalIcon));
		idle(1000);
		assertEquals(R.drawable.signal_0, imageRes(activity.signalIcon));
		// A negative speed accuracy is shown as "±--".
		fix(10f, -1f);
		assertEquals("±--", activity.accInfo.getText().toString());
	}

	@Test
	public void tapHidesOrShowsTheAccuracyDetails() {
		prefs().edit().putString("showAccuracy", "1").apply();
		MainActivity activity = start();
		// Tapping the readout hides it and stores accuracy_altmode "1", which a new start keeps;
		// tapping the signal icon shows it again and removes the key.
		activity.accInfo.performClick();
		assertEquals(View.GONE, activity.accInfo.getVisibility());
		assertEquals("1", prefs().getString("accuracy_altmode", null));
		assertEquals(View.GONE, start().accInfo.getVisibility());
		activity.signalIcon.performClick();
		assertEquals(View.VISIBLE, activity.accInfo.getVisibility());
		assertFalse(prefs().contains("accuracy_altmode"));
	}

	@Test
	public void unreliableSpeedWarnsAndHoldsTheLoadingScreen() {
		prefs().edit().putString("warningThreshold", "6").apply();
		MainActivity activity = start();
		// Tolerance 6 * 2 = 12 km/h: 3.5 m/s is 12.6 km/h.
		fix(10f, 3.5f);
		idle(400);
		assertEquals(View.VISIBLE, activity.warningText.getVisibility());
		assertEquals(View.VISIBLE, activity.loadingBg.getVisibility());
		// 3 m/s is 10.8 km/h, inside the 12 km/h tolerance, so the warning and the loading screen
		// both go.
		fix(10f, 3f);
		idle(400);
		assertEquals(View.GONE, activity.warningText.getVisibility());
		assertEquals(View.GONE, activity.loadingBg.getVisibility());
	}

	@Test
	public void warningSwitchedOff() {
		prefs().edit().putString("showWarning", "0").apply();
		MainActivity activity = start();
		// With showWarning "0", even a speed accuracy of 20 m/s (72 km/h) leaves the warning
		// hidden.
		fix(10f, 20f);
		assertEquals(View.GONE, activity.warningText.getVisibility());
	}
}
