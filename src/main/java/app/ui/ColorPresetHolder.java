package app.ui;

import android.view.View;

/* holds the color picker together with one of its views */
public final class ColorPresetHolder implements ColorViewBinder {

    /**
     * Pairs the picker with one view and has no behaviour of its own.
     */
    public final ColorPickerDialog owner;
    public final View view;

    public ColorPresetHolder(ColorPickerDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
