package app.ui

import android.animation.ValueAnimator
import android.view.View
import com.evdevel.gps.SettingsActivity

/**
 * Slides and fades the mega notice with the animated value, moves the view
 * and shifts the options container's top padding.
 */
class NoticeFadeUpdater(
    private val activity: SettingsActivity,
    private val view: View,
    private val offset: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        activity.megaNoticeView.translationY = (animator.animatedValue as Int)
            .toFloat() - activity.megaNoticeView.height
        // Alpha tracks how much of the notice has slid in: height 200 and value 50 give alpha 0.25
        // at translationY -150.
        activity.megaNoticeView.alpha = (animator.animatedValue as Int)
            .toFloat() / activity.megaNoticeView.height
        view.translationY = (animator.animatedValue as Int).toFloat()
        // Only the top padding follows the value; the other sides keep their current values.
        activity.optionsContainer.setPadding(
            activity.optionsContainer.paddingLeft,
            animator.animatedValue as Int + offset,
            activity.optionsContainer.paddingRight,
            activity.optionsContainer.paddingBottom
        )
    }
}
