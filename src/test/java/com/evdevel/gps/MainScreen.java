/*
 * Builds a MainActivity under Robolectric with location permission and the given settings saved,
 * then feeds it simulated GPS fixes that move east, so tests can read what the screen shows. The
 * constructor writes settings before building the activity, because setup reads them. fix and
 * deliver share the longitude field, so each fix starts where the previous one ended.
 */
package com.evdevel.gps;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the main screen with location granted and feeds it fixes, as the tests of its jobs need. */
final class MainScreen {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	/**
	 * The starting point that deliver adds each step to; after fix(10f, 0).fix(10f, 0.01) the last
	 * fix sits at 2.304.
	 */
	private double longitude = 2.294;

	MainScreen(String... settings) {
		SharedPreferences.Editor edit = prefs().edit().putString("tutorial", "1");
		// Settings come as key, value pairs; an odd count makes settings[i + 1] run past the end
		// and throw.
		for (int i = 0; i < settings.length; i += 2) edit.putString(settings[i], settings[i + 1]);
		edit.commit();
		MainScreenBase.grant();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(100);
	}

	static SharedPreferences prefs() {
		return MainScreenBase.prefs();
	}

	/** A fix at speed m/s heading east, stepLongitude degrees east of the last one, then a second. */
	MainScreen fix(float speed, double stepLongitude) {
		deliver(speed, stepLongitude);
		// One second of looper time after each fix lets the activity handle it before the test
		// reads the screen.
		idle(1000);
		return this;
	}

	void deliver(float speed, double stepLongitude) {
		longitude += stepLongitude;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.858);
		location.setLongitude(longitude);
		location.setSpeed(speed);
		location.setBearing(90f);
		location.setAltitude(120.6);
		location.setAccuracy(5f);
		location.setSpeedAccuracyMetersPerSecond(0.3f);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
	}

	static void idle(long ms) {
		MainScreenBase.idle(ms);
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	View view(int id) {
		return activity.findViewById(id);
	}
}
