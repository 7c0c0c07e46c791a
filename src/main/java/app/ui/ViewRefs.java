package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/* holder for a view with its icon and label */
public final class ViewRefs {
    /**
     * A plain mutable holder; any field stays null until it is assigned.
     */
    public View bg;
    public ImageView ledRed;
    public TextView labelView;
}
