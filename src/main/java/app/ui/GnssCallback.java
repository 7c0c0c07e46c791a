/*
 * Feeds GNSS satellite status into MainActivity's waiting overlay. On start it posts a delayed
 * MainActivityTask, and on stop it calls showWaitingState(false). On each status update, unless
 * the layout is being edited, it may count satellites with a nonzero signal, turn the strongest
 * four into an accuracy percent and update the progress and stats texts. It also calls
 * showWaitingState(false) once the last GPS fix is more than three seconds old. All state is read
 * from and written to shared MainActivity fields.
 */
package app.ui;

import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import runtime.Checks;
import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class GnssCallback extends GnssStatus.Callback {

	public final MainActivity activity;

	public GnssCallback(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onStarted() {
		super.onStarted();
		MainActivity activity = this.activity;
		// Posts MainActivityTask mode 28 to run 15,000 ms after GNSS starts.
		activity.handler.postDelayed(new MainActivityTask(activity, 28), 15000L);
	}


	@Override
	public void onStopped() {
		super.onStopped();
		MainActivity activity = this.activity;
		activity.showWaitingState(false);
	}


	@Override
	public void onSatelliteStatusChanged(GnssStatus gnssstatus) {
		Checks.checkNotNullParameter(gnssstatus, "status");
		MainActivity activity = this.activity;
		// All satellite updates are ignored while editingLayout is set.
		if (!activity.editingLayout) {
			int count = 0;
			// Signal statistics are gathered only while either flag is set; the flag that is set
			// decides whether the progress text or the stale-fix check runs.
			if (activity.waitingForFix || activity.accuracyWarning) {
				ArrayList snr = new ArrayList();
				int size = gnssstatus.getSatelliteCount();
				int i = 0;
				while (i < size) {
					int index = i;
					++i;
					float cn0DbHz = gnssstatus.getCn0DbHz(index);
					// Satellites reporting a C/N0 of exactly 0 are neither counted nor averaged.
					if (cn0DbHz != 0.0) {
						count++;
						snr.add(cn0DbHz);
					}
				}
				if (snr.size() > 1) {
					Collections.sort(snr, Collections.reverseOrder());
				}
				// The accuracy average uses only the first four of the sorted
				// readings. Percent stays 0 when that list is empty, which avoids dividing by
				// zero.
				List iterable = CollectionsKt.take(snr, 4);
				// E.g. readings 40, 35, 30, 25, 20 keep the first four, so sum is 130 and the
				// average passed to accuracyPercent is 32.5.
				float sum = 0.0f;
				Iterator it = iterable.iterator();
				while (it.hasNext()) {
					sum += ((Number) it.next()).floatValue();
				}
				int percent = 0;
				if (!iterable.isEmpty()) {
					percent = MainActivity.accuracyPercent(activity, sum / iterable.size());
				}
				if (activity.accuracyWarning) {
					LocationManager locationManager = activity.locationManager;
					if (locationManager != null) {
						Location location = locationManager.getLastKnownLocation("gps");
						if (location != null) {
							long elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos();
							long time = location.getElapsedRealtimeNanos();
							// 3,000,000,000 ns is 3 s; a last GPS location older than that calls
							// showWaitingState(false), and a null location leaves the state
							// unchanged.
							if (elapsedRealtimeNanos - time > 3000000000L) {
								activity.showWaitingState(false);
							}
						}
					} else {
						Checks.throwUninitialized("location");
						throw null;
					}
				} else {
					// Progress treats six usable satellites as 100 and caps at 99: 3 satellites
					// give 50, and 7 give 116, shown as 99.
					int u = count * 100 / 6;
					if (99 <= u) {
						u = 99;
					}
					String s = activity.getString(R.string.establishingGPS) + String.format("... %2d%%", Arrays.copyOf(new Object[] { Integer.valueOf(u) }, 1));
					TextView textView = activity.waitingText;
					if (textView != null) {
						boolean landscape = activity.landscape;
						TextView textView2 = textView;
						String s2 = s;
						if (landscape) {
							// In landscape, line breaks in the localized text become spaces; the
							// stats text below uses " | " instead.
							s2 = s.replace("\n", " ");
						}
						textView2.setText(s2);
					} else {
						Checks.throwUninitialized("waiting");
						throw null;
					}
				}
				// The stats text is written in both the warning and waiting branches, with percent
				// 0 when no satellite had a signal.
				String string = activity.getString(R.string.satelliteStats, String.valueOf(count), String.valueOf(percent));
				TextView textView3 = activity.satelliteStats;
				if (textView3 != null) {
					boolean landscape2 = activity.landscape;
					TextView textView4 = textView3;
					String s3 = string;
					if (landscape2) {
						s3 = string.replace("\n", " | ");
					}
					textView4.setText(s3);
					return;
				}
				Checks.throwUninitialized("satelliteStats");
				throw null;
			}
			// With neither waitingForFix nor accuracyWarning set, only the stale-fix check runs.
			LocationManager locationManager = activity.locationManager;
			if (locationManager != null) {
				// This is the same stale-fix test, reached when neither flag is set.
				Location location = locationManager.getLastKnownLocation("gps");
				if (location != null) {
					long elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos();
					long time = location.getElapsedRealtimeNanos();
					if (elapsedRealtimeNanos - time > 3000000000L) {
						activity.showWaitingState(false);
					}
				}
			} else {
				Checks.throwUninitialized("location");
				throw null;
			}
		}
	}
}
