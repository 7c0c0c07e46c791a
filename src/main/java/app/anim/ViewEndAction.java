/*
 * Runnable handed to an animation end action or a delayed post; its code, fixed at construction,
 * picks what happens to the view.
 */
package app.anim;

import android.view.View;

/**
 * A step on a view once an animation or a delay is over. Code 7 blinks the view to point it out;
 * every other code ends a collapse by leaving the view GONE.
 */
public final class ViewEndAction implements Runnable {

	public final View view;
	public final int code;

	public ViewEndAction(View view, int code) {
		this.view = view;
		this.code = code;
	}

	@Override
	public void run() {
		if (code == 7) {
			// Each half lasts 250 ms, and the blink ends at full opacity.
			view.animate().alpha(0.3f).setDuration(250L).withEndAction(() -> view.animate().alpha(1.0f).setDuration(250L));
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
