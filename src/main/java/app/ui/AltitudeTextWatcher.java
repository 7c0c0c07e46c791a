/*
 * Parses an integer from the first capture group of a regex match in the edited text, subtracts a
 * fixed offset, writes the result into a shared DoubleRef cell and shows it on a label. The label
 * can also show the integer typed in a second EditText. Only onTextChanged does any work; the
 * other two callbacks are empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;

import kotlin.jvm.internal.Ref;
import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class AltitudeTextWatcher implements TextWatcher {
    public final Ref.DoubleRef sink;
    public final TextView label;
    public final EditText editor;
    public final Regex source;
    public final MainActivity activity;
    public final double offset;

    public AltitudeTextWatcher(Regex searchIndex, Ref.DoubleRef doubleCell, double d,
                               TextView textView, MainActivity mainActivity, EditText editText) {
        this.source = searchIndex;
        this.sink = doubleCell;
        this.offset = d;
        this.label = textView;
        this.activity = mainActivity;
        this.editor = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Integer intMatch;
        // The search starts at index 0. Group 1 is null when it took no part in the match, and
        // toIntOrNull gives null for text such as "12a" or a number outside int range.
        MatchResult matchResult = this.source.find(String.valueOf(charSequence), 0);
        if (matchResult != null) {
            MatchGroup headerResult = matchResult.getGroups().get(1);
            intMatch = (headerResult != null ? StringsKt.toIntOrNull(headerResult.getValue()) : null);
        } else {
            intMatch = null;
        }
        // Without a parsable number, both the cell and the label keep their previous values.
        if (intMatch == null) {
            return;
        }
        // The cell keeps the full double, while the label truncates toward zero: 120 with offset
        // 0.5 stores 119.5 but shows 119. The Ref is held by reference, so its creator sees the
        // new value.
        double D = intMatch.intValue() - this.offset;
        this.sink.element = D;
        int D_rounded = (int) D;
        MainActivity mainActivity = this.activity;
        String text = mainActivity.altSuffix;
        String text2 = this.editor.getText().toString();
        Integer text2Int = StringsKt.toIntOrNull(text2);
        String formatted;
        // Editor text "95" appends " → 95" plus altSuffix, while empty or non-numeric editor text
        // appends nothing.
        if (text2Int != null) {
            formatted = " \u2192 " + text2Int.intValue() + mainActivity.altSuffix;
        } else {
            formatted = "";
        }
        String fullStr = "Alt. " + D_rounded + text + formatted;
        this.label.setText(fullStr);
    }
}
