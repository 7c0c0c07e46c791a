package androidx.activity;

import android.animation.Animator;

/** Runs a step on a held object: code 2 starts an Animator, any other code runs a Runnable. */
public final class i_2 implements Runnable {

	public final int code;
	public final Object target;

	public i_2(int code, Object target) {
		this.code = code;
		this.target = target;
	}

	@Override
	public void run() {
		if (code == 2) {
			((Animator) target).start();
		} else {
			((Runnable) target).run();
		}
	}
}
