/*
 * Starts one screen of the app under Robolectric from a test method and prints every visible text,
 * so the screen can be looked at without a device. For the main screen, start takes the
 * permissions the activity asked for, grants them in the shadow application and reports them back
 * as granted. It then replays the fixes file through the shadow LocationManager, idling the main
 * looper one second after each fix. print finally walks the window's view tree depth first.
 */
package com.evdevel.gps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs a screen in its host, Robolectric, as the launcher icon would (mvn -q -Pstart).
 * -Dscreen=main or settings; for the main screen -Dfixes=FILE gives one GPS fix a line,
 * latitude,longitude,speed_m_s,bearing_deg,altitude_m, delivered one second apart once the
 * location permission is granted. Prints each visible text as "id: text".
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Activity activity;
		// Any other value of screen, or none at all, opens the main screen.
		if ("settings".equals(System.getProperty("screen"))) {
			activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			// Idling the main looper for one second lets work posted by the settings screen run
			// before anything is printed.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		} else {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The person taps "Allow" on the permission request.
			String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
			// A new int array holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
			// every requested permission reads as allowed.
			int[] granted = new int[permissions.length];
			// 1000 is the request code the main screen asks with, as MainPermissionTest checks.
			activity.onRequestPermissionsResult(1000, permissions, granted);
			String fixes = System.getProperty("fixes", "");
			LocationManager locationManager = activity.getSystemService(LocationManager.class);
			// With no fixes property the loop runs zero times; a path that cannot be read makes
			// readAllLines throw and the run fails.
			for (String line : fixes.isEmpty() ? new java.util.ArrayList<String>() : Files.readAllLines(Paths.get(fixes))) {
				if (line.isBlank() || line.startsWith("#")) continue;
				// A line needs at least five fields or value[4] throws, and extra fields are
				// ignored. For example "48.1,11.5,13.9,90,520" gives 13.9 m/s, bearing 90° and 520
				// m altitude.
				String[] value = line.split(",");
				Location location = new Location(LocationManager.GPS_PROVIDER);
				location.setLatitude(Double.parseDouble(value[0].trim()));
				location.setLongitude(Double.parseDouble(value[1].trim()));
				location.setSpeed(Float.parseFloat(value[2].trim()));
				location.setBearing(Float.parseFloat(value[3].trim()));
				location.setAltitude(Double.parseDouble(value[4].trim()));
				// Accuracy and speed accuracy are the same for every fix; 0.3 m/s is about ±1.1
				// km/h.
				location.setAccuracy(5f);
				location.setSpeedAccuracyMetersPerSecond(0.3f);
				location.setTime(System.currentTimeMillis());
				location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				shadowOf(locationManager).simulateLocation(location);
				// The main looper is paused under Robolectric, so this idle both delivers the fix
				// to the listener and spaces the fixes one second apart.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			}
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false when the view or any ancestor is not visible, so a hidden group skips
		// its whole subtree.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Views without an id (View.NO_ID is -1) print as "-".
			String id = view.getId() <= 0 ? "-" : view.getResources().getResourceEntryName(view.getId());
			// Line breaks become " | " so each view stays on one output line.
			System.out.println(id + ": " + ((TextView) view).getText().toString().replace("\n", " | "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
