package app.ui;

import android.view.View;

/* holds the color picker together with one of its views */
public final class ColorPresetHolder implements OnColorSelectedListener {

    /**
     * Pairs the picker with one view: a colour picked on the wheel becomes the picker's colour
     * and is shown on the view.
     */
    public final ColorPickerDialog owner;
    public final View view;

    public ColorPresetHolder(ColorPickerDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onColorSelected(int colour) {
        owner.originalColor = colour;
        view.setBackgroundColor(colour);
    }
}
