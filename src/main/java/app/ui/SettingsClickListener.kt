/*
 * Handles taps on the settings screen, with one listener object per element and the constructor
 * index choosing the action in a single when block. The actions write a preference flag, show help
 * or input dialogs, step the GPS tolerance bar or the alert speed field, open a color picker, open
 * links, or share the app. Most help texts go through the activity's shared dialogBuilder, so each
 * tap replaces the title and message left by the previous one before creating a new dialog. The
 * email and odometer dialogs pass their button handling on to DialogClickListener (indexes 0 and
 * 1) and DialogActionListener (index 4).
 */
package app.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import util.PreferenceEditor
import com.evdevel.gps.R
import com.evdevel.gps.SettingsActivity
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Click listener for settings UI elements.
 *
 * This class handles click events for various toggle buttons, information text views,
 * and other interactive elements in the settings screen.
 *
 * @param index Identifies which UI element was clicked
 */
class SettingsClickListener(private val activity: SettingsActivity, private val index: Int) : View.OnClickListener {

	/**
	 * Handles click events on settings UI elements.
	 *
	 * Takes different actions based on the index value, such as:
	 * - Toggling switches
	 * - Showing information dialogs
	 * - Adjusting values
	 * - Opening links
	 *
	 * For color buttons, opens a color picker dialog.
	 */
	override fun onClick(v: View?) {

		when (index) {

			0 -> {
				// Only the "1" flag is stored here; the trip is not cleared by this call, and the
				// button is dimmed to half opacity as visible feedback that a reset is pending.
				PreferenceEditor.putString(activity.preferences, "resetTrip", "1") // flag reset
				activity.button7.setAlpha(0.5f)
			}

			1 -> {
				val builder = AlertDialog.Builder(ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault))
				builder.setTitle(activity.getString(R.string.resetOdo))
				builder.setIcon(R.drawable.settings_24px)
				val input = EditText(builder.context)
				input.hint = "0"
				input.textSize = 25f
				input.inputType = InputType.TYPE_CLASS_NUMBER
				input.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
				// Five digits with TYPE_CLASS_NUMBER allow only non-negative whole numbers up to
				// 99999.
				val lengthFilter = InputFilter.LengthFilter(5)
				input.filters  = arrayOf<InputFilter>(lengthFilter)
				val lp0 = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				)
				val lay = LinearLayout(builder.context)
				lay.layoutParams = lp0
				input.layoutParams = lay.layoutParams
				lay.setPadding(50, 50, 50, 50)
				lay.addView(input)
				builder.setView(lay)
				// OK hands the EditText itself to DialogActionListener with index 4, which reads
				// the entered value when the button is pressed; Cancel just closes the dialog.
				builder.setPositiveButton(activity.getString(android.R.string.ok), DialogActionListener(activity, input, 4))
				builder.setNegativeButton(activity.getString(android.R.string.cancel), null)
				val dialog = builder.create()
				dialog.show()
				input.requestFocus()
			}

