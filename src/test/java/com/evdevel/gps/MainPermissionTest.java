/*
 * Walks the main screen through the location permission flow. rationale sets whether the shadow
 * package manager asks for a rationale for fine location. refuse answers the last request with the
 * given results under request code 1000. clickOk checks the latest dialog's message and presses
 * its positive button. Whether a rationale could be shown at refusal time decides between asking
 * again and sending the user to the app's settings.
 */
package com.evdevel.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6, job 1: the location permission. */
@RunWith(RobolectricTestRunner.class)
public class MainPermissionTest extends MainScreenBase {

	/**
	 * One entry per requested permission, each -1, which is PackageManager.PERMISSION_DENIED.
	 */
	private static final int[] DENIED = {-1, -1};

	private void rationale(boolean show) {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, show);
	}

	private PermissionsRequest refuse(MainActivity activity, int[] results) {
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		activity.onRequestPermissionsResult(1000, request.requestedPermissions, results);
		// Idling lets the dialog raised by the refusal appear before clickOk reads it.
		idle();
		return request;
	}

	private static void clickOk(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void firstStartAsksAndGrantStartsUpdates() {
		MainActivity activity = start();
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(1000, request.requestCode);
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
		grant();
		// {0, 0} marks both permissions as granted.
		activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[] {0, 0});
		fix(10f, 0.2f);
		assertEquals("36", activity.speedDigital.getText().toString());
	}

	@Test
	public void refusedOnceOffersToAskAgain() {
		MainActivity activity = start();
		rationale(true);
		PermissionsRequest first = refuse(activity, DENIED);
		// A refusal hides the loading screen while the dialog is up.
		assertEquals(View.GONE, activity.loadingBg.getVisibility());
		clickOk(activity.getString(R.string.permissionDenied));
		PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
		// OK after a refusal with a rationale makes a new request, and the activity keeps running.
		assertNotSame(first, again);
		assertFalse(activity.isFinishing());
		// Granted now: the loading screen waits for the first fix again.
		grant();
		activity.onRequestPermissionsResult(1000, again.requestedPermissions, new int[] {0, 0});
		// Granting brings the loading screen back until the first fix.
		assertEquals(View.VISIBLE, activity.loadingBg.getVisibility());
		fix(10f, 0.2f);
		assertEquals("36", activity.speedDigital.getText().toString());
	}

	@Test
	public void refusedForGoodOpensAppSettings() {
		MainActivity activity = start();
		// With no rationale the refusal is final: OK opens the app's details settings for package
		// com.evdevel.gps and finishes the activity.
		refuse(activity, DENIED);
		clickOk(activity.getString(R.string.permissionDenied));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
		assertEquals("package:com.evdevel.gps", intent.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rationaleAtStartAsksOnOkAndARefusalWithoutRationaleIsRemembered() {
		rationale(true);
		MainActivity activity = start();
		// With a rationale at start, no request is made until its dialog's OK.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		clickOk(activity.getString(R.string.permissionRationale));
		// Refused while no rationale could be shown (only the approximate location granted):
		rationale(false);
		// Fine location refused with coarse granted still counts as a refusal.
		refuse(activity, new int[] {-1, 0});
		clickOk(activity.getString(R.string.permissionDenied));
		// This refusal without a rationale leaves the app running, but it is remembered.
		assertFalse(activity.isFinishing());
		// The next refusal goes to the app's settings even with the rationale back.
		rationale(true);
		refuse(activity, DENIED);
		clickOk(activity.getString(R.string.permissionDenied));
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
