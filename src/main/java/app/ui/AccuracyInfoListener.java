/*
 * Shows an alert dialog on click, built from the settings activity's shared dialogBuilder. The
 * kind given at construction picks the content. Kind 0 titles the dialog with the warning string
 * and joins the warning help with the speed-accuracy text. Any other kind titles it with the
 * accuracy string and shows the speed-accuracy text alone. Each branch sets title and message on
 * the same builder, then creates and shows a new dialog from it.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import runtime.Checks;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

/* click listener showing the warning or the accuracy info dialog */
public final class AccuracyInfoListener implements View.OnClickListener {

    /**
     * 0 selects the warning dialog; every other value selects the accuracy dialog.
     */
    public final int kind;
    public final SettingsActivity activity;

    public AccuracyInfoListener(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity act;
        String detail;
        switch (kind) {
            case 0:
                act = activity;
                AlertDialog.Builder dialog = act.dialogBuilder;
                // dialogBuilder must be set before any click. If throwUninitialized returns, throw
                // null still raises a NullPointerException, so no later step runs on a null
                // builder.
                if (dialog == null) {
                    Checks.throwUninitialized("d");
                    throw null;
                }
                dialog.setTitle(act.getString(R.string.showWarning));
                SettingsActivity act2 = activity;
                AlertDialog.Builder dialog2 = act2.dialogBuilder;
                if (dialog2 == null) {
                    Checks.throwUninitialized("d");
                    throw null;
                }
                // The two newlines leave one empty line between the parts: the warning help, a
                // blank line, then the speed-accuracy text.
                detail = act2.getString(R.string.showWarningHelp) + "\n\n" + act2.getString(R.string.speedAccuracyInfo);
                dialog2.setMessage(detail);
                AlertDialog.Builder dialog3 = activity.dialogBuilder;
                if (dialog3 == null) {
                    Checks.throwUninitialized("d");
                    throw null;
                }
                // The builder is shared and reused, so title and message must both be set before
                // create(). Each click overwrites whatever an earlier click left on it.
                AlertDialog alert = dialog3.create();
                alert.show();
                break;
            default:
                act = activity;
                AlertDialog.Builder dialog4 = act.dialogBuilder;
                if (dialog4 == null) {
                    Checks.throwUninitialized("d");
                    throw null;
                }
                dialog4.setTitle(act.getString(R.string.showAccuracy));
                SettingsActivity act3 = activity;
                AlertDialog.Builder dialog5 = act3.dialogBuilder;
                if (dialog5 == null) {
                    Checks.throwUninitialized("d");
                    throw null;
                }
                detail = act3.getString(R.string.speedAccuracyInfo);
                dialog5.setMessage(detail);
                AlertDialog.Builder dialog6 = activity.dialogBuilder;
                if (dialog6 == null) {
                    Checks.throwUninitialized("d");
                    throw null;
                }
                AlertDialog alert2 = dialog6.create();
                alert2.show();
                break;
        }
    }
}
