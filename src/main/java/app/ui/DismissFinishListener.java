package app.ui;

import com.evdevel.gps.MainActivity;

/** Dialog dismiss: clears the dialog reference and finishes the activity. */
public final class DismissFinishListener implements android.content.DialogInterface.OnDismissListener {
    private final MainActivity activity;
    public DismissFinishListener(MainActivity activity) { this.activity = activity; }
    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        activity.gpsDialog = null;
        activity.finish();
    }
}
