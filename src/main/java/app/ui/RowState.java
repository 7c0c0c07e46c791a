/*
 * Holds one row's fixed position, count, header and detail callbacks, plus a mutable checked
 * value. savedChecked starts as a copy of checked, so the starting value stays available after
 * checked changes.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public final class RowState {
    public final int position;
    public final int count;
    public final Function0 detail;
    public Boolean checked;
    public Boolean savedChecked;
    public final Function0 header;

    public RowState(int position, int count, Function0 header, Boolean checked,
                    Function0 detail, int flags) {
        // bit 0x20 of flags marks the detail argument as omitted
        if ((flags & 32) != 0) {
            detail = null;
        }
        this.position = position;
        this.count = count;
        this.header = header;
        this.checked = checked;
        this.detail = detail;
        this.savedChecked = checked;
    }
}
