/*
 * Turns off one of two display modes on click and collapses the notice. When mode.element is set,
 * the megaMode preference is removed and the container's children are made fully opaque. Then
 * either the container fades in with the HUD notice text, or the notice height animates to 0
 * through NoticeSlideUpdater, and mode.element is cleared. Otherwise the HUD preference is removed
 * and the height animates to 0 through NoticeFadeUpdater.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;
import runtime.Checks;
import util.PreferenceEditor;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;

/* click listener that turns off the mega or HUD mode and collapses its notice */
public final class ModeToggleListener implements View.OnClickListener {

    /**
     * mode.element selects the branch. When it is set, megaMode is turned off and element is reset to
     * false. Otherwise HUD is turned off and element is left as it is.
     */
    public final Ref.BooleanRef mode;
    public final SettingsActivity activity;
    public final ViewGroup container;
    public final boolean showNotice;
    public final TextView noticeText;
    public final View notice;
    public final int expandedHeight;

    public ModeToggleListener(Ref.BooleanRef mode, SettingsActivity activity, ViewGroup container, boolean showNotice, TextView noticeText, View notice, int expandedHeight) {
        this.mode = mode;
        this.activity = activity;
        this.container = container;
        this.showNotice = showNotice;
        this.noticeText = noticeText;
        this.notice = notice;
        this.expandedHeight = expandedHeight;
    }

    @Override
    public final void onClick(View view) {
        Ref.BooleanRef currentMode = mode;
        SettingsActivity act = activity;
        View noticeView = notice;
        int expanded = expandedHeight;
        if (currentMode.element) {
            SharedPreferences prefs = act.preferences;
            if (prefs == null) {
                Checks.throwUninitialized("save");
                throw null;
            }
            PreferenceEditor.remove(prefs, "megaMode");

            ViewGroup group = container;
            // Resets every child to alpha 1 while the container itself drops to 0.5. An empty
            // container skips the loop because lastIndex is -1.
            int lastIndex = group.getChildCount() - 1;
            if (lastIndex >= 0) {
                int swapIndex = 0;
                while (true) {
                    View child = group.getChildAt(swapIndex);
                    child.setAlpha(1.0f);
                    if (swapIndex == lastIndex) {
                        break;
                    }
                    swapIndex++;
                }
            }
            group.setAlpha(0.5f);

            // showNotice picks how the notice goes. When true, nothing animates the notice height;
            // the container only fades back to full opacity over 300 ms while the text changes.
            // When false, the notice shrinks instead.
            if (showNotice) {
                group.animate().alpha(1.0f).setDuration(300L);
                SettingsActivity actx = act;
                String modeText = actx.getString(R.string.HUDModeNotice);
                noticeText.setText(modeText);
            } else {
                View megaNotice = act.megaNoticeView;
                if (megaNotice == null) {
                    Checks.throwUninitialized("megaNotice");
                    throw null;
                }
                int currentHeight = megaNotice.getHeight();
                // The animator counts from the notice's current pixel height down to 0 over 300
                // ms, for example 240 to 0, and hands each frame to NoticeSlideUpdater.
                ValueAnimator anim = ValueAnimator.ofInt(currentHeight, 0);
                anim.setDuration(300L);
                anim.addUpdateListener(new NoticeSlideUpdater(act, group, noticeView, expanded));
                anim.start();
                anim.setInterpolator(new DecelerateInterpolator(1.5f));
            }
            // Cleared only on this path, so the next click takes the HUD branch unless the shared
            // reference is set true again.
            currentMode.element = false;
            return;
        }

        SettingsActivity acty = act;
        SharedPreferences prefs2 = acty.preferences;
        if (prefs2 == null) {
            Checks.throwUninitialized("save");
            throw null;
        }
        // The HUD path leaves mode.element unchanged and does not touch the container's alpha.
        PreferenceEditor.remove(prefs2, "HUD");

        View megaNotice = acty.megaNoticeView;
        if (megaNotice == null) {
            Checks.throwUninitialized("megaNotice");
            throw null;
        }
        int currentHeight = megaNotice.getHeight();
        ValueAnimator anim = ValueAnimator.ofInt(currentHeight, 0);
        anim.setDuration(300L);
        anim.addUpdateListener(new NoticeFadeUpdater(acty, noticeView, expanded));
        anim.start();
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
    }
}
