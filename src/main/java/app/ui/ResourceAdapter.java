/*
 * Feeds adapter views, with the mode chosen at construction deciding how owner is cast. In mode 0,
 * owner is a ColorPickerDialog: its presetColors give the count and the items, and each tile is a
 * rounded swatch. The tile matching the dialog's original colour gets a shaded overlay, and every
 * tile gets a click listener for its position. In other modes, owner is a SettingsActivity:
 * iconIds give the items, and each view is an ImageView tinted with the activity's
 * iconColorFilter. Only mode 1 builds its own drop-down view; other modes fall back to
 * BaseAdapter's default.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

import java.util.Objects;

/**
 * Adapter with two modes: mode 0 shows the preset colour tiles of a {@link ColorPickerDialog},
 * any other mode shows the icon images of a {@link SettingsActivity}.
 */
public final class ResourceAdapter extends BaseAdapter {
    /**
     * Mode fixes the runtime type owner must have; a mismatch throws ClassCastException on the
     * first call.
     */
    public final int mode;
    public final Object owner;

    public ResourceAdapter(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override public int getCount() {
        switch (this.mode) {
            case 0: return ((ColorPickerDialog) this.owner).presetColors.length;
            // Every non-zero mode counts icons.
            default: return ((SettingsActivity) this.owner).iconIds.length;
        }
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 1: {
                // Only an ImageView can be reused; any other recycled view is dropped and a new
                // one built.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : null;
                SettingsActivity activity = (SettingsActivity) this.owner;
                if (image == null) {
                    image = new ImageView(activity.getApplicationContext());
                    // Drop-down rows are full width (-1 is MATCH_PARENT) and 1.5 times maxHeightPx
                    // tall: 100 px gives 150 px.
                    image.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (activity.maxHeightPx * 1.5)));
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // Below API 26 manager stays null and the condition below fails, so those devices
                // always decode a bitmap.
                ActivityManager manager = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    Object systemService = activity.getSystemService("activity");
                    if (systemService instanceof ActivityManager) {
                        manager = (ActivityManager) systemService;
                    }
                }
                // On API 26 and later, a missing ActivityManager counts as not low-RAM, so the
                // resource is set directly.
                if (Build.VERSION.SDK_INT >= 26 && (manager == null || !manager.isLowRamDevice())) {
                    image.setImageResource(activity.iconIds[position]);
                } else {
                    // older or low-RAM devices get the icon as a decoded bitmap
                    Resources resources = activity.getResources();
                    image.setImageBitmap(ResourceHelper.decodeSampledBitmap(activity.iconIds[position], 170, resources));
                }
                // The filter is set only when it differs from the current one, so a recycled view
                // that is already tinted is left alone.
                if (!Objects.equals(image.getColorFilter(), activity.iconColorFilter)) {
                    image.setColorFilter(activity.iconColorFilter);
                }
                return image;
            }
            default: return super.getDropDownView(position, convertView, parent);
        }
    }

    @Override public Object getItem(int position) {
        switch (this.mode) {
            case 0: return ((ColorPickerDialog) this.owner).presetColors[position];
            default: {
                int[] iconIds = ((SettingsActivity) this.owner).iconIds;
                // In icon mode, a position outside the array gives null; otherwise the resource id
                // is returned boxed.
                return position >= 0 && position < iconIds.length ? Integer.valueOf(iconIds[position]) : null;
            }
        }
    }

    @Override public long getItemId(int position) {
        switch (this.mode) {
            // Both modes use the position as the item id.
            case 0: return position;
            default: return (long) position;
        }
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Object owner = this.owner;
        switch (this.mode) {
            case 0: {
                ColorPickerDialog dialog = (ColorPickerDialog) owner;
                ViewRefs holder;
                // A tile is inflated only when no view is recycled; its three children are kept in
                // a ViewRefs tag so rebinding skips findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.color, parent, false);
                    holder = new ViewRefs();
                    holder.bg = convertView.findViewById(R.id.linear1);
                    holder.ledRed = (ImageView) convertView.findViewById(R.id.imageview1);
                    holder.labelView = (TextView) convertView.findViewById(R.id.txt);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewRefs) convertView.getTag();
                }
                // the last tile carries the dialog label, drawn in a brighter shade of its colour;
                // a recycled tile bound to another position loses it
                if (dialog.label != null && position == dialog.presetColors.length - 1) {
                    holder.labelView.setText(dialog.label);
                    int red = Color.red(dialog.presetColors[position]);
                    int green = Color.green(dialog.presetColors[position]);
                    int blue = Color.blue(dialog.presetColors[position]);
                    holder.labelView.setTextColor(Color.argb(255, red * 8, green * 8, blue * 8));
                } else {
                    holder.labelView.setText(null);
                }
                View roundedRectView = holder.bg;
                // Each bind builds a new drawable because the fill depends on the position; radius
                // 100 px and a zero-width stroke give a rounded, borderless tile.
                GradientDrawable drawable = new StyledGradientDrawable();
                int color = dialog.presetColors[position];
                float cornerRadius = (float) 100;
                drawable.setCornerRadius(cornerRadius);
                drawable.setStroke(0, 0);
                drawable.setColor(color);
                roundedRectView.setBackground(drawable);
                // Only the tile equal to the dialog's original colour shows the ledRed overlay, a
                // black fill at alpha 150. Other tiles hide it with GONE, which matters when views
                // are recycled.
                if (dialog.originalColor == dialog.presetColors[position]) {
                    View red = holder.ledRed;
                    GradientDrawable drawable4 = new StyledGradientDrawable();
                    int shade = Color.argb(150, 0, 0, 0);
                    drawable4.setCornerRadius(cornerRadius);
                    drawable4.setStroke(0, 0);
                    drawable4.setColor(shade);
                    red.setBackground(drawable4);
                    // 0 is View.VISIBLE.
                    holder.ledRed.setVisibility(0);
                } else {
                    holder.ledRed.setVisibility(View.GONE);
                }
                // A new listener on each bind ties clicks to this position, because a recycled
                // view may have held another one.
                convertView.setOnClickListener(new ColorPresetClickListener(this, position));
                return convertView;
            }

            default: {
                // Same as the mode 1 drop-down, except that rows are exactly maxHeightPx tall.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : null;
                SettingsActivity activity = (SettingsActivity) owner;
                if (image == null) {
                    image = new ImageView(activity.getApplicationContext());
                    image.setLayoutParams(new LinearLayout.LayoutParams(-1, activity.maxHeightPx));
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                ActivityManager manager = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    Object systemService = activity.getSystemService("activity");
                    if (systemService instanceof ActivityManager) {
                        manager = (ActivityManager) systemService;
                    }
                }
                if (Build.VERSION.SDK_INT >= 26 && (manager == null || !manager.isLowRamDevice())) {
                    image.setImageResource(activity.iconIds[position]);
                } else {
                    // older or low-RAM devices get the icon as a decoded bitmap
                    Resources resources = activity.getResources();
                    image.setImageBitmap(ResourceHelper.decodeSampledBitmap(activity.iconIds[position], 170, resources));
                }
                if (!Objects.equals(image.getColorFilter(), activity.iconColorFilter)) {
                    image.setColorFilter(activity.iconColorFilter);
                }
                return image;
            }
        }
    }

}
