package app.ui;

/** Receives each colour picked on a ColorWheelView. */
public interface ColorViewBinder {

	void onColorSelected(int colour);
}
