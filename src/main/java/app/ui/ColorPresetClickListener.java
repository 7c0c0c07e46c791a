/*
 * Handles a click on a preset swatch at a fixed position. It copies that entry of the picker's
 * presetColors into originalColor, then calls notifyDataSetChanged so the adapter's views are
 * rebuilt from the new colour.
 */
package app.ui;

import android.view.View;

/* click listener selecting a preset swatch */
public final class ColorPresetClickListener implements View.OnClickListener {

    public final ResourceAdapter adapter;
    public final int position;

    public ColorPresetClickListener(ResourceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ResourceAdapter holder = adapter;
        ColorPickerDialog owner = (ColorPickerDialog) holder.owner;
        owner.originalColor = owner.presetColors[position];
        holder.notifyDataSetChanged();
    }
}
