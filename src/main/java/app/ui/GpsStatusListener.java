/*
 * Event-driven counterpart of the GNSS callback that updates the same MainActivity waiting
 * overlay. Event 1 posts a delayed MainActivityTask, and event 2 calls showWaitingState(false).
 * Event 4 reads the satellite list from LocationManager.getGpsStatus and runs the signal count,
 * top-four average, progress text, stats text and stale-fix check. Other events, and any event
 * while editingLayout is set, are ignored.
 */
package app.ui;

import android.location.GpsSatellite;
import android.location.GpsStatus;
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

public final class GpsStatusListener implements GpsStatus.Listener {

	public final MainActivity activity;

	public GpsStatusListener(MainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onGpsStatusChanged(int event) {
		MainActivity activity = this.activity;
		if (!activity.editingLayout) {
			int count = 0;
			if (event != 1) {
				if (event != 2) {
					if (event != 4) {
						return;
					}
					if (activity.waitingForFix || activity.accuracyWarning) {
						LocationManager locationManager = activity.locationManager;
						if (locationManager != null) {
							// A null status or satellite list leaves count at 0 and the average
							// empty, so percent stays 0.
							GpsStatus gpsStatus = locationManager.getGpsStatus(null);
							ArrayList snr = new ArrayList();
							Iterable<GpsSatellite> satellites = gpsStatus != null
									? gpsStatus.getSatellites()
									: null;
							if (satellites != null) {
								for (GpsSatellite gpsSatellite : satellites) {
									float snr2 = gpsSatellite.getSnr();
									// Zero SNR entries are skipped, so count covers only
									// satellites with a signal.
									if (snr2 != 0.0) {
										count++;
										snr.add(snr2);
									}
								}
							}
							if (snr.size() > 1) {
								// Strongest first, so take(snr, 4) keeps the top four; e.g. SNRs
								// 30, 28, 25, 22, 10 give f = 105 and an average of 26.25.
								Collections.sort(snr, Collections.reverseOrder());
							}
							List iterable = CollectionsKt.take(snr, 4);
							float f = 0.0f;
							Iterator it = iterable.iterator();
							while (it.hasNext()) {
								f += ((Number) it.next()).floatValue();
							}
							int percent = 0;
							if (!iterable.isEmpty()) {
								percent = MainActivity.accuracyPercent(activity, f / iterable.size());
							}
							if (activity.accuracyWarning) {
								// Reuses the LocationManager already checked above; a fix older
								// than 3 s calls showWaitingState(false).
								Location location = locationManager.getLastKnownLocation("gps");
								if (location != null) {
									long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
									long time = location.getElapsedRealtimeNanos();
									if (elapsedRealtimeNanos - time > 3000000000L) {
										activity.showWaitingState(false);
									}
								}
							} else {
								// Same scale as the GNSS path: six satellites would read 100, but
								// the display caps at 99; e.g. 4 satellites read 66.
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
										s2 = s.replace("\n", " ");
									}
									textView2.setText(s2);
								} else {
									Checks.throwUninitialized("waiting");
									throw null;
								}
							}
							// The stats text takes count and percent as strings; in landscape its
							// lines are joined with " | ".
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
						Checks.throwUninitialized("location");
						throw null;
					}
					// With neither flag set, event 4 runs only the stale-fix check.
					LocationManager locationManager = activity.locationManager;
					if (locationManager != null) {
						Location location = locationManager.getLastKnownLocation("gps");
						if (location != null) {
							long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
							long time = location.getElapsedRealtimeNanos();
							if (elapsedRealtimeNanos - time > 3000000000L) {
								activity.showWaitingState(false);
							}
						}
					} else {
						Checks.throwUninitialized("location");
						throw null;
					}
				} else {
					activity.showWaitingState(false);
				}
			} else {
				// Posted 15,000 ms later with mode 29, whereas the GNSS start callback uses mode
				// 28 with the same delay.
				activity.handler.postDelayed(new MainActivityTask(activity, 29), 15000L);
			}
		}
	}
}
