package app.ui

import android.animation.ValueAnimator
import com.evdevel.gps.MainActivity
import kotlin.math.roundToInt

/**
 * Listener for speed animation updates.
 *
 * This class handles the animation of the speedometer value when the speed changes.
 * It updates the digital speed display.
 */
class SpeedAnimationListener(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {

	/**
	 * Method called on each frame of the animation.
	 *
	 * @param updatedAnimation The animation that was updated
	 */
	override fun onAnimationUpdate(updatedAnimation: ValueAnimator) {

		// Only panel mode 0 updates the digital readout; other modes ignore animation frames.
		if (activity.editMode == 0) {
			activity.speedDigital.text = String.format(activity.digitalFormat, (updatedAnimation.getAnimatedValue() as Float).roundToInt())
			if (activity.universal) {
				// The value is converted as miles per hour (1.609344 km per mile): 60 shows as "
				// 97 km/h", padded to three digits.
				activity.digitalUnit.text = activity.speedUnit + '\n' + String.format("%3d", (updatedAnimation.getAnimatedValue() as Float * 1.609344f).roundToInt()) + " km/h"
			}
		}

	}

}
