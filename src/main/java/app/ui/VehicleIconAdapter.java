/*
 * Supplies a fixed choice of two vehicle icons, a car at position 0 and a motorbike at 1, and
 * draws the closed view and the drop-down rows the same way.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;
import runtime.Checks;

public final class VehicleIconAdapter extends BaseAdapter {
    public final SettingsActivity activity;
    public final int itemHeight;

    public VehicleIconAdapter(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.itemHeight = i;
    }

    @Override
    public int getCount() {
        // Always two rows; getItem returns the position itself, so the items are 0 and 1.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        Checks.checkNotNullParameter(parent, "parent");
        return getView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView imageView;
        Checks.checkNotNullParameter(parent, "parent");
        // Only an ImageView is reused; any other recycled view is ignored and a new ImageView is
        // built below.
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
        } else {
            imageView = null;
        }
        if (imageView != null) {
            // Any non-zero position shows the motorbike icon.
            if (position != 0) {
                imageView.setImageResource(R.drawable.moto_icon_1);
            } else {
                imageView.setImageResource(R.drawable.car_icon_1);
            }
        }
        // New views fill the parent's width (-1 is MATCH_PARENT) and are itemHeight tall.
        if (imageView == null) {
            imageView = new ImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemHeight));
            // Padding is a tenth of the item height
            int i = this.itemHeight / 10;
            // itemHeight / 10 uses integer division: 120 px gives 12 px of padding on each side,
            // and heights below 10 give none.
            imageView.setPadding(i, i, i, i);
            if (position != 0) {
                imageView.setImageResource(R.drawable.moto_icon_1);
            } else {
                imageView.setImageResource(R.drawable.car_icon_1);
            }
        }
        return imageView;
    }
}
