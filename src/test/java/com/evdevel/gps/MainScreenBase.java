/*
 * Shared helpers for tests that start MainActivity and drive it with simulated fixes and looper
 * time. grant() adds the location permissions to the application shadow, so it has to run before
 * start() builds the activity. fix() stamps each location with an elapsed-realtime value and keeps
 * that value in fixAt, so a test can measure time since the latest fix on the same clock.
 */
package com.evdevel.gps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the main screen as a user would and feeds it what the device would. */
abstract class MainScreenBase {

	final Application app = RuntimeEnvironment.getApplication();
	/** Elapsed realtime of the latest fix, in ms. */
	long fixAt;

	static SharedPreferences prefs() {
		// Mode 0 is private, the same file and mode the tests' other helpers use, so values
		// written here are the ones the activity reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("save", 0);
	}

	static void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	LocationManager locationManager() {
		return app.getSystemService(LocationManager.class);
	}

	/** A fix now at speed m/s; a negative speedAccuracy leaves the fix without one. */
	void fix(float speed, float speedAccuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.858);
		location.setLongitude(2.294);
		location.setSpeed(speed);
		location.setAccuracy(5f);
		// Only a non-negative value sets speed accuracy, so passing -1 gives a fix whose
		// hasSpeedAccuracy() is false.
		if (speedAccuracy >= 0) location.setSpeedAccuracyMetersPerSecond(speedAccuracy);
		location.setTime(System.currentTimeMillis());
		fixAt = SystemClock.elapsedRealtime();
		// Milliseconds times 1,000,000 gives nanoseconds; fixAt 5000 becomes 5,000,000,000 ns.
		location.setElapsedRealtimeNanos(fixAt * 1000000L);
		shadowOf(locationManager()).simulateLocation(location);
		idle();
	}

	static void idle() {
		// Runs only the tasks already due, without moving the clock; idle(ms) also advances time
		// so work delayed up to ms runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static int imageRes(ImageView view) {
		Drawable drawable = view.getDrawable();
		return shadowOf(drawable).getCreatedFromResId();
	}
}
