package app.ui;

import android.view.View;

/* click listener that does nothing */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Attaching this keeps the view clickable while a click has no effect.
     */
    @Override
    public final void onClick(View v) {
    }
}
