/*
 * Single-method callback, so a lambda can take the confirmed colour int.
 */
package app.ui;

/** Receives the colour confirmed in the colour picker. */
public interface OnColorChangedListener {

	void onColorChanged(int colour);
}
