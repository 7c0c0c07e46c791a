/*
 * Supplies rows for choosing a typeface. The row count and the items come from a list of Integers,
 * but each row's look depends only on its position. Row 0 shows a single text view in
 * firstTypeface, and every other row shows a layout of text views in otherTypeface.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;
import runtime.Checks;

import java.util.List;

public final class TypefaceListAdapter extends BaseAdapter {
    public final SettingsActivity activity;
    public final Typeface firstTypeface;
    public final List<Integer> items;
    public final Typeface otherTypeface;

    public TypefaceListAdapter(List<Integer> list, SettingsActivity settingsActivity, Typeface typeface, Typeface typeface2) {
        this.items = list;
        this.activity = settingsActivity;
        this.firstTypeface = typeface;
        this.otherTypeface = typeface2;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        List<Integer> list = this.items;
        // Positions outside the list return null.
        return (Integer) (position >= 0 && position < list.size() ? list.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Checks.checkNotNullParameter(parent, "parent");
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.list1, parent, false);
        }
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linear13);
        TextView textView = (TextView) convertView.findViewById(R.id.digitotal);
        // Both branches set both visibilities, because a recycled convertView may come from the
        // other kind of row.
        if (position == 0) {
            linearLayout.setVisibility(8);
            textView.setVisibility(0);
            textView.setTypeface(this.firstTypeface);
        } else {
            textView.setVisibility(8);
            linearLayout.setVisibility(0);
            int childCount = linearLayout.getChildCount();
            // Only direct TextView children of linear13 get the typeface; other children and
            // nested views keep theirs.
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                TextView childText = childAt instanceof TextView ? (TextView) childAt : null;
                if (childText != null) {
                    childText.setTypeface(this.otherTypeface);
                }
            }
        }
        return convertView;
    }
}
