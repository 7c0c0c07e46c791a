/*
 * Dispatches taps on the main screen to MainActivity, choosing the action by the mode fixed at
 * construction, so one class serves many views. Each branch reads and writes MainActivity's view
 * fields, flags and counters directly, and persists choices in its SharedPreferences prefs under
 * keys such as accuracy_altmode, compassView, speedoScale, textScale, clockMode, pitchOffset,
 * rollOffset and limitUnit. Modes 1 and 2 pick a scale target while editMode is non-zero, mode 3
 * confirms the edit and mode 4 cancels it. Outside edit mode, mode 4 opens the quick menu and
 * enables the back callback. Modes 9 and the default act only while that callback is enabled.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdevel.gps.MainActivity;
import com.evdevel.gps.R;
import com.evdevel.gps.SettingsActivity;
import runtime.Checks;

/** Click listener for the main screen; the mode selects which view was clicked. */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Activity whose fields every branch reads and changes; it is fixed for the handler's
     * lifetime.
     */
    public final MainActivity activity;
    /**
     * Branch selector for onClick: 0 to 9 each have their own case, and any other value takes the
     * default case.
     */
    public final int mode;

    /**
     * Neither argument is checked, so an out-of-range mode quietly takes the default branch.
     */
    public ClickHandler(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    /**
     * Every case ends by returning or throwing, so no case falls through into the next one.
     */
    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            // Mode 0 toggles the accuracy info view between GONE (8) and VISIBLE (0) and records
            // the hidden state in prefs.
            case 0:
                View view2 = mainActivity.accInfo;
                // This pattern repeats throughout: a null view or prefs field is named to
                // Checks.throwUninitialized, and throw null then ends the click with an exception
                // instead of continuing.
                if (view2 == null) {
                    Checks.throwUninitialized("acc_info");
                    throw null;
                }
                // A GONE view means this tap shows it again.
                if (view2.getVisibility() == 8) {
                    View view3 = mainActivity.accInfo;
                    if (view3 == null) {
                        Checks.throwUninitialized("acc_info");
                        throw null;
                    }
                    view3.setVisibility(0);
                    // Showing removes accuracy_altmode rather than writing "0", so a missing key
                    // means shown and "1" means hidden.
                    SharedPreferences sharedPreferences = mainActivity.prefs;
                    if (sharedPreferences != null) {
                        util.PreferenceEditor.remove(sharedPreferences, "accuracy_altmode");
                        return;
                    } else {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                }
                View view4 = mainActivity.accInfo;
                if (view4 == null) {
                    Checks.throwUninitialized("acc_info");
                    throw null;
                }
                // Reached when the view is VISIBLE or INVISIBLE; both count as shown and become
                // GONE.
                view4.setVisibility(8);
                SharedPreferences sharedPreferences2 = mainActivity.prefs;
                if (sharedPreferences2 != null) {
                    util.PreferenceEditor.putString(sharedPreferences2, "accuracy_altmode", "1");
                    return;
                } else {
                    Checks.throwUninitialized("save");
                    throw null;
                }
            case 1:
                // An editMode other than 0 means the layout editor is open. Taps then select what
                // the seek bar scales instead of doing their normal action.
                if (mainActivity.editMode != 0) {
                    // Edit mode: select the speedometer for scaling.
                    mainActivity.setEditMode(1);
                    // speed_digital_og gets background 0 (transparent) and the tacho container
                    // gets the non-zero color, marking the speedometer as what the seek bar now
                    // edits.
                    View view5 = mainActivity.speedDigitalOg;
                    if (view5 == null) {
                        Checks.throwUninitialized("speed_digital_og");
                        throw null;
                    }
                    view5.setBackgroundColor(0);
                    View view6 = mainActivity.tachoContainer;
                    if (view6 == null) {
                        Checks.throwUninitialized("tacho_container");
                        throw null;
                    }
                    view6.setBackgroundColor(-2142477200);
                    // API 24 and newer animate the change; older versions set the
                    // progress directly.
                    if (Build.VERSION.SDK_INT >= 24) {
                        SeekBar seekBar = mainActivity.seekBar;
                        if (seekBar == null) {
                            Checks.throwUninitialized("seekbar1");
                            throw null;
                        }
                        // The seek bar shows the scale minus 50. Example: speedoScale 120 shows
                        // as progress 70.
                        seekBar.setProgress(mainActivity.speedoScale - 50, true);
                    } else {
                        // SeekBar is a ProgressBar, so the same field is used through its
                        // ProgressBar type to set the progress without animation.
                        ProgressBar progressBar = mainActivity.seekBar;
                        if (progressBar == null) {
                            Checks.throwUninitialized("seekbar1");
                            throw null;
                        }
                        progressBar.setProgress(mainActivity.speedoScale - 50);
                    }
                    // The editor row is made VISIBLE (0); mode 3 later fades it out and mode 4
                    // hides it at once.
                    View view7 = mainActivity.editorRow;
                    if (view7 != null) {
                        view7.setVisibility(0);
                        return;
                    } else {
                        Checks.throwUninitialized("editor");
                        throw null;
                    }
                }
                // Outside edit mode, mode 1 runs the double-tap compass toggle unless the
                // preference turns it off.
                SharedPreferences sharedPreferences3 = mainActivity.prefs;
                if (sharedPreferences3 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                // Only a stored "0" disables the gesture; a missing key reads as "" and leaves it
                // on.
                if (Checks.areEqual(sharedPreferences3.getString("2ClickCompass", ""), "0")) {
                    return;
                }
                // Double tap toggles the compass view; the first tap only arms it.
                if (mainActivity.firstTapArmed) {
                    // firstTapArmed set means a first tap is armed. compassView true means the compass
                    // view is active.
                    mainActivity.firstTapArmed = false;
                    if (mainActivity.compassView) {
                        mainActivity.compassView = false;
                        mainActivity.updateTachoDial();
                        // The limit indicator gets Boolean.FALSE when a speed limit is known and
                        // null when speedLimit is null. Entering compass view passes true instead.
                        mainActivity.updateLimitIndicator(mainActivity.speedLimit == null ? null : Boolean.FALSE);
                        // The unit label is hidden only when universal is false; otherwise it is
                        // left as it is.
                        if (!mainActivity.universal) {
                            TextView textView = mainActivity.digitalUnit;
                            if (textView == null) {
                                Checks.throwUninitialized("digitalUnit");
                                throw null;
                            }
                            textView.setVisibility(8);
                        }
                        SharedPreferences sharedPreferences4 = mainActivity.prefs;
                        if (sharedPreferences4 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        // Leaving compass view removes the compassView key, and entering it writes
                        // "1", so a missing key means the tacho dial.
                        util.PreferenceEditor.remove(sharedPreferences4, "compassView");
                        View view8 = mainActivity.tachoImage;
                        if (view8 == null) {
                            Checks.throwUninitialized("tacho");
                            throw null;
                        }
                        // Any running rotation is cancelled first, so the unfinished animation
                        // cannot keep changing the angle that is reset below.
                        view8.animate().cancel();
                        View view9 = mainActivity.tachoImage;
                        if (view9 == null) {
                            Checks.throwUninitialized("tacho");
                            throw null;
                        }
                        // Float % keeps the sign and folds the angle into (-360, 360), so the 1000
                        // ms animation back to 0 turns less than one full circle. Example: 725
                        // becomes 5 and -725 becomes -5.
                        view9.setRotation(view9.getRotation() % 360);
                        View view10 = mainActivity.tachoImage;
                        if (view10 != null) {
                            view10.animate().rotation(0.0f).setDuration(1000L);
                            return;
                        } else {
                            Checks.throwUninitialized("tacho");
                            throw null;
                        }
                    }
                    // Reached on a second tap while the tacho dial is shown: switch to the compass
                    // and save compassView as "1".
                    mainActivity.compassView = true;
                    ImageView imageView = mainActivity.tachoImage;
                    if (imageView == null) {
                        Checks.throwUninitialized("tacho");
                        throw null;
                    }
                    // The tacho ImageView is given the compass_1 drawable through setScaledImage.
                    mainActivity.setScaledImage(imageView, R.drawable.compass_1);
                    mainActivity.updateLimitIndicator(true);
                    // The unit text is set only while universal is false. The label is shown only
                    // if the digital speed view is VISIBLE.
                    if (!mainActivity.universal) {
                        TextView textView2 = mainActivity.digitalUnit;
                        if (textView2 == null) {
                            Checks.throwUninitialized("digitalUnit");
                            throw null;
                        }
                        textView2.setText(mainActivity.speedUnit);
                    }
                    View view11 = mainActivity.speedDigitalOg;
                    if (view11 == null) {
                        Checks.throwUninitialized("speed_digital_og");
                        throw null;
                    }
                    if (view11.getVisibility() == 0) {
                        TextView textView3 = mainActivity.digitalUnit;
                        if (textView3 == null) {
                            Checks.throwUninitialized("digitalUnit");
                            throw null;
                        }
                        textView3.setVisibility(0);
                    }
                    SharedPreferences sharedPreferences5 = mainActivity.prefs;
                    if (sharedPreferences5 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    util.PreferenceEditor.putString(sharedPreferences5, "compassView", "1");
                    // The pointer turns to 180 degrees over 1000 ms. The exit path above animates
                    // only the tacho image back to 0 and leaves the pointer alone.
                    View view12 = mainActivity.pointerImage;
                    if (view12 != null) {
                        view12.animate().rotation(180.0f).setDuration(1000L);
                        return;
                    } else {
                        Checks.throwUninitialized("pointer");
                        throw null;
                    }
                }
                // First tap: arm the gesture and return. A tap that arrives while firstTapArmed is
                // still true is treated as the second tap. MainActivityTask 16 is posted to
                // handler 500 ms later to bound that window.
                mainActivity.firstTapArmed = true;
                // Every arming tap posts a new MainActivityTask 16 for 500 ms later. Earlier posts are
                // not removed.
                mainActivity.handler.postDelayed(new MainActivityTask(mainActivity, 16), 500L);
                return;
            // Mode 2 is the digital speed text's version of mode 1's edit branch. Outside edit
            // mode it does nothing.
            case 2:
                if (mainActivity.editMode != 0) {
                    // Edit mode: select the digital speed text for scaling.
                    mainActivity.setEditMode(2);
                    View view13 = mainActivity.speedDigitalOg;
                    if (view13 == null) {
                        Checks.throwUninitialized("speed_digital_og");
                        throw null;
                    }
                    // This is the reverse of mode 1: the digital speed view gets the non-zero
                    // color and the tacho container gets 0.
                    view13.setBackgroundColor(-2142477200);
                    View view14 = mainActivity.tachoContainer;
                    if (view14 == null) {
                        Checks.throwUninitialized("tacho_container");
                        throw null;
                    }
                    view14.setBackgroundColor(0);
                    if (Build.VERSION.SDK_INT >= 24) {
                        SeekBar seekBar2 = mainActivity.seekBar;
                        if (seekBar2 == null) {
                            Checks.throwUninitialized("seekbar1");
                            throw null;
                        }
                        // Uses the same offset of 50. textScale is the value later saved as
                        // textScale.
                        seekBar2.setProgress(mainActivity.textScale - 50, true);
                    } else {
                        ProgressBar progressBar2 = mainActivity.seekBar;
                        if (progressBar2 == null) {
                            Checks.throwUninitialized("seekbar1");
                            throw null;
                        }
                        progressBar2.setProgress(mainActivity.textScale - 50);
                    }
                    View view15 = mainActivity.editorRow;
                    if (view15 != null) {
                        view15.setVisibility(0);
                        return;
                    } else {
                        Checks.throwUninitialized("editor");
                        throw null;
                    }
                }
                return;
            // Mode 3 does not check editMode, so its confirm steps run whatever the current mode
            // is.
            case 3:
                // Confirm the edited scales and leave edit mode.
                // The editor row fades over 250 ms before MainActivityTask 17 runs. The highlights are
                // cleared at once.
                mainActivity.setEditMode(0);
                VibrationHelper.vibrate(mainActivity, 75L);
                View view16 = mainActivity.editorRow;
                if (view16 == null) {
                    Checks.throwUninitialized("editor");
                    throw null;
                }
                // Because only the end action waits, the saves and updateLayout below run before
                // MainActivityTask 17, not after it.
                view16.animate().alpha(0.0f).setDuration(250L).withEndAction(new MainActivityTask(mainActivity, 17));
                View view17 = mainActivity.speedDigitalOg;
                if (view17 == null) {
                    Checks.throwUninitialized("speed_digital_og");
                    throw null;
                }
                view17.setBackgroundColor(0);
                View view18 = mainActivity.tachoContainer;
                if (view18 == null) {
                    Checks.throwUninitialized("tacho_container");
                    throw null;
                }
                view18.setBackgroundColor(0);
                SharedPreferences sharedPreferences6 = mainActivity.prefs;
                if (sharedPreferences6 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                // Both scales are stored as decimal strings, which mode 4 parses back with
                // Integer.parseInt to undo a later edit. Example: speedoScale 120 is saved as
                // "120". apply() updates the in-memory preferences at once and writes to disk in
                // the background.
                sharedPreferences6.edit().putString("speedoScale", String.valueOf(mainActivity.speedoScale)).apply();
                SharedPreferences sharedPreferences7 = mainActivity.prefs;
                if (sharedPreferences7 == null) {
                    Checks.throwUninitialized("save");
                    throw null;
                }
                sharedPreferences7.edit().putString("textScale", String.valueOf(mainActivity.textScale)).apply();
                ImageView imageView2 = mainActivity.imageView2;
                if (imageView2 == null) {
                    Checks.throwUninitialized("imageview2");
                    throw null;
                }
                // imageView2 gets back the settings_24px drawable, and updateLayout then applies
                // the confirmed scales.
                imageView2.setImageResource(R.drawable.settings_24px);
                // editingLayout is cleared whether the edit was confirmed or cancelled.
                mainActivity.updateLayout();
                mainActivity.editingLayout = false;
                return;
            // Mode 4 cancels an edit when editMode is non-zero and otherwise opens the quick menu.
            case 4:
                if (mainActivity.editMode != 0) {
                    // Cancel edit mode and restore the saved scales.
                    mainActivity.setEditMode(0);
                    VibrationHelper.vibrate(mainActivity, 75L);
                    View view19 = mainActivity.editorRow;
                    if (view19 == null) {
                        Checks.throwUninitialized("editor");
                        throw null;
                    }
                    // Unlike mode 3, the editor row becomes GONE at once, with no fade and no
                    // MainActivityTask 17.
                    view19.setVisibility(8);
                    View view20 = mainActivity.speedDigitalOg;
                    if (view20 == null) {
                        Checks.throwUninitialized("speed_digital_og");
                        throw null;
                    }
                    view20.setBackgroundColor(0);
                    View view21 = mainActivity.tachoContainer;
                    if (view21 == null) {
                        Checks.throwUninitialized("tacho_container");
                        throw null;
                    }
                    view21.setBackgroundColor(0);
                    // A missing key reads as "" and fails to parse. The exception is swallowed, so
                    // the edited scales stay in effect. If speedoScale parses but textScale does
                    // not, speedoScale is restored, textScale is not, and updateLayout is
                    // skipped.
                    try {
                        SharedPreferences sharedPreferences8 = mainActivity.prefs;
                        if (sharedPreferences8 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        String string = sharedPreferences8.getString("speedoScale", "");
                        Checks.checkNotNull(string);
                        mainActivity.speedoScale = Integer.parseInt(string);
                        SharedPreferences sharedPreferences9 = mainActivity.prefs;
                        if (sharedPreferences9 == null) {
                            Checks.throwUninitialized("save");
                            throw null;
                        }
                        String string2 = sharedPreferences9.getString("textScale", "");
                        Checks.checkNotNull(string2);
                        mainActivity.textScale = Integer.parseInt(string2);
                        mainActivity.updateLayout();
                    } catch (Exception unused) {
                    }
                    // These steps run whether or not the restore above succeeded, so edit mode is
                    // always left with the settings drawable back.
                    ImageView imageView3 = mainActivity.imageView2;
                    if (imageView3 == null) {
                        Checks.throwUninitialized("imageview2");
                        throw null;
                    }
                    imageView3.setImageResource(R.drawable.settings_24px);
                    mainActivity.editingLayout = false;
                    return;
                }
                // Open the quick menu, animating it out of the settings icon.
                FadeOutTask fadeOutTask = mainActivity.hintFadeOut;
                // A pending hint fade runs before the menu opens. FadeOutTask.run sets hintFadeOut
                // back to null, so the fade runs at most once.
                if (fadeOutTask != null) {
                    fadeOutTask.run();
                }
                // setupQuickMenu is called only while quickMenu is null, so the menu is set up
                // on first open.
                if (mainActivity.quickMenu == null) {
                    mainActivity.setupQuickMenu();
                }
                View view22 = mainActivity.quickMenuBg;
                if (view22 == null) {
                    Checks.throwUninitialized("quickMenuBg");
                    throw null;
                }
                // The menu opens only when its background is not VISIBLE, so repeated taps do not
                // restart the animation. The back callback is enabled here; mode 9 and the default
                // mode act only while it is.
                if (view22.getVisibility() != 0) {
                    mainActivity.backPressedCallback.setEnabled(true);
                    View view23 = mainActivity.quickMenu;
                    if (view23 == null) {
                        Checks.throwUninitialized("quickMenu");
                        throw null;
                    }
                    // The menu starts at 80% scale over a fully transparent background. Both then
                    // animate to full size and full opacity over 500 ms.
                    view23.setScaleY(0.8f);
                    View view24 = mainActivity.quickMenu;
                    if (view24 == null) {
                        Checks.throwUninitialized("quickMenu");
                        throw null;
                    }
                    view24.setScaleX(0.8f);
                    View view25 = mainActivity.quickMenuBg;
                    if (view25 == null) {
                        Checks.throwUninitialized("quickMenuBg");
                        throw null;
                    }
                    view25.setAlpha(0.0f);
                    View view26 = mainActivity.quickMenuBg;
                    if (view26 == null) {
                        Checks.throwUninitialized("quickMenuBg");
                        throw null;
                    }
                    view26.setVisibility(0);
                    // Receives imageView2's top-left position in window coordinates, which sets
                    // where the menu starts.
                    int[] iArr = {0, 0};
                    View view27 = mainActivity.imageView2;
                    if (view27 == null) {
                        Checks.throwUninitialized("imageview2");
                        throw null;
                    }
                    view27.getLocationInWindow(iArr);
                    View view28 = mainActivity.quickMenu;
                    if (view28 == null) {
                        Checks.throwUninitialized("quickMenu");
                        throw null;
                    }
                    // The menu starts offset toward imageView2 by a third of the icon's distance
                    // from the screen centre. Example: icon x 900 on a 1080 px wide screen gives
                    // (900 - 540) / 3 = 120 px.
                    view28.setTranslationX((iArr[0] - (mainActivity.getScreenWidth() / 2.0f)) / 3.0f);
                    View view29 = mainActivity.quickMenu;
                    if (view29 == null) {
                        Checks.throwUninitialized("quickMenu");
                        throw null;
                    }
                    view29.setTranslationY((iArr[1] - (mainActivity.getScreenHeight() / 2.0f)) / 3.0f);
                    View view30 = mainActivity.quickMenu;
                    if (view30 == null) {
                        Checks.throwUninitialized("quickMenu");
                        throw null;
                    }
                    // Animating the translation back to 0 makes the menu appear to grow out of the
                    // icon. DecelerateInterpolator(2.0) slows it near the end.
                    view30.animate().translationX(0.0f).translationY(0.0f).scaleY(1.0f).scaleX(1.0f).setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(500L);
                    View view31 = mainActivity.quickMenuBg;
                    if (view31 == null) {
                        Checks.throwUninitialized("quickMenuBg");
                        throw null;
                    }
                    view31.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(500L);
                    View view32 = mainActivity.grid;
                    if (view32 == null) {
                        Checks.throwUninitialized("grid");
                        throw null;
                    }
                    // MainActivityTask 15 goes onto the grid's message queue, so it runs on the UI
                    // thread after this click returns.
                    view32.post(new MainActivityTask(mainActivity, 15));
                    androidx.core.view.WindowInsetsControllerCompat insetsController = mainActivity.windowInsetsController;
                    if (insetsController == null) {
                        Checks.throwUninitialized("windowInsetsController");
                        throw null;
                    }
                    // Turning off light status and navigation bar appearance makes the system draw
                    // those bars' icons in a light color while the menu is open.
                    insetsController.setAppearanceLightStatusBars(false);
                    androidx.core.view.WindowInsetsControllerCompat insetsController2 = mainActivity.windowInsetsController;
                    if (insetsController2 != null) {
                        insetsController2.setAppearanceLightNavigationBars(false);
                        return;
                    } else {
                        Checks.throwUninitialized("windowInsetsController");
                        throw null;
                    }
                }
                return;
            case 5:
                // Cycle the clock format; 12-hour locales get one extra mode.
                mainActivity.clockMode = (mainActivity.clockMode + 1) % (DateFormat.is24HourFormat(mainActivity.getApplicationContext()) ? 2 : 3);
                // The new clockMode wraps at 3 in 12-hour locales and at 2 in 24-hour ones.
                // Example: 2 becomes (2 + 1) % 3 = 0 in a 12-hour locale, but (2 + 1) % 2 = 1 in a
                // 24-hour one.
                mainActivity.updateClockFormat(mainActivity.clockMode);
                SharedPreferences sharedPreferences10 = mainActivity.prefs;
                if (sharedPreferences10 != null) {
                    // clockMode is saved as a decimal string after the display has been updated.
                    sharedPreferences10.edit().putString("clockMode", String.valueOf(mainActivity.clockMode)).apply();
                    return;
                } else {
                    Checks.throwUninitialized("save");
                    throw null;
                }
            case 6:
                // Zero the pitch and roll display at the current attitude.
                View pitchView = mainActivity.pitchText;
                if (pitchView == null) {
                    Checks.throwUninitialized("pitch");
                    throw null;
                }
                // Nothing happens unless the pitch text is VISIBLE.
                if (pitchView.getVisibility() != 0) {
                    return;
                }
                // The offsets are saved as pitchOffset and rollOffset. Subtracting the current image
                // rotation makes the present attitude
                // the new zero. Example: offset 2.0 and rotation 5.0 give -3.0.
                double d = mainActivity.pitchOffset;
                View view33 = mainActivity.pitchImage;
                if (view33 != null) {
                    mainActivity.pitchOffset = d - view33.getRotation();
                    double d2 = mainActivity.rollOffset;
                    View view34 = mainActivity.rollImage;
                    if (view34 == null) {
                        Checks.throwUninitialized("roll_img");
                        throw null;
                    }
                    mainActivity.rollOffset = d2 - view34.getRotation();
                    // Each extreme is reset to a value on the far side of its range, so any
                    // reading within plus or minus 999 replaces it at the next comparison.
                    mainActivity.maxPitch = -999;
                    mainActivity.maxRoll = -999;
                    mainActivity.minPitch = 999;
                    mainActivity.minRoll = 999;
                    SharedPreferences sharedPreferences11 = mainActivity.prefs;
                    if (sharedPreferences11 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    // The offsets are doubles in memory but are stored with putFloat, so the saved
                    // values keep only float precision.
                    sharedPreferences11.edit().putFloat("pitchOffset", (float) mainActivity.pitchOffset).apply();
                    SharedPreferences sharedPreferences12 = mainActivity.prefs;
                    if (sharedPreferences12 != null) {
                        sharedPreferences12.edit().putFloat("rollOffset", (float) mainActivity.rollOffset).apply();
                        return;
                    } else {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                }
                // Reached only when pitchImage is null.
                Checks.throwUninitialized("pitch_img");
                throw null;
            case 7:
                // Toggle the speed limit unit between the default and the other unit.
                View view35 = mainActivity.activeLimitContainer;
                // Unlike the other fields, a null limit container is skipped rather than reported.
                // Otherwise any running animation on it is cancelled and it is made fully opaque.
                if (view35 != null) {
                    ViewPropertyAnimator animate = view35.animate();
                    if (animate != null) {
                        animate.cancel();
                    }
                }
                View view36 = mainActivity.activeLimitContainer;
                if (view36 != null) {
                    view36.setAlpha(1.0f);
                }
                // A non-null limitUnit is cleared, which returns to the default unit and
                // removes limitUnit. A null one becomes the unit other than speedUnit: "km/h" when
                // speedUnit is "mph", otherwise "mph".
                mainActivity.limitUnit = mainActivity.limitUnit != null ? null : Checks.areEqual(mainActivity.speedUnit, "mph") ? "km/h" : "mph";
                String str = mainActivity.limitUnit;
                if (str == null) {
                    SharedPreferences sharedPreferences13 = mainActivity.prefs;
                    if (sharedPreferences13 != null) {
                        util.PreferenceEditor.remove(sharedPreferences13, "limitUnit");
                    } else {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                } else {
                    SharedPreferences sharedPreferences14 = mainActivity.prefs;
                    if (sharedPreferences14 == null) {
                        Checks.throwUninitialized("save");
                        throw null;
                    }
                    sharedPreferences14.edit().putString("limitUnit", str).apply();
                }
                // speedLimit is checked for null and then divided by 10. Example: 650 gives 65.0.
                Double d3 = mainActivity.speedLimit;
                Checks.checkNotNull(d3);
                // updateSpeedLimit is called again with the same limit so that it runs after the
                // unit change.
                mainActivity.updateSpeedLimit(d3.doubleValue() / 10);
                return;
            case 8:
                // Opens the system location settings screen through the platform's public intent
                // action.
                mainActivity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return;
            case 9:
                // Ignored unless the back callback was enabled when the quick menu opened.
                if (mainActivity.backPressedCallback.isEnabled()) {
                    // hideQuickMenu gets false here and true in the default branch, which then
                    // also opens SettingsActivity.
                    mainActivity.hideQuickMenu(null, false);
                    return;
                }
                return;
            // Any mode below 0 or above 9 lands here. While the back callback is enabled, it
            // closes the quick menu and opens SettingsActivity.
            default:
                if (mainActivity.backPressedCallback.isEnabled()) {
                    ImageView imageView4 = mainActivity.imageView2;
                    if (imageView4 == null) {
                        Checks.throwUninitialized("imageview2");
                        throw null;
                    }
                    // imageView2 is set to a 5 degree rotation before the menu closes.
                    imageView4.setRotation(5.0f);
                    mainActivity.hideQuickMenu(null, true);
                    mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), SettingsActivity.class));
                    return;
                }
                return;
        }
    }
}
