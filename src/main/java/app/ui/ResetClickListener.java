package app.ui;

import android.view.View;

import com.evdevel.gps.MainActivity;

public final class ResetClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final RowState row;

    public ResetClickListener(MainActivity activity, RowState row) {
        this.activity = activity;
        this.row = row;
    }

    /**
     * Always consumes the long press. The row's detail action runs and the quick menu hides only
     * while backPressedCallback is enabled.
     */
    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.backPressedCallback.isEnabled()) {
            row.detail.invoke();
            mainActivity.hideQuickMenu(null, false);
        }
        return true;
    }
}
