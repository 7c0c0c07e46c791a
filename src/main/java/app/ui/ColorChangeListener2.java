package app.ui;

/** Receives the colour confirmed in the colour picker. */
public interface ColorChangeListener2 {

	void onColorChanged(int colour);
}
