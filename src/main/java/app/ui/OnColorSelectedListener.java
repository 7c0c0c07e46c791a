/*
 * Called by ColorWheelView.report after every touch and brightness change.
 */
package app.ui;

/** Receives each colour picked on a ColorWheelView. */
public interface OnColorSelectedListener {

	void onColorSelected(int colour);
}
