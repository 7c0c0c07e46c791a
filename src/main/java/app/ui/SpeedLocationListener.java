/*
 * Turns each location fix into updates across MainActivity's speedometer: shown speed, distances,
 * average and top speed, the speed-limit alert, dial or compass rotation, altitude, coordinate and
 * heading text, rolling counters, and accuracy. On the first usable fix it also fades out the
 * loading screen. All state lives in fields of the shared activity, so the order of steps matters:
 * smoothedSpeed is set before the average, limit and top-speed checks read it, and stepMetres is
 * set before the odometer adds it. The provider callbacks react only to "gps", and only while
 * updatesStopped is false.
 */
package app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;

import java.util.Arrays;
import java.util.Locale;

import kotlin.math.MathKt;
import runtime.Checks;

public final class SpeedLocationListener implements LocationListener {
    public final MainActivity activity;

    public SpeedLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Checks.checkNotNullParameter(location, "_param1");
        MainActivity mainActivity = this.activity;
        // Until editingLayout clears, fixes are ignored entirely, so no distance or lastLocation is
        // recorded either.
        if (mainActivity.editingLayout) {
            return;
        }
        // getSpeed is in m/s and speedFactor converts it to the display unit; for example, 3.6
        // turns 10 m/s into 36.
        double speed = location.getSpeed() * mainActivity.speedFactor;
        // animate only when the new speed is more than 1 away from the displayed one
        if (mainActivity.smoothing && (!(speed <= mainActivity.animationStartSpeed + 1) || !(mainActivity.animationStartSpeed - 1 <= speed))) {
            // animationStartSpeed keeps the value the animation starts from, and the next fix's 1-unit
            // test compares against it. smoothedSpeed takes the target at once, so later steps use
            // the new speed while the display animates.
            float smoothedSpeed = mainActivity.animationStartSpeed = (float) mainActivity.smoothedSpeed;
            mainActivity.smoothedSpeed = speed;
            // The animation runs from the previous smoothedSpeed to the new speed over 900 ms,
            // slowing toward the end, and each frame's value goes to a SpeedAnimationListener
            // bound to the activity.
            ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(smoothedSpeed, (float) speed);
            valueAnimatorOfFloat.setDuration(900L);
            valueAnimatorOfFloat.addUpdateListener(new SpeedAnimationListener(mainActivity));
            valueAnimatorOfFloat.setInterpolator(new DecelerateInterpolator(1.5f));
            valueAnimatorOfFloat.start();
        } else {
            // The direct path is taken when smoothing is off or the change is at most 1.
            // animationStartSpeed is not updated here, so with it at 40, fixes of 40.5 and then
            // 40.9 both stay direct, while 41.2 animates.
            mainActivity.smoothedSpeed = speed;
            TextView textView = mainActivity.speedDigital;
            String str = "speed_digital";
            if (textView == null) {
                Checks.throwUninitialized(str);
                throw null;
            }
            // The speed is rounded to the nearest whole unit before digitalFormat is applied: 36.4
            // shows 36 and 36.6 shows 37.
            Object[] objArr = {Integer.valueOf(MathKt.roundToInt(speed))};
            textView.setText(String.format(mainActivity.digitalFormat, Arrays.copyOf(objArr, objArr.length)));
            if (mainActivity.universal) {
                TextView textView2 = mainActivity.digitalUnit;
                String itemPost = "digitalUnit";
                if (textView2 == null) {
                    Checks.throwUninitialized(itemPost);
                    throw null;
                }
                // In universal mode the unit label gains a second line with the raw fix speed in
                // km/h, independent of speedFactor: 10 m/s gives " 36 km/h", padded to three
                // characters by %3d.
                String speedValue = mainActivity.speedUnit + "\n";
                Object[] objArr2 = {Integer.valueOf(MathKt.roundToInt(location.getSpeed() * 3.6f))};
                String delayedRun = String.format("%3d", Arrays.copyOf(objArr2, objArr2.length));
                textView2.setText(speedValue + delayedRun + " km/h");
            }
        }
        Location speedValue2 = mainActivity.lastLocation;
        // distanceTo is in metres. stepMetres holds this step and tripMetres the running trip
        // total; with no previous fix both keep their values.
        if (speedValue2 != null) {
            double distanceAtLocation = speedValue2.distanceTo(location);
            mainActivity.stepMetres = distanceAtLocation;
            mainActivity.tripMetres += distanceAtLocation;
        }
        // lastLocation is replaced only after the distance step, so the next fix measures its step
        // from this one.
        mainActivity.lastLocation = location;
        // isTiming stops this from starting again while it stays set. A zero delay runs
        // tripTimer on the handler's next turn, and timerStart records the start.
        if (mainActivity.showTripTime && !mainActivity.isTiming) {
            mainActivity.timerStart = System.currentTimeMillis();
            mainActivity.handler.postDelayed(mainActivity.tripTimer, 0);
            mainActivity.isTiming = true;
        }
        // fixCount counts fixes and speedSum sums speeds. Counting first includes this fix in
        // the divisor: speeds 10, 20, 30 give 60 / 3 = 20.
        mainActivity.fixCount++;
        mainActivity.speedSum += mainActivity.smoothedSpeed;
        TextView textView3 = mainActivity.avgText;
        String prevValue = "avg";
        if (textView3 == null) {
            Checks.throwUninitialized(prevValue);
            throw null;
        }
        // The average is built from smoothedSpeed, the target of each fix, not the intermediate
        // values the animation shows. It is rounded to the nearest whole unit.
        textView3.setText(String.valueOf(MathKt.roundToInt(mainActivity.speedSum / mainActivity.fixCount)));
        Double stringExtra = mainActivity.speedLimit;
        // speedLimit is the limit, and null disables the alert. The rounded speed is compared, so
        // a limit of 50 fires at 50.6 (51) but not at 50.4. The alert repeats on every fix above
        // the limit.
        if (stringExtra != null && MathKt.roundToInt(mainActivity.smoothedSpeed) > stringExtra.doubleValue()) {
            View view = mainActivity.activeLimitContainer;
            if (view != null) {
                // The container is first made fully opaque and then fades to 0.2 alpha. The fade
                // takes 250 ms with flashBackground, which also starts backgroundAnimator, or 1000
                // ms otherwise. Each path passes its own code to MainActivityTask as the end
                // action.
                view.setAlpha(1.0f);
            }
            if (mainActivity.flashBackground) {
                View view2 = mainActivity.activeLimitContainer;
                if (view2 != null) {
                    ViewPropertyAnimator viewPropertyAnimatorAnimate = view2.animate();
                    if (viewPropertyAnimatorAnimate != null) {
                        ViewPropertyAnimator viewPropertyAnimatorAlpha = viewPropertyAnimatorAnimate.alpha(0.2f);
                        if (viewPropertyAnimatorAlpha != null) {
                            ViewPropertyAnimator viewPropertyAnimatorSetDuration = viewPropertyAnimatorAlpha.setDuration(250L);
                            if (viewPropertyAnimatorSetDuration != null) {
                                viewPropertyAnimatorSetDuration.withEndAction(new MainActivityTask(mainActivity, 25));
                            }
                        }
                    }
                }
                ObjectAnimator objectAnimator = mainActivity.backgroundAnimator;
                // backgroundAnimator must exist whenever flashBackground is set, or this check
                // fails on the first fix above the limit.
                Checks.checkNotNull(objectAnimator);
                objectAnimator.start();
            } else {
                View view3 = mainActivity.activeLimitContainer;
                if (view3 != null) {
                    ViewPropertyAnimator viewPropertyAnimatorAnimate2 = view3.animate();
                    if (viewPropertyAnimatorAnimate2 != null) {
                        ViewPropertyAnimator viewPropertyAnimatorAlpha2 = viewPropertyAnimatorAnimate2.alpha(0.2f);
                        if (viewPropertyAnimatorAlpha2 != null) {
                            ViewPropertyAnimator viewPropertyAnimatorSetDuration2 = viewPropertyAnimatorAlpha2.setDuration(1000L);
                            if (viewPropertyAnimatorSetDuration2 != null) {
                                viewPropertyAnimatorSetDuration2.withEndAction(new MainActivityTask(mainActivity, 26));
                            }
                        }
                    }
                }
            }
            if (mainActivity.vibrateEnabled) {
                // A 500 ms vibration on each fix above the limit.
                VibrationHelper.vibrate(mainActivity, 500L);
            }
            if (mainActivity.alarmChosen) {
                MediaPlayer mediaPlayer = mainActivity.alarmPlayer;
                // alarmPlayer must exist whenever alarmChosen is set, or this check fails.
                Checks.checkNotNull(mediaPlayer);
                mediaPlayer.start();
            }
        }
        // topSpeed is the running maximum of smoothedSpeed, and max_text changes only on a new
        // maximum.
        if (mainActivity.smoothedSpeed > mainActivity.topSpeed) {
            mainActivity.topSpeed = mainActivity.smoothedSpeed;
            TextView textView4 = mainActivity.maxText;
            String activeLimitContainer = "max_text";
            if (textView4 == null) {
                Checks.throwUninitialized(activeLimitContainer);
                throw null;
            }
            textView4.setText(String.valueOf(MathKt.roundToInt(mainActivity.smoothedSpeed)));
        }
        if (mainActivity.analogDial) {
            if (!mainActivity.compassView) {
                View patternText = mainActivity.pointerImage;
                if (patternText == null) {
                    Checks.throwUninitialized("pointer");
                    throw null;
                }
                ViewPropertyAnimator viewPropertyAnimatorAnimate3 = patternText.animate();
                // The dial angle from speedToAngle is capped, and the cap follows fixCount's
                // parity: 295 degrees on even counts and 300 on odd ones. A speed beyond the cap
                // therefore makes the pointer alternate between the two angles.
                float rotation = mainActivity.fixCount % 2 == 0 ? 295.0f : 300.0f;
                ViewPropertyAnimator viewPropertyAnimatorRotation = viewPropertyAnimatorAnimate3.rotation(Math.min(rotation, (float) mainActivity.speedToAngle(mainActivity.smoothedSpeed)));
                Checks.checkNotNull(viewPropertyAnimatorRotation.setDuration(1000L));
            } else if (mainActivity.smoothedSpeed > 0.0d) {
                // In compass view, the tacho and limit indicator turn only while smoothedSpeed is
                // above 0. At rest, both keep their last rotation.
                View asArray = mainActivity.tachoImage;
                if (asArray == null) {
                    Checks.throwUninitialized("tacho");
                    throw null;
                }
                ViewPropertyAnimator viewPropertyAnimatorAnimate4 = asArray.animate();
                float bearing = -location.getBearing();
                View rotatedEditors = mainActivity.tachoImage;
                if (rotatedEditors == null) {
                    Checks.throwUninitialized("tacho");
                    throw null;
                }
                // shortest turn towards the heading, in the range -180..180
                float rotation2 = ((bearing - rotatedEditors.getRotation()) + 540) % 360;
                // Example: a target of -90 with a current rotation of 170 gives (-90 - 170 + 540)
                // % 360 = 280, so the turn is +100. That reaches 270, which faces the same way as
                // -90.
                ViewPropertyAnimator viewPropertyAnimatorRotationBy = viewPropertyAnimatorAnimate4.rotationBy(rotation2 - 180);
                viewPropertyAnimatorRotationBy.setDuration(1000L);
                View itemPost = mainActivity.limitIndicator;
                if (itemPost == null) {
                    Checks.throwUninitialized("limit_indicator");
                    throw null;
                }
                ViewPropertyAnimator viewPropertyAnimatorAnimate5 = itemPost.animate();
                float bearing2 = -location.getBearing();
                View bottomPadding = mainActivity.limitIndicator;
                if (bottomPadding == null) {
                    Checks.throwUninitialized("limit_indicator");
                    throw null;
                }
                // The limit indicator uses the same turn calculation against its own current
                // rotation, so it aims at the same -bearing even when its rotation differs from
                // the tacho's.
                ViewPropertyAnimator viewPropertyAnimatorRotationBy2 = viewPropertyAnimatorAnimate5.rotationBy((((bearing2 - bottomPadding.getRotation()) + 540) % 360) - 180);
                viewPropertyAnimatorRotationBy2.setDuration(1000L);
            }
        }
        // Totals are metres divided by distanceUnitMetres. With 1000, odometer 12345 shows 12
        // (truncated) and trip 1234 shows "1.2".
        mainActivity.odometer += mainActivity.stepMetres;
        TextView updateButtonText = mainActivity.digitalTotal;
        String markerPaint = "digitotal";
        if (updateButtonText == null) {
            Checks.throwUninitialized(markerPaint);
            throw null;
        }
        updateButtonText.setText(String.valueOf((int) (mainActivity.odometer / mainActivity.distanceUnitMetres)));
        TextView textView5 = mainActivity.digitalTrip;
        String odometer = "digitrip";
        if (textView5 == null) {
            Checks.throwUninitialized(odometer);
            throw null;
        }
        String str2 = "%.1f";
        Locale locale = Locale.US;
        double d = mainActivity.tripMetres;
        double d2 = mainActivity.distanceUnitMetres;
        Double value = Double.valueOf(d / d2);
        // Locale.US always writes the decimal separator as ".", whatever the device locale.
        textView5.setText(String.format(locale, str2, Arrays.copyOf(new Object[]{value}, 1)));
        boolean startOffset = mainActivity.altimeterEnabled;
        if (startOffset || mainActivity.showLocation) {
            // Altitude text is built only when altimeterEnabled, held in startOffset, is set.
            // altitudeMsl picks mean-sea-level altitude over the fix's ellipsoid altitude. The
            // reading is rounded to whole metres, altitudeBias is added, and the sum is scaled and
            // truncated: 100.6 m with bias 5 and scale 2 gives (101 + 5) * 2 = 212. A fix without
            // the chosen altitude shows "---".
            String stringMsl = "";
            String stringFormatAltitude = startOffset ? mainActivity.altitudeMsl
                    ? location.hasMslAltitude()
                    ? String.format("%3d", Arrays.copyOf(new Object[]{Integer.valueOf((int) ((MathKt.roundToInt(location.getMslAltitudeMeters()) + mainActivity.altitudeBias) * mainActivity.altitudeScale))}, 1))
                    : "---"
                    : location.hasAltitude()
                    ? String.format("%3d", Arrays.copyOf(new Object[]{Integer.valueOf((int) ((MathKt.roundToInt(location.getAltitude()) + mainActivity.altitudeBias) * mainActivity.altitudeScale))}, 1))
                    : "---"
                    : "---";
            if (startOffset) {
                stringMsl = "Alt. " + stringFormatAltitude + mainActivity.altSuffix;
            }
            // In landscape, locationText carries the heading and locationText2 puts the
            // coordinates on one line. In portrait, locationText2 stacks the coordinates and
            // altitude on separate lines, and locationText gets only the heading.
            if (mainActivity.landscape) {
                if (mainActivity.showBearing) {
                    TextView itemPost2 = mainActivity.locationText;
                    String degrees = "location_text";
                    if (itemPost2 == null) {
                        Checks.throwUninitialized(degrees);
                        throw null;
                    }
                    float bearing3 = location.getBearing();
                    String bearing4 = MainActivity.formatHeading(bearing3, mainActivity, location.hasBearing());
                    if (!stringMsl.isEmpty()) {
                        // The altitude joins the heading after a space only when altimeterEnabled
                        // produced text.
                        bearing4 = bearing4 + " " + stringMsl;
                    }
                    itemPost2.setText(bearing4);
                } else {
                    TextView textView7 = mainActivity.locationText;
                    if (textView7 == null) {
                        Checks.throwUninitialized("location_text");
                        throw null;
                    }
                    // Without showBearing, locationText shows only the altitude text. That text is
                    // empty when only showLocation is set, so the view is cleared.
                    textView7.setText(stringMsl);
                }
                if (mainActivity.showLocation) {
                    TextView altValue = mainActivity.locationText2;
                    String stringMsl2 = "location_text2";
                    if (altValue == null) {
                        Checks.throwUninitialized(stringMsl2);
                        throw null;
                    }
                    // formatCoordinate gets true for latitude and false for longitude.
                    altValue.setText("Lat. " + MainActivity.formatCoordinate(location.getLatitude(), mainActivity, true) + " Lon. " + MainActivity.formatCoordinate(location.getLongitude(), mainActivity, false));
                }
            } else {
                if (mainActivity.showLocation) {
                    // Without showLocation, locationText2 holds the altitude text alone. With
                    // showLocation, the altitude goes on a third line only when it is present.
                    stringMsl = "Lat. " + MainActivity.formatCoordinate(location.getLatitude(), mainActivity, true) + "\nLon. " + MainActivity.formatCoordinate(location.getLongitude(), mainActivity, false) + (!stringMsl.isEmpty() ? "\n" + stringMsl : "");
                }
                TextView gpsDialog = mainActivity.locationText2;
                String degrees2 = "location_text2";
                if (gpsDialog == null) {
                    Checks.throwUninitialized(degrees2);
                    throw null;
                }
                gpsDialog.setText(stringMsl);
                if (mainActivity.showBearing) {
                    TextView itemPost3 = mainActivity.locationText;
                    String decelerateInterpolator = "location_text";
                    if (itemPost3 == null) {
                        Checks.throwUninitialized(decelerateInterpolator);
                        throw null;
                    }
                    float bearing5 = location.getBearing();
                    itemPost3.setText(MainActivity.formatHeading(bearing5, mainActivity, location.hasBearing()));
                }
            }
        } else if (mainActivity.showBearing) {
            // With neither altitude nor coordinates shown, only the heading is updated, and only
            // when showBearing is set.
            TextView headingText = mainActivity.locationText;
            if (headingText == null) {
                Checks.throwUninitialized("location_text");
                throw null;
            }
            headingText.setText(MainActivity.formatHeading(location.getBearing(), mainActivity, location.hasBearing()));
        }
        if (mainActivity.rollingDigits) {
            // roll the trip and total counters digit by digit, lowest digit first
            double speedToAltColor = mainActivity.tripMetres;
            // Trip digits count tenths of the distance unit, and (int) d3 is cast before the
            // modulo. d3 is divided as a double and stays above 0, so all four digits are written
            // unless tripMetres is 0. For example, 1234 m with unit 1000 gives d3 = 12.34 and the
            // digits 2, 1, 0, 0.
            double d3 = speedToAltColor / (mainActivity.distanceUnitMetres / 10);
            int i = 0;
            while (i < 4 && d3 > 0.0d) {
                TextView[] textViewArr = mainActivity.tripDigits;
                // A null tripDigits array passes null views to animateDigit.
                TextView gpsDialogListener = textViewArr != null ? textViewArr[i] : null;
                int action = (int) d3 % 10;
                mainActivity.animateDigit(gpsDialogListener, action);
                d3 /= 10;
                i++;
            }
            MainActivity mainActivity3 = mainActivity;
            double runnable = mainActivity3.odometer / mainActivity3.distanceUnitMetres;
            // The odometer uses the truncated whole-unit value. Because it is an int, the loop
            // ends once it reaches 0: 12345 m with unit 1000 gives 12, which animates odoDigits[0]
            // to 2 and odoDigits[1] to 1 and leaves higher digits untouched. At most five digits
            // are written.
            int gpsDialogCancelListener = (int) runnable;
            int i2 = 0;
            while (i2 < 5 && gpsDialogCancelListener > 0) {
                TextView[] odometerLabels = mainActivity3.odoDigits;
                TextView post = odometerLabels != null ? odometerLabels[i2] : null;
                int alpha = gpsDialogCancelListener % 10;
                mainActivity3.animateDigit(post, alpha);
                gpsDialogCancelListener /= 10;
                i2++;
            }
        }
        // With hasApi26 the display gets the speed accuracy in m/s, or null when the fix has none.
        // Otherwise it gets the horizontal position accuracy in metres.
        if (mainActivity.hasApi26) {
            MainActivity.updateGpsDisplay(mainActivity, location.hasSpeedAccuracy() ? Float.valueOf(location.getSpeedAccuracyMetersPerSecond()) : null);
        } else {
            MainActivity.updateGpsDisplay(mainActivity, Float.valueOf(location.getAccuracy()));
        }
        // Runs once because waitingForFix is cleared first. The display is refreshed again, and if
        // that set accuracyWarning, the loading fade is skipped.
        if (mainActivity.waitingForFix && !mainActivity.accuracyWarning) {
            mainActivity.waitingForFix = false;
            if (mainActivity.hasApi26) {
                MainActivity.updateGpsDisplay(mainActivity, location.hasSpeedAccuracy() ? Float.valueOf(location.getSpeedAccuracyMetersPerSecond()) : null);
            } else {
                MainActivity.updateGpsDisplay(mainActivity, Float.valueOf(location.getAccuracy()));
            }
            if (mainActivity.accuracyWarning) {
                return;
            }
            // The waiting text becomes the establishing message followed by "... 100%". In
            // landscape, its newlines are replaced by spaces.
            String str3 = mainActivity.getString(R.string.establishingGPS) + String.format("... %2d%%", Arrays.copyOf(new Object[]{100}, 1));
            TextView textView10 = mainActivity.waitingText;
            String speedToAltColor2 = "waiting";
            if (textView10 == null) {
                Checks.throwUninitialized(speedToAltColor2);
                throw null;
            }
            textView10.setText(mainActivity.landscape ? str3.replace("\n", " ") : str3);
            Animator animator = mainActivity.alphaAnimator;
            String complete = "alphaAnimator";
            if (animator == null) {
                Checks.throwUninitialized(complete);
                throw null;
            }
            // Both loading animators are cancelled before loadingBg fades to transparent over 350
            // ms. MainActivityTask runs with its own code when that fade ends.
            animator.cancel();
            Animator animator2 = mainActivity.loadingAnimator;
            if (animator2 == null) {
                Checks.throwUninitialized("loadingAnimator");
                throw null;
            }
            animator2.cancel();
            View launchActivity = mainActivity.loadingBg;
            if (launchActivity == null) {
                Checks.throwUninitialized("loadingBg");
                throw null;
            }
            launchActivity.animate().alpha(0.0f).setDuration(350L).withEndAction(new MainActivityTask(mainActivity, 27));
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Checks.checkNotNullParameter(provider, "provider");
        MainActivity mainActivity = this.activity;
        // Only the "gps" provider matters, and only while updatesStopped is false.
        if (!mainActivity.updatesStopped && provider.equals("gps")) {
            mainActivity.showWaitingState(true);
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Checks.checkNotNullParameter(provider, "provider");
        MainActivity mainActivity = this.activity;
        // Re-enabling gps dismisses any open gpsDialog. Its dismiss listener is cleared first, so
        // the dismissal does not call that listener.
        if (mainActivity.updatesStopped || !provider.equals("gps")) {
            return;
        }
        Dialog dialog = mainActivity.gpsDialog;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        Dialog dialog2 = mainActivity.gpsDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Status changes only have their arguments checked; a null provider or null extras fails
        // the check, and nothing else happens.
        Checks.checkNotNullParameter(provider, "provider");
        Checks.checkNotNullParameter(extras, "extras");
    }
}
