/*
 * Backs a list of audio choices on the settings screen. The adapter reports the size of items,
 * returns items by position, and builds each row from the list3 layout. Row 0 reads as audio off
 * and every other row as a numbered audio entry.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;
import runtime.Checks;

import java.util.List;

public final class AudioListAdapter extends BaseAdapter {
    public final SettingsActivity activity;
    public final List<Integer> items;

    public AudioListAdapter(List<Integer> list, SettingsActivity settingsActivity) {
        this.items = list;
        this.activity = settingsActivity;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        List<Integer> list = this.items;
        // Out-of-range positions, negative or at least the list size, yield null rather than
        // throwing.
        return (Integer) (position >= 0 && position < list.size() ? list.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Checks.checkNotNullParameter(parent, "parent");
        SettingsActivity settingsActivity = this.activity;
        // convertView is reused when supplied, so both the text and the icon are set on every call
        // below; otherwise a recycled row would keep a previous row's content.
        if (convertView == null) {
            convertView = settingsActivity.getLayoutInflater().inflate(R.layout.list3, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview1);
        TextView textView = (TextView) convertView.findViewById(R.id.textview1);
        if (position == 0) {
            textView.setText(settingsActivity.getString(R.string.audioOff));
            imageView.setImageResource(R.drawable.volume_off_24px);
        } else {
            // The label number is the row position, not the Integer stored in items; for example
            // position 3 reads as the audio string followed by " 3".
            textView.setText(settingsActivity.getString(R.string.audio) + " " + position);
            imageView.setImageResource(R.drawable.music_note_24px);
        }
        return convertView;
    }
}
