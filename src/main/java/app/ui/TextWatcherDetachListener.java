/*
 * Detaches the altitude text watcher from its text view when the dialog closes.
 */
package app.ui;

/** dialog dismiss: detach the altitude text watcher from the dialog input. */
public final class TextWatcherDetachListener implements android.content.DialogInterface.OnDismissListener {
    private final android.widget.TextView textView;
    private final AltitudeTextWatcher watcher;
    public TextWatcherDetachListener(android.widget.TextView textView, AltitudeTextWatcher watcher) {
        this.textView = textView;
        this.watcher = watcher;
    }
    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        // Removes the watcher only; the text itself is left unchanged.
        textView.removeTextChangedListener(watcher);
    }
}
