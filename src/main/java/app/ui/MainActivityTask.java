/*
 * Runs one of several small main-screen UI actions chosen by an integer id, so one Runnable type
 * can be posted to a handler or used as an animation end action. Each run reads and writes fields
 * of the shared MainActivity: it hides views, resets values, restyles quick-settings tiles, cycles
 * the screen orientation and starts animations. Some ids chain: 4 ends by running 9, and 5 starts
 * the sequence 8, 12, 20, 23, 24 posted through the activity's handler. When a needed view field
 * is null, the branch passes that field's name to Checks.throwUninitialized and then throws.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;
import runtime.Checks;

/**
 * Runnable that performs one of several UI actions on the main screen, selected by {@code actionId}.
 */
public final class MainActivityTask implements Runnable {

    /**
     * Selects the action in run. Ids 0 to 28 each have a case, and any other value falls to
     * default, which behaves like 28.
     */
    public final int actionId;
    public final MainActivity activity;

    /**
     * The activity is held strongly until the task runs, including while it waits in a delayed
     * post.
     */
    public MainActivityTask(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.actionId) {
            case 0:
                mainActivity.layoutQuickSettings();
                return;
            case 1:
                View rotateView = mainActivity.imageView2;
                if (rotateView != null) {
                    // Turns imageView2 back to 0 degrees over one second with a decelerating
                    // curve; a ViewPropertyAnimator starts on its own, so no start call follows.
                    rotateView.animate().rotation(0.0f).setDuration(1000L).setInterpolator(new DecelerateInterpolator(1.5f));
                    return;
                } else {
                    Checks.throwUninitialized("imageview2");
                    throw null;
                }
            case 2:
                View view = mainActivity.loadingBg;
                if (view != null) {
                    // 8 is View.GONE, so loadingBg is hidden and also stops taking layout space.
                    view.setVisibility(8);
                    return;
                } else {
                    Checks.throwUninitialized("loadingBg");
                    throw null;
                }
            case 3:
                mainActivity.gForcePeak = 0.0d;
                return;
            case 4:
                // Only the analog dial without the compass view sweeps the pointer. It turns to
                // 270 degrees in one second, then task 9 runs as the end action and returns it to
                // 0 if no fix has arrived yet.
                if (mainActivity.analogDial && !mainActivity.compassView) {
                    View pointerView = mainActivity.pointerImage;
                    if (pointerView != null) {
                        pointerView.animate().rotation(270.0f).setDuration(1000L).withEndAction(new MainActivityTask(mainActivity, 9));
                        return;
                    } else {
                        Checks.throwUninitialized("pointer");
                        throw null;
                    }
                }
                return;
            case 5:
                // Signal icon animation: 1 -> 2 -> 3 -> 2 -> 1 -> 0, one step every 200 ms
                if (mainActivity.showAccuracy) {
                    // Only this first step checks showAccuracy. Once started, steps 8, 12, 20, 23
                    // and 24 run unconditionally, and the chain ends on signal_0 1000 ms after
                    // this post.
                    ImageView signal = mainActivity.signalIcon;
                    if (signal != null) {
                        signal.setImageResource(R.drawable.signal_1);
                    } else {
                        Checks.throwUninitialized("signal");
                        throw null;
                    }
                    // Step 8 is posted through the activity's handler 200 ms later, so it runs on
                    // that handler's thread after this run has returned.
                    mainActivity.handler.postDelayed(new MainActivityTask(mainActivity, 8), 200L);
                    return;
                }
                return;
            case 6:
                View view2 = mainActivity.background;
                if (view2 != null) {
                    // 4 is View.INVISIBLE, so background keeps its layout space, while
                    // locationText2 below uses GONE and collapses.
                    view2.setVisibility(4);
                } else {
                    Checks.throwUninitialized("background");
                    throw null;
                }
                View view3 = mainActivity.locationText2;
                if (view3 != null) {
                    view3.setVisibility(8);
                    return;
                } else {
                    Checks.throwUninitialized("location_text2");
                    throw null;
                }
            case 7:
                View view4 = mainActivity.megaDigital;
                if (view4 != null) {
                    // The layout-change listener is removed before hiding, so layout changes of
                    // the hidden view no longer trigger it.
                    view4.removeOnLayoutChangeListener(mainActivity.layoutChangeListener);
                    View view5 = mainActivity.megaDigital;
                    if (view5 != null) {
                        view5.setVisibility(8);
                        return;
                    } else {
                        Checks.throwUninitialized("mega_digital");
                        throw null;
                    }
                }
                Checks.throwUninitialized("mega_digital");
                throw null;
            case 8:
                ImageView signal2 = mainActivity.signalIcon;
                if (signal2 != null) {
                    signal2.setImageResource(R.drawable.signal_2);
                } else {
                    Checks.throwUninitialized("signal");
                    throw null;
                }
                mainActivity.handler.postDelayed(new MainActivityTask(mainActivity, 12), 200L);
                return;
            case 9:
                // Runs as the end action of case 4. While fixCount is still 0 the pointer rotates
                // back to 0 over one second; otherwise it stays where the sweep left it.
                if (mainActivity.fixCount == 0) {
                    View pointerView2 = mainActivity.pointerImage;
                    if (pointerView2 != null) {
                        pointerView2.animate().rotation(0.0f).setDuration(1000L);
                        return;
                    } else {
                        Checks.throwUninitialized("pointer");
                        throw null;
                    }
                }
                return;
            case 10:
                // Places megaDigital vertically. With the HUD on it sits at offset 0; otherwise it
                // moves up by the top bar's height, for example to -120 px when topBar is 120 px
                // tall. Case 11 uses the opposite pairing.
                View view6 = mainActivity.megaDigital;
                if (view6 == null) {
                    Checks.throwUninitialized("mega_digital");
                    throw null;
                } else if (mainActivity.hudEnabled) {
                    view6.setTranslationY(0.0f);
                    return;
                } else {
                    View view7 = mainActivity.topBar;
                    if (view7 != null) {
                        view6.setTranslationY(-view7.getHeight());
                        return;
                    } else {
                        Checks.throwUninitialized("topbar");
                        throw null;
                    }
                }
            case 11:
                // Mirror of case 10: with the HUD on, megaDigital moves down by the top bar's
                // height, for example +120 px, and with the HUD off it sits at 0.
                View view8 = mainActivity.megaDigital;
                if (view8 == null) {
                    Checks.throwUninitialized("mega_digital");
                    throw null;
                } else if (mainActivity.hudEnabled) {
                    View view9 = mainActivity.topBar;
                    if (view9 != null) {
                        view8.setTranslationY(view9.getHeight());
                        return;
                    } else {
                        Checks.throwUninitialized("topbar");
                        throw null;
                    }
                } else {
                    view8.setTranslationY(0.0f);
                    return;
                }
            case 12:
                ImageView signal3 = mainActivity.signalIcon;
                if (signal3 != null) {
                    signal3.setImageResource(R.drawable.signal_3);
                } else {
                    Checks.throwUninitialized("signal");
                    throw null;
                }
                mainActivity.handler.postDelayed(new MainActivityTask(mainActivity, 20), 200L);
                return;
            case 13:
                // Hides the quick menu background. On API 23 and later it then clears the selected
                // state of every tile's text view, which case 15 sets back to true.
                View view10 = mainActivity.quickMenuBg;
                if (view10 != null) {
                    view10.setVisibility(8);
                } else {
                    Checks.throwUninitialized("quickMenuBg");
                    throw null;
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    ViewGroup viewGroup = mainActivity.grid;
                    if (viewGroup != null) {
                        int childCount = viewGroup.getChildCount();
                        // mainActivity.grid is read again on every iteration, and children without
                        // an R.id.text view are skipped.
                        for (int i2 = 0; i2 < childCount; i2++) {
                            ViewGroup viewGroup2 = mainActivity.grid;
                            if (viewGroup2 != null) {
                                View childAt = viewGroup2.getChildAt(i2);
                                if (childAt != null) {
                                    TextView textView = (TextView) childAt.findViewById(R.id.text);
                                    if (textView != null) {
                                        textView.setSelected(false);
                                    }
                                }
                            } else {
                                Checks.throwUninitialized("grid");
                                throw null;
                            }
                        }
                        return;
                    }
                    Checks.throwUninitialized("grid");
                    throw null;
                }
                return;
            case 14:
                // The pending hide action is run and then the field is cleared, so a second post
                // of id 14 does nothing until hideRunnable is assigned again.
                Runnable mainActivityTask = mainActivity.hideRunnable;
                if (mainActivityTask != null) {
                    mainActivityTask.run();
                    mainActivity.hideRunnable = null;
                    return;
                }
                return;
            case 15:
                ViewGroup viewGroup3 = mainActivity.grid;
                if (viewGroup3 != null) {
                    // Tile indices are fixed: 3 reflects whether speedLimit is set, 1 reflects
                    // megaMode and 0 reflects hudEnabled. The grid's child order must match.
                    View childAt2 = viewGroup3.getChildAt(3);
                    if (childAt2 != null) {
                        Double speedLimit = mainActivity.speedLimit;
                        // Both style flags use the same condition, a non-null speedLimit; with
                        // speedLimit null the tile is styled as off.
                        mainActivity.styleQuickSettingTile(childAt2, speedLimit != null, speedLimit != null);
                    }
                    ViewGroup viewGroup4 = mainActivity.grid;
                    if (viewGroup4 != null) {
                        View childAt3 = viewGroup4.getChildAt(1);
                        if (childAt3 != null) {
                            boolean bool = mainActivity.megaMode;
                            mainActivity.styleQuickSettingTile(childAt3, bool, bool);
                        }
                        ViewGroup viewGroup5 = mainActivity.grid;
                        if (viewGroup5 != null) {
                            View childAt4 = viewGroup5.getChildAt(0);
                            if (childAt4 != null) {
                                boolean bool2 = mainActivity.hudEnabled;
                                mainActivity.styleQuickSettingTile(childAt4, bool2, bool2);
                            }
                            // On API 23 and later every tile's text view is marked selected, the
                            // counterpart of case 13.
                            if (Build.VERSION.SDK_INT >= 23) {
                                ViewGroup viewGroup6 = mainActivity.grid;
                                if (viewGroup6 != null) {
                                    int childCount2 = viewGroup6.getChildCount();
                                    for (int i3 = 0; i3 < childCount2; i3++) {
                                        ViewGroup viewGroup7 = mainActivity.grid;
                                        if (viewGroup7 != null) {
                                            View childAt5 = viewGroup7.getChildAt(i3);
                                            if (childAt5 != null) {
                                                TextView textView2 = (TextView) childAt5.findViewById(R.id.text);
                                                if (textView2 != null) {
                                                    textView2.setSelected(true);
                                                }
                                            }
                                        } else {
                                            Checks.throwUninitialized("grid");
                                            throw null;
                                        }
                                    }
                                    return;
                                }
                                Checks.throwUninitialized("grid");
                                throw null;
                            }
                            return;
                        }
                        Checks.throwUninitialized("grid");
                        throw null;
                    }
                    Checks.throwUninitialized("grid");
                    throw null;
                }
                Checks.throwUninitialized("grid");
                throw null;
            case 16:
                mainActivity.firstTapArmed = false;
                return;
            case 17:
                View view11 = mainActivity.editorRow;
                if (view11 != null) {
                    // Hides the editor row and then restores full alpha, so the next time it is
                    // made visible it appears opaque whatever alpha it had before.
                    view11.setVisibility(8);
                    View view12 = mainActivity.editorRow;
                    if (view12 != null) {
                        view12.setAlpha(1.0f);
                        return;
                    } else {
                        Checks.throwUninitialized("editor");
                        throw null;
                    }
                } else {
                    Checks.throwUninitialized("editor");
                    throw null;
                }
            case 18:
                View view13 = mainActivity.loadingBg;
                if (view13 != null) {
                    view13.setVisibility(8);
                    return;
                } else {
                    Checks.throwUninitialized("loadingBg");
                    throw null;
                }
            case 19:
                // Cycle the screen orientation and remember the choice
                int requestedOrientation2 = mainActivity.getRequestedOrientation();
                // Values are ActivityInfo orientations: 0 landscape, 1 portrait, 8 reverse
                // landscape. Portrait goes to landscape, landscape to reverse landscape, and
                // reverse landscape back to portrait. Any other requested value goes to portrait
                // when landscape is true and to landscape otherwise.
                if (requestedOrientation2 == 0) {
                    mainActivity.setRequestedOrientation(8);
                } else if (requestedOrientation2 == 1) {
                    mainActivity.setRequestedOrientation(0);
                } else if (requestedOrientation2 == 8 || mainActivity.landscape) {
                    mainActivity.setRequestedOrientation(1);
                } else {
                    mainActivity.setRequestedOrientation(0);
                }
                SharedPreferences sharedPreferences = mainActivity.prefs;
                if (sharedPreferences != null) {
                    // Stores the value read back from the activity, the one just requested, under
                    // screenRotation; apply writes it asynchronously.
                    sharedPreferences.edit().putInt("screenRotation", mainActivity.getRequestedOrientation()).apply();
                    return;
                } else {
                    Checks.throwUninitialized("save");
                    throw null;
                }
            case 20:
                ImageView signal4 = mainActivity.signalIcon;
                if (signal4 != null) {
                    signal4.setImageResource(R.drawable.signal_2);
                } else {
                    Checks.throwUninitialized("signal");
                    throw null;
                }
                mainActivity.handler.postDelayed(new MainActivityTask(mainActivity, 23), 200L);
                return;
            case 21:
                // toggleHud runs first, so hudEnabled below is the new state. The layout starts at
                // -90 degrees about the X axis when the HUD is now on and at +90 when it is off,
                // then turns to 0 and to full alpha in 500 ms. Case 22 does the same about the Y
                // axis.
                mainActivity.toggleHud();
                View view14 = mainActivity.paddingLayout;
                if (view14 != null) {
                    view14.setRotationX(mainActivity.hudEnabled ? -90.0f : 90.0f);
                    View view15 = mainActivity.paddingLayout;
                    if (view15 != null) {
                        view15.animate().setInterpolator(new DecelerateInterpolator(1.5f)).rotationX(0.0f).alpha(1.0f).setDuration(500L);
                        return;
                    } else {
                        Checks.throwUninitialized("padding");
                        throw null;
                    }
                } else {
                    Checks.throwUninitialized("padding");
                    throw null;
                }
            case 22:
                mainActivity.toggleHud();
                View view16 = mainActivity.paddingLayout;
                if (view16 != null) {
                    view16.setRotationY(mainActivity.hudEnabled ? -90.0f : 90.0f);
                    View view17 = mainActivity.paddingLayout;
                    if (view17 != null) {
                        view17.animate().setInterpolator(new DecelerateInterpolator(1.5f)).rotationY(0.0f).alpha(1.0f).setDuration(500L);
                        return;
                    } else {
                        Checks.throwUninitialized("padding");
                        throw null;
                    }
                } else {
                    Checks.throwUninitialized("padding");
                    throw null;
                }
            case 23:
                ImageView signal5 = mainActivity.signalIcon;
                if (signal5 != null) {
                    signal5.setImageResource(R.drawable.signal_1);
                } else {
                    Checks.throwUninitialized("signal");
                    throw null;
                }
                mainActivity.handler.postDelayed(new MainActivityTask(mainActivity, 24), 200L);
                return;
            case 24:
                ImageView signal6 = mainActivity.signalIcon;
                if (signal6 != null) {
                    // Last step of the signal chain: nothing further is posted, so the icon stays
                    // at signal_0.
                    signal6.setImageResource(R.drawable.signal_0);
                    return;
                } else {
                    Checks.throwUninitialized("signal");
                    throw null;
                }
            case 25:
                View view18 = mainActivity.activeLimitContainer;
                if (view18 != null) {
                    // Unlike most cases, a null activeLimitContainer is skipped without error,
                    // here and in case 26. Otherwise the view is faded to full alpha over 250 ms.
                    ViewPropertyAnimator animate = view18.animate();
                    if (animate != null) {
                        ViewPropertyAnimator alphaAnimator = animate.alpha(1.0f);
                        if (alphaAnimator != null) {
                            alphaAnimator.setDuration(250L);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 26:
                View view19 = mainActivity.activeLimitContainer;
                if (view19 != null) {
                    // Sets full alpha at once, with no animation.
                    view19.setAlpha(1.0f);
                    return;
                }
                return;
            case 27:
                View view20 = mainActivity.loadingBg;
                if (view20 != null) {
                    view20.setVisibility(8);
                    return;
                } else {
                    Checks.throwUninitialized("loadingBg");
                    throw null;
                }
            case 28:
                // The please-wait view is shown only while fixCount is 0. It is made visible (0 is
                // View.VISIBLE) before its alpha is animated to 1 over one second, because an
                // alpha change on a hidden view would not be seen.
                if (mainActivity.fixCount == 0) {
                    View view21 = mainActivity.pleaseWait;
                    if (view21 != null) {
                        view21.setVisibility(0);
                    } else {
                        Checks.throwUninitialized("plsWait");
                        throw null;
                    }
                    View view22 = mainActivity.pleaseWait;
                    if (view22 != null) {
                        view22.animate().alpha(1.0f).setDuration(1000L);
                        return;
                    } else {
                        Checks.throwUninitialized("plsWait");
                        throw null;
                    }
                }
                return;
            default:
                // Every id without its own case takes this path, which does the same as case 28.
                if (mainActivity.fixCount == 0) {
                    View view23 = mainActivity.pleaseWait;
                    if (view23 != null) {
                        view23.setVisibility(0);
                    } else {
                        Checks.throwUninitialized("plsWait");
                        throw null;
                    }
                    View view24 = mainActivity.pleaseWait;
                    if (view24 != null) {
                        view24.animate().alpha(1.0f).setDuration(1000L);
                        return;
                    } else {
                        Checks.throwUninitialized("plsWait");
                        throw null;
                    }
                }
                return;
        }
    }
}