			2 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.doubleClickForCompass))
				activity.dialogBuilder.setMessage(activity.getString(R.string.compassNotice))
				activity.dialogBuilder.create().show()
			}

			3 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.showClock))
				activity.dialogBuilder.setMessage(activity.getString(R.string.clockNotice))
				activity.dialogBuilder.create().show()
			}

			4 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.showAltitude))
				// API level 34 and above gets a different altitude text; the calibration and
				// inaccuracy notes are appended in both cases, separated by blank lines.
				activity.dialogBuilder.setMessage(
					activity.getString(if (Build.VERSION.SDK_INT >= 34) R.string.altitudeInfo14 else R.string.altitudeInfo) +
							"\n\n" +
							activity.getString(R.string.altitudeCalibrationInfo) +
							"\n\n" +
							activity.getString(R.string.altimeterInaccuracy))
				activity.dialogBuilder.create().show()
			}

			5 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.showRollPitch))
				activity.dialogBuilder.setMessage(activity.getString(R.string.rollpitchInfo))
				activity.dialogBuilder.create().show()
			}

			6 -> {
				// The step down happens only while progress is above zero, and the 50 ms vibration
				// fires only when the value actually changed, so nothing happens at the lower
				// bound.
				if (activity.gpsToleranceBar!!.progress > 0) {
					activity.gpsToleranceBar!!.setProgress(activity.gpsToleranceBar!!.progress - 1)
					VibrationHelper.vibrate(activity, 50L)
				}
			}

			7 -> {
				// Mirrors case 6 at the upper end: no step and no vibration once progress equals
				// the bar's max.
				if (activity.gpsToleranceBar!!.progress < activity.gpsToleranceBar!!.max) {
					activity.gpsToleranceBar!!.progress = (activity.gpsToleranceBar!!.progress + 1)
					VibrationHelper.vibrate(activity, 50L)
				}
			}

			8 -> {
				val cpd = ColorPickerDialog()
				// The background counts as night when its color equals the brightness-limited
				// primary color, which is the value offered as the last preset in case 11; the
				// flag is passed to ColorChangeListener.
				val isNight = ( activity.color4Button.background as ColorDrawable ).getColor() == SettingsActivity.limitColorBrightness(
					( activity.color1Button.background as ColorDrawable ).getColor()
				)
				cpd.show(activity, activity.getString(R.string.colorPrimary), activity.color1Button)
				cpd.callback = ColorChangeListener(activity, isNight)
			}

			9 -> {
				val cpd = ColorPickerDialog()
				cpd.show(activity, activity.getString(R.string.colorSecondary), activity.color2Button)
				cpd.callback = SettingsCallbacks(activity, 2)
			}

			10 -> {
				val cpd = ColorPickerDialog()
				cpd.presetColors = intArrayOf(
					Color.WHITE,
					0xffff0000.toInt(),
					0xffff9800.toInt(),
					0xffffeb3b.toInt(),
					0xff1ce05b.toInt(),
					0xff18ffff.toInt(),
					0xff00b0ff.toInt())
				cpd.show(activity, activity.getString(R.string.colorPointer), activity.color3Button)
				cpd.callback = SettingsCallbacks(activity, 1)
			}

			11 -> {
				val cpd = ColorPickerDialog()
				cpd.label = "AUTO"
				cpd.presetColors = intArrayOf(
					Color.BLACK,
					0xff111111.toInt(),
					0xff212121.toInt(),
					SettingsActivity.limitColorBrightness(( activity.color1Button.background as ColorDrawable ).getColor()))
				cpd.show(activity, activity.getString(R.string.colorBackground), activity.color4Button)
				cpd.callback = SettingsCallbacks(activity, 3)
			}

			12 -> {
				// Speeds in "ms" or "mph" step by 5 and all other units step by 10.
				val increment = if (arrayOf("ms", "mph").contains(activity.preferences.getString("unit", ""))) 5 else 10
				// Rounds up to the next multiple and subtracts one step. With an increment of 10,
				// "37" gives ceil(3.7)=4, 40-10=30, and "30" gives 20. Values at or below one
				// increment, and empty or non-numeric text (treated as the increment), stay
				// unchanged.
				if ((activity.alertEditText.text.toString().toIntOrNull() ?: increment) > increment) {
					activity.alertEditText.setText((ceil((activity.alertEditText.text.toString().toIntOrNull() ?: increment).toDouble() / increment).toInt() * increment - increment).toString())
					VibrationHelper.vibrate(activity, 50L)
				}
			}

			13 -> {
				val increment = if (arrayOf("ms", "mph").contains(activity.preferences.getString("unit", ""))) 5 else 10
				// Increases only while the value is below 1000 minus one step, so 990 is the last
				// value that increments with step 10. Empty text counts as 0 for this check but as
				// the increment in the calculation, so it becomes 20 with step 10. Example: "37"
				// gives floor(3.7)=3, 30+10=40.
				if (( activity.alertEditText.text.toString().toIntOrNull() ?: 0 ) < ( 1000 - increment )) {
					activity.alertEditText.setText((floor((activity.alertEditText.text.toString().toIntOrNull() ?: increment).toDouble() / increment).toInt() * increment + increment).toString())
					VibrationHelper.vibrate(activity, 50L)
				}
			}

			14 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.calcOnResume))
				activity.dialogBuilder.setMessage(activity.getString(R.string.calcOnResumeInfo))
				activity.dialogBuilder.create().show()
			}

			15 -> activity.openLink("https://apps.example/android/speedometer")

			16 -> {
				val alert = AlertDialog.Builder(ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault))
				alert.setMessage("support@mail.example")
				alert.setPositiveButton(activity.getString(android.R.string.ok), null)
				// The email dialog has OK to close, send, which opens a mailto link, and copy,
				// which puts the address on the clipboard, using DialogClickListener indexes 0 and
				// 1.
				alert.setNegativeButton(activity.getString(R.string.sendEmail), DialogClickListener(activity, 0))
				alert.setNeutralButton(activity.getString(android.R.string.copy), DialogClickListener(activity,1))
				alert.create().show()
			}

			17 -> activity.openLink("https://play.google.com/store/apps/details?id=com.evdevel.gps")

			18 -> activity.openLink("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")

			19 -> activity.openLink("https://apps.example/android/speedometer/help")

			20 -> {
				// A failure to launch the share chooser is reported in a long toast showing the
				// exception text instead of being thrown.
				try {
					val shareIntent = Intent()
					shareIntent.action = Intent.ACTION_SEND
					shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=com.evdevel.gps")
					shareIntent.type = "text/plain"
					activity.startActivity(Intent.createChooser(shareIntent, null))
				} catch (e: Exception) {
					Toast.makeText(activity.applicationContext, e.toString(), Toast.LENGTH_LONG).show()
				}
			}

			21 -> {
				val dialog = AlertDialog.Builder(ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault))
				dialog.setTitle(activity.getString(R.string.licenses))
				dialog.setIcon(R.drawable.help_24px)
				dialog.setPositiveButton(activity.getString(android.R.string.ok), null)
				// The raw licenses file is read as UTF-8, the use block closes the reader, and the
				// text is then rendered as HTML in the dialog message.
				val licenses = activity.applicationContext.resources.openRawResource(R.raw.licenses).bufferedReader(Charsets.UTF_8).use { it.readText() }
				dialog.setMessage(Html.fromHtml(licenses))
				dialog.create().show()
			}

			22 -> activity.openLink("https://apps.example/android/speedometer/privacy-policy")

			23 -> activity.openLink("https://apps.example/android/speedometer/terms-of-service")

			24 -> {
				// Only the checked state is flipped here, so a tap on the row acts like a tap on
				// the switch itself.
				activity.switch24.isChecked = !activity.switch24.isChecked
			}

			25 -> {
				activity.themeSwitch.isChecked = !activity.themeSwitch.isChecked
			}

			26 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.showTrip))
				activity.dialogBuilder.setMessage(activity.getString(R.string.resetTripHelp))
				activity.dialogBuilder.create().show()
			}

			27 -> {
				activity.dialogBuilder.setTitle(activity.getString(R.string.showOdo))
				activity.dialogBuilder.setMessage(activity.getString(R.string.resetOdoHelp))
				activity.dialogBuilder.create().show()
			}

			else -> {
				// Any index not listed above, including values past 27, shows the screen burn
				// protection help.
				activity.dialogBuilder.setTitle(activity.getString(R.string.screenBurnProtection))
				activity.dialogBuilder.setMessage(activity.getString(R.string.helpScreenBurn))
				activity.dialogBuilder.create().show()
			}

		}

	}

}
