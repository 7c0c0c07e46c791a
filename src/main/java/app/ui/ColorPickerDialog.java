/*
 * Builds and shows a colour choice dialog for a colour button. The button's current background
 * colour becomes originalColor. The dialog body is either a grid of the seven preset colours, when
 * that colour is one of them, or a colour wheel with a brightness bar. show must come first,
 * because it creates the builder and sets originalColor, and initWheelView and presentDialog both
 * read these. The OK and neutral buttons get DialogActionListener objects, and customWheel records
 * which body is showing.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;

import com.evdevel.gps.ColorWheelView;
import com.evdevel.gps.R;

public final class ColorPickerDialog {
    /**
     * Presets are opaque ARGB values; the preset grid draws one tile per entry.
     */
    public int[] presetColors = new int[] {
            0xFFFFFFFF,
            0xFFF44336,
            0xFFFF9800,
            0xFFFFEB3B,
            0xFF1CE05B,
            0xFF18FFFF,
            0xFF00B0FF
    };

    public OnColorChangedListener callback;
    public AlertDialog.Builder builder;

    public String label;
    public View dialogView;
    public int originalColor;
    public boolean customWheel;

    public final void presentDialog() {
        // The padding is set in pixels on whichever body view the show path inflated.
        dialogView.setPadding(50, 50, 50, 50);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog returns its buttons only after the dialog has been created, so the colouring
        // has to follow show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.CYAN);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.WHITE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
    }

    public final void initWheelView(final Activity activity) {
        dialogView = android.view.View.inflate(activity, R.layout.color_dialog, null);

        ColorWheelView ledGreen = (ColorWheelView) dialogView.findViewById(R.id.colorWheel);

        SeekBar ledBlue = (SeekBar) dialogView.findViewById(R.id.seekbar1);

        View ledRed = dialogView.findViewById(R.id.color1);

        View ledGreenView = dialogView.findViewById(R.id.color2);

        // Both swatches start at the original colour; color2 goes to the wheel's selection
        // listener.
        ledRed.setBackgroundColor(this.originalColor);
        ledGreenView.setBackgroundColor(this.originalColor);

        // Bar progress p sets the wheel's brightness to p / 20, so p = 20 gives 1.0.
        ledBlue.setOnSeekBarChangeListener(new ScaleSeekBarListener(ledGreen, 0));

        ledGreen.setOnColorSelectedListener(new ColorPresetHolder(this, ledGreenView));

        this.customWheel = true;
    }

    public final void show(final Activity activity, String title, Button oldColor) {
        this.builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog));

        this.builder.setTitle(title);
        // The button's background must be a ColorDrawable, or this cast throws ClassCastException.
        this.originalColor = ((ColorDrawable) oldColor.getBackground()).getColor();

        this.builder.setNegativeButton(android.R.string.cancel, null);
        this.builder.setNeutralButton("⇌", new DialogActionListener(this, activity, 0));
        this.builder.setPositiveButton(android.R.string.ok,
                new DialogActionListener(this, oldColor, 1));

        // a preset colour opens the preset grid, any other colour opens the colour wheel
        boolean matchingColor = false;
        // An exact ARGB match is needed, so a colour that differs from a preset only in alpha
        // opens the wheel.
        for (int preset : presetColors) {
            if (preset == this.originalColor) {
                matchingColor = true;
                break;
            }
        }
        if (matchingColor) {
            this.dialogView = android.view.View.inflate(activity,
                    R.layout.color_presets, null);
            GridView colorGrid = (GridView) dialogView.findViewById(R.id.colorGrid);
            // Mode 0 makes the adapter draw this dialog's presetColors.
            colorGrid.setAdapter(new ResourceAdapter(0, this));
            this.customWheel = false;
        } else {
            this.initWheelView(activity);
        }
        this.presentDialog();
    }
}
