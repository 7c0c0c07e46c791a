package app.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.evdevel.gps.SettingsActivity

/**
 * Slides and fades the mega notice with the animated value, dims the container as the notice
 * becomes visible, moves the view and shifts the options container's top padding.
 */
class NoticeSlideUpdater(
    private val activity: SettingsActivity,
    private val container: ViewGroup,
    private val view: View,
    private val offset: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must yield Int values. At 0 the notice sits one full height above its
        // place; at its height it rests.
        activity.megaNoticeView.translationY =
            (animator.animatedValue as Int).toFloat() - activity.megaNoticeView.height
        activity.megaNoticeView.alpha =
            (animator.animatedValue as Int).toFloat() / activity.megaNoticeView.height
        // The container dims from fully opaque to half, e.g. notice alpha 0.25 gives 0.875.
        container.alpha = 1f -  (activity.megaNoticeView.alpha / 2f)
        view.translationY = (animator.animatedValue as Int).toFloat()
        activity.optionsContainer.setPadding(
            activity.optionsContainer.paddingLeft,
            animator.animatedValue as Int + offset,
            activity.optionsContainer.paddingRight,
            activity.optionsContainer.paddingBottom
        )
    }
}
