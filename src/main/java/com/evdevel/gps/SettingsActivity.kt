/*
 * Drives the settings screen: onCreate finds every view, attaches shared listener classes that
 * each receive this activity and an integer code, and then fills the controls from the "save"
 * SharedPreferences through restoreSettingsState and setupSpinners. Most options are stored as
 * strings: "1" marks an opt-in flag and "0" turns off an opt-in-by-default flag, while a few use
 * booleans or longs. The initializing flag stays true until the very end of onCreate, so
 * animateHide, animateShow and fadeIn change visibility at once while stored state is applied, and
 * animate only for later user changes. onResume and onPause register and unregister a settings
 * content observer, and onPause also saves the scroll offset. Companion helpers dim colours and
 * pick readable button text colours.
 */
package com.evdevel.gps

import app.ui.AccuracyInfoListener
import app.ui.ActionClickListener
import app.ui.AlertSeekBarListener
import app.ui.AlertTextWatcher
import app.ui.AudioListAdapter
import app.ui.CategoryToggleListener
import app.ui.LanguageOption
import app.ui.ListPrefSelectListener
import app.ui.MphSwitchListener
import app.ui.ModeToggleListener
import app.ui.NoOpClickListener
import app.ui.NoticeLayoutRunnable
import app.ui.ResourceAdapter
import app.ui.ResourceHelper
import app.ui.ReviewButtonListener
import app.ui.RootInsetsListener
import app.ui.SettingsCallbacks
import app.ui.SettingsClickListener
import app.ui.SettingsObserver
import app.ui.SettingsScrollTask
import app.ui.SettingsSwitchListener
import app.ui.SettingsSwitchListener2
import app.ui.SpinnerItemListener
import app.ui.SpinnerSelectListener
import app.ui.TouchFlagListener
import app.ui.TypefaceListAdapter
import app.ui.VehicleIconAdapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat

import java.util.Locale

import kotlin.jvm.internal.Ref

class SettingsActivity : ComponentActivity() {

	//Variables:
	val settingsObserver = SettingsObserver(this, Handler(Looper.getMainLooper()))
	/**
	 * Holds the first colour as an ARGB int. onCreate parses it from the "color1" preference
	 * before restoreSettingsState paints color1Button with it, so that order must be kept.
	 */
	@JvmField var color1Value = -1
	/**
	 * Four drawable ids picked by updateSpeedIcons from the selected speed unit, always in the
	 * same slot order for every unit. The array stays empty until that method runs.
	 */
	@JvmField var iconIds = intArrayOf()
	/**
	 * True for all of onCreate. animateHide, animateShow and fadeIn read it to skip animation
	 * during setup.
	 */
	@JvmField var initializing = true

	//Init views:
	lateinit var doNotResetTripSwitch: Switch
	lateinit var showAltitudeSwitch: Switch
	lateinit var vibrateSwitch: Switch
	lateinit var allowResizeSwitch: Switch
	lateinit var smoothingSwitch: Switch
	lateinit var calcOnResumeSwitch: Switch
	lateinit var fullscreenSwitch: Switch
	lateinit var gForceSpinner: Spinner
	lateinit var kmRadio: RadioButton
	lateinit var miRadio: RadioButton
	lateinit var flashBackgroundSwitch: Switch
	lateinit var twoClickCompassSwitch: Switch
	lateinit var showDigitalSwitch: Switch
	lateinit var showAnalogDialSwitch: Switch
	lateinit var showAverageSwitch: Switch
	lateinit var showMaxSwitch: Switch
	lateinit var showTripSwitch: Switch
	lateinit var showOdoSwitch: Switch
	lateinit var showLocationSwitch: Switch
	lateinit var showBearingSwitch: Switch
	lateinit var gyroSwitch: Switch
	lateinit var switch24: Switch
	lateinit var megaNoticeView: ViewGroup
	/**
	 * Assigned in onCreate and then dereferenced with !!, so no method that uses it may run before
	 * that assignment.
	 */
	@JvmField var seekBar: SeekBar? = null
	/**
	 * Its progress is the warning threshold minus one, so progress 0 stands for a stored "1".
	 * updateWarningLabel writes it back to preferences, and onCreate restores it.
	 */
	@JvmField var gpsToleranceBar: SeekBar? = null
	lateinit var minusButton: View
	lateinit var plusButton: View
	lateinit var analogSpinner: Spinner
	lateinit var scaleSpinner: Spinner
	lateinit var showSlopePercentSwitch: Switch
	lateinit var color1Button: Button
	lateinit var color2Button: Button
	lateinit var color3Button: Button
	lateinit var color4Button: Button
	lateinit var button7: Button
	lateinit var button8: Button
	lateinit var imageView13: ImageView
	/**
	 * A lazy sequence over optionsContainer's child indices. Every traversal, such as the drop
	 * loops in the animate helpers, calls the SettingsCallbacks mapper again for each index it
	 * reaches, so the views it yields reflect the container at that moment.
	 */
	lateinit var categoryList: Sequence<View>
	lateinit var dialogBuilder: AlertDialog.Builder
	lateinit var section64: LinearLayout
	lateinit var section105: LinearLayout
	lateinit var gForceMeterSwitch: Switch
	lateinit var showWarningSwitch: Switch
	lateinit var altitudeTypeSpinner: Spinner
	lateinit var gpsToleranceText: TextView
	lateinit var showTimeSwitch: Switch
	lateinit var screenBurnSwitch: Switch
	lateinit var scrollView: ScrollView
	lateinit var widgetPosSpinner: Spinner
	lateinit var optionsContainer: LinearLayout
	lateinit var alarmSoundSpinner: Spinner
	lateinit var themeSwitch: Switch
	lateinit var dividerGForce: View
	lateinit var volumeText: TextView
	lateinit var themeCategory: LinearLayout
	/**
	 * The "save" preference file, the same one attachBaseContext reads before this field is
	 * assigned in onCreate.
	 */
	lateinit var preferences: SharedPreferences
	lateinit var noticeText: TextView
	lateinit var alertEditText: EditText
	/**
	 * The cast allows null. restoreSettingsState then disables and dims both sensor-dependent
	 * switches.
	 */
	@JvmField var sensorManager: SensorManager? = null
	lateinit var defaultDistanceRadio: RadioButton
	lateinit var kmDistanceRadio: RadioButton
	lateinit var miDistanceRadio: RadioButton
	lateinit var nmDistanceRadio: RadioButton
	lateinit var defaultAltitudeRadio: RadioButton
	lateinit var meterRadio: RadioButton
	lateinit var feetRadio: RadioButton
	lateinit var toleranceView: ViewGroup
	lateinit var showTempRollPitchSwitch: Switch
	lateinit var radioGroup: RadioGroup
	lateinit var universalSwitch: Switch
	lateinit var showTemperatureSwitch: Switch
	lateinit var showClockSwitch: Switch
	lateinit var showBatterySwitch: Switch
	lateinit var showAccuracySwitch: Switch
	lateinit var msRadio: RadioButton
	lateinit var knRadio: RadioButton
	//Function to collapse a view and move the following categories up:
	fun animateHide(view: View) {
		// During setup the view is hidden at once and no following category is moved.
		if (initializing) {
			view.visibility = View.GONE
			return
		}
		view.animation?.cancel()
		val viewHeight = view.height.toFloat()
		// The upward slide is capped at half the scroll viewport. For example, an 800 px view in a
		// 1000 px viewport slides 500 px, while a 300 px view slides its full 300 px.
		val halfScrollHeight = scrollView.height / 2f
		view.animate()
			.translationY(-(if (viewHeight > halfScrollHeight) halfScrollHeight else viewHeight))
			.alpha(0f)
			.setInterpolator(DecelerateInterpolator(1.5f))
			.setDuration(300L)
			.withEndAction { view.visibility = View.GONE }
		// Reads the view's translation as it stands when the animation is requested, not its end
		// value.
		var offset = -view.translationY
		// A view taller than the viewport needs an extra offset: the visible height (viewport plus
		// action bar, or 0 if there is none) minus the top of the view's parent category.
		if (view.height.toFloat() > scrollView.height) {
			val visibleHeight = scrollView.height.toFloat() + (actionBar?.height ?: 0)
			offset += visibleHeight - (view.parent as View).top
		}
		// Only categories after the parent of this view are moved. If the parent is not a direct
		// child of optionsContainer, indexOfChild gives -1, drop(0) skips nothing, and every
		// category moves.
		for (category in categoryList.drop(optionsContainer.indexOfChild(view.parent as View) + 1)) {
			// Each later category jumps to -offset and slides up by the view's full height. Both
			// animations last 300 ms, so its translation returns to 0 when the hidden view turns
			// GONE and the layout itself closes the gap.
			category.translationY = -offset
			category.animate()
				.translationY(-view.height.toFloat())
				.setInterpolator(DecelerateInterpolator(1.5f))
				.setDuration(300L)
				.withEndAction { category.translationY = 0f }
		}
	}
	//Function to expand a view and move the following categories down:
	fun animateShow(view: View) {
		// During setup the view is just made visible, without measuring or moving the categories
		// below it.
		if (initializing) {
			view.visibility = View.VISIBLE
			return
		}
		view.animation?.cancel()
		view.alpha = 0f
		// The view is measured at the viewport's exact width with unbounded height. This gives its
		// full expanded height before it has been laid out visible.
		view.measure(
			View.MeasureSpec.makeMeasureSpec(scrollView.width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		)
		val measuredHeight = view.measuredHeight.toFloat()
		val halfScrollHeight = scrollView.height / 2f
		// The view starts above its final place by at most half the viewport. For example, a 400
		// px view in a 1000 px viewport starts at -400, and a 700 px view starts at -500.
		view.translationY = -(if (measuredHeight > halfScrollHeight) halfScrollHeight else measuredHeight)
		// An extra offset applies only when the view is taller than the whole viewport. It is
		// computed the same way as in animateHide.
		val offset = if (measuredHeight > scrollView.height) {
			val visibleHeight = scrollView.height.toFloat() + (actionBar?.height ?: 0)
			visibleHeight - (view.parent as View).top
		} else {
			0f
		}
		view.visibility = View.VISIBLE
		view.animate()
			.translationY(0f)
			.alpha(1f)
			.setInterpolator(DecelerateInterpolator(1.5f))
			.setDuration(300L)
		// The view becomes VISIBLE before this loop, so layout pushes later categories down.
		// Starting them at -measuredHeight keeps them in place visually, and they then slide to
		// -offset. For example, with a 400 px view and offset 0 they go from -400 to 0.
		for (category in categoryList.drop(optionsContainer.indexOfChild(view.parent as View) + 1)) {
			category.translationY = -measuredHeight
			category.animate()
				.translationY(-offset)
				.setInterpolator(DecelerateInterpolator(1.5f))
				.setDuration(300L)
				.withEndAction { category.translationY = 0f }
		}
	}
	//Reset settings state function:
	fun restoreSettingsState() {
		//Init app name:
		val textView120 = findViewById<TextView>(R.id.app_info)
		// Shows the app name with a fixed version suffix.
		textView120.text = getString(R.string.app_name) + " v1.10"
		val textView46 = findViewById<TextView>(R.id.category2)
		textView46.isSelected = true
		//Enable or disable sensor-dependent switches:
		if (sensorManager != null) {
			// A sensor that is present enables its switch and hides the matching notice view. A
			// missing one leaves the notice visible and dims the switch to half opacity.
			if (sensorManager!!.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
				gForceMeterSwitch.isEnabled = true
				val view78 = findViewById<View>(R.id.accNotice)
				view78.visibility = View.GONE
			} else {
				gForceMeterSwitch.isEnabled = false
				gForceMeterSwitch.alpha = 0.5f
			}
			if (sensorManager?.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null) {
				gyroSwitch.isEnabled = true
				val view80 = findViewById<View>(R.id.gyroNotice)
				view80.visibility = View.GONE
			} else {
				gyroSwitch.isEnabled = false
				gyroSwitch.alpha = 0.5f
			}
		} else {
			gForceMeterSwitch.isEnabled = false
			gyroSwitch.isEnabled = false
			gForceMeterSwitch.alpha = 0.5f
			gyroSwitch.alpha = 0.5f
		}
		//Restore universal state:
		universalSwitch.isChecked = preferences.getString("universal", "") == "1"
		//Restore display tab state:
		showAnalogDialSwitch.isChecked = preferences.getString("showAnalogDial", "") != "0"
		// Flags tested with != "0" default to on when the key is missing or empty. Flags tested
		// with == "1" default to off.
		showDigitalSwitch.isChecked = preferences.getString("showDigital", "") != "0"
		showBatterySwitch.isChecked = preferences.getString("showBattery", "") == "1"
		// Unlike its neighbours, this flag is stored as a boolean, not a string.
		showTemperatureSwitch.isChecked = preferences.getBoolean("showTemperature", false)
		fullscreenSwitch.isChecked = preferences.getString("fullscreen", "") != "0"
		showAverageSwitch.isChecked = preferences.getString("showAvg", "") != "0"
		showMaxSwitch.isChecked = preferences.getString("showMax", "") != "0"
		showTripSwitch.isChecked = preferences.getString("showTrip", "") != "0"
		showOdoSwitch.isChecked = preferences.getString("showOdo", "") != "0"
		// Only "mph", "ms" and "kn" select their radio buttons. Any other value, including "kmh"
		// and a missing key, falls back to km.
		val savedUnit = preferences.getString("unit", "")
		when (savedUnit) {
			"mph" -> miRadio.isChecked = true
			"ms" -> msRadio.isChecked = true
			"kn" -> knRadio.isChecked = true
			else -> kmRadio.isChecked = true
		}
		// An empty or unknown distance unit checks the default radio, so a missing key means
		// "follow the default".
		val savedDistanceUnit = preferences.getString("distanceUnit", "")
		when (savedDistanceUnit) {
			"nm" -> nmDistanceRadio.isChecked = true
			"mi" -> miDistanceRadio.isChecked = true
			"km" -> kmDistanceRadio.isChecked = true
			else -> defaultDistanceRadio.isChecked = true
		}
		// Same pattern as the distance unit: only "ft" and "m" are explicit, and anything else is
		// the default.
		val savedAltitudeUnit = preferences.getString("altitudeUnit", "")
		when (savedAltitudeUnit) {
			"ft" -> feetRadio.isChecked = true
			"m" -> meterRadio.isChecked = true
			else -> defaultAltitudeRadio.isChecked = true
		}
		showLocationSwitch.isChecked = preferences.getString("showLoc", "") == "1"
		showBearingSwitch.isChecked = preferences.getString("showBearing", "") == "1"
		allowResizeSwitch.isChecked = preferences.getString("allowResize", "") != "0"
		twoClickCompassSwitch.isChecked = preferences.getString("2ClickCompass", "") != "0"
		// Colours two to four are parsed here from hex strings with "#" prefixed. Color.parseColor
		// throws IllegalArgumentException if a stored string is not a valid colour.
		setButtonColor(color1Button, color1Value)
		setButtonColor(color2Button, Color.parseColor("#" + preferences.getString("color2", "ffffff")))
		setButtonColor(color3Button, Color.parseColor("#" + preferences.getString("colorPointer", "ff0000")))
		setButtonColor(color4Button, Color.parseColor("#" + preferences.getString("colorBackground", "000000")))
		showAltitudeSwitch.isChecked = preferences.getString("showAltitude", "") == "1"
		vibrateSwitch.isChecked = preferences.getString("vibrate", "") != "0"
		// On whenever any non-empty value is stored for "smoothing". A missing or empty value
		// leaves it off.
		smoothingSwitch.isChecked = "" != (preferences.getString("smoothing", "") ?: "")
		screenBurnSwitch.isChecked = preferences.getString("screenBurnProtection", "") != "0"
		flashBackgroundSwitch.isChecked = preferences.getString("flashBg", "") != "0"
		calcOnResumeSwitch.isChecked = preferences.getString("calcOnResume", "") == "1"
		gyroSwitch.isChecked = preferences.getString("gyro", "") == "1"
		showSlopePercentSwitch.isChecked = preferences.getString("slopePercent", "") == "1"
		gForceMeterSwitch.isChecked = preferences.getString("gForceMeter", "") == "1"
		showAccuracySwitch.isChecked = preferences.getString("showAccuracy", "") == "1"
		doNotResetTripSwitch.isChecked = preferences.getString("doNotResetTrip", "") == "1"
		showTimeSwitch.isChecked = preferences.getString("showTime", "") == "1"
		showClockSwitch.isChecked = preferences.getString("showClock", "") != "0"
		showTempRollPitchSwitch.isChecked = preferences.getString("showTempRollPitch", "") == "1"
		showWarningSwitch.isChecked = preferences.getString("showWarning", "") != "0"
		// When the warning is off, the tolerance row and bar are hidden directly, with no
		// animation.
		if (!showWarningSwitch.isChecked) {
			toleranceView.visibility = View.GONE
			gpsToleranceBar!!.visibility = View.GONE
		}
		//Hide elements that are not required:
		if (!gForceMeterSwitch.isChecked && !gyroSwitch.isChecked) {
			dividerGForce.visibility = View.GONE
			widgetPosSpinner.visibility = View.GONE
		}
		// Maps stored scale strings to positions: "30" to 0, "75" to 1 and "225" to 3. Any other
		// value, including empty, selects position 2.
		when (preferences.getString("scale", "")) {
			"30" -> scaleSpinner.setSelection(0)
			"75" -> scaleSpinner.setSelection(1)
			"225" -> scaleSpinner.setSelection(3)
			else -> scaleSpinner.setSelection(2)
		}
	} //End restoreSettingsState
	//Setup spinners:
	fun setupSpinners() {
		val spinner5 = findViewById<Spinner>(R.id.spinner9)
		// Each entry pairs a shown label with the string stored for it. Index 0 always stores the
		// empty string, which means the default option.
		val spinner5List = listOf(
			listOf("${getString(R.string.digitalPosition)}: ${getString(R.string.defaulty)}", ""),
			listOf("${getString(R.string.digitalPosition)}: ${getString(R.string.center)}", "center"),
			listOf("${getString(R.string.digitalPosition)}: ${getString(R.string.left)}", "left")
		)
		val spinner5Adapter =
			ArrayAdapter(this, R.layout.spinner_text, spinner5List.map { it[0] })
		spinner5.adapter = spinner5Adapter
		// indexOfFirst returns -1 when the stored value matches no entry, and coerceAtLeast(0)
		// then falls back to the first option. For example, a stored "right" selects position 0.
		spinner5.setSelection(
			spinner5List.indexOfFirst { it[1] == (preferences.getString("digitalPos", "") ?: "")
			}.coerceAtLeast(0))
		// The listener receives the same list used for the adapter, so positions map back to the
		// right stored values. The integer tells the shared listener class which setting this is.
		spinner5.onItemSelectedListener = ListPrefSelectListener(this, spinner5List, 2)
		val spinner6 = findViewById<Spinner>(R.id.spinner10)
		val spinner6List = listOf(
			listOf("${getString(R.string.statusBarPosition)}: ${getString(R.string.top)}", ""),
			listOf("${getString(R.string.statusBarPosition)}: ${getString(R.string.bottom)}", "bottom")
		)
		val spinner6Adapter = ArrayAdapter(
			this, R.layout.spinner_text, spinner6List.map { it[0] }
		)
		spinner6.adapter = spinner6Adapter
		spinner6.setSelection(
			spinner6List.indexOfFirst { it[1] == (preferences.getString("barPos", "") ?: "") }
				.coerceAtLeast(0))
		spinner6.onItemSelectedListener = ListPrefSelectListener(this, spinner6List, 3)
		// The altitude reference spinner gets its adapter, selection and listener only on API 34
		// and above. Below that it is left as the layout defines it.
		if (Build.VERSION.SDK_INT >= 34) {
			val spinner7List = listOf(
				listOf("${getString(R.string.altitudeReferenceSystem)}: WGS84", ""),
				listOf("${getString(R.string.altitudeReferenceSystem)}: ${getString(R.string.meanSeaLevel)} [Beta]", "msl")
			)
			val spinner7Adapter = ArrayAdapter(
				this, R.layout.spinner_text, spinner7List.map { it[0] }
			)
			altitudeTypeSpinner.adapter = spinner7Adapter
			altitudeTypeSpinner.setSelection(
				spinner7List.indexOfFirst { it[1] == (preferences.getString("altitudeType", "") ?: "") }
					.coerceAtLeast(0))
			altitudeTypeSpinner.onItemSelectedListener = ListPrefSelectListener(this, spinner7List, 4)
		}
		val spinner8List = listOf(
			listOf("${getString(R.string.widgetPosition)}: ${getString(R.string.top)}", ""),
			listOf("${getString(R.string.widgetPosition)}: ${getString(R.string.bottom)}", "bottom")
		)
		val spinner8Adapter = ArrayAdapter(
			this, R.layout.spinner_text, spinner8List.map { it[0] }
		)
		widgetPosSpinner.adapter = spinner8Adapter
		widgetPosSpinner.setSelection(
			spinner8List.indexOfFirst { it[1] == (preferences.getString("addonPos", "") ?: "") }
				.coerceAtLeast(0))
		widgetPosSpinner.onItemSelectedListener = ListPrefSelectListener(this, spinner8List, 0)
		val spinner9: Spinner = findViewById(R.id.spinner2)
		// The names and codes arrays are paired by position. zip stops at the shorter array, so
		// any extra entry in either one is dropped.
		val languageNames = resources.getStringArray(R.array.language_names)
		val languageCodes = resources.getStringArray(R.array.language_codes)
		val languagePairs = languageNames.zip(languageCodes)
			.map { LanguageOption(it.first, it.second) }
		spinner9.adapter = ArrayAdapter(this, R.layout.spinner_text, languagePairs.map { it.name })
		// A missing language key is treated as "system".
		val currentCode = preferences.getString("language", "system") ?: "system"
		val selectedIndex = languagePairs.indexOfFirst { it.code == currentCode }
		// Sets the selection only when the stored code is found. Otherwise the spinner keeps its
		// first item.
		if (selectedIndex >= 0 && selectedIndex < languagePairs.size)
			spinner9.setSelection(selectedIndex)
		// The listener gets its own ArrayList copy of the language options.
		spinner9.onItemSelectedListener = SpinnerItemListener(ArrayList(languagePairs), this)
		// Analog speedometer design:
		val pixelFont = "fonts/pixel.ttf"
		val robotoMono = "fonts/inconsolata.ttf"
		val pixelTypeface = Typeface.createFromAsset(assets, pixelFont)
		val monoTypeface = Typeface.createFromAsset(assets, robotoMono)
		// Two analog design entries. A stored "1" selects the second, and any other value keeps
		// the first.
		val resList = listOf(1, 2)
		analogSpinner.adapter = TypefaceListAdapter(resList, this, pixelTypeface, monoTypeface)
		if (preferences.getString("analog", "") == "1") analogSpinner.setSelection(1)
		analogSpinner.onItemSelectedListener = SpinnerSelectListener(this, 1)

		// Alarm sound spinner setup
		val dummyList = List(7) { it }
		// A single mutable boolean holder shared by the touch listener and the item listener
		// below, so one can see a flag the other sets.
		val alarmHelper = Ref.BooleanRef()
		alarmSoundSpinner.adapter = AudioListAdapter(dummyList, this)
		alarmSoundSpinner.onItemSelectedListener = SpinnerItemListener(this, alarmHelper)
		alarmSoundSpinner.setOnTouchListener(TouchFlagListener(alarmHelper))
		// A stored alarm index that is not numeric, or is missing, falls back to position 0.
		alarmSoundSpinner.setSelection(preferences.getString("alarm_sound", "0")?.toIntOrNull() ?: 0)
		// The volume label is only ever made visible here, for positions above 0, and never
		// hidden.
		if (alarmSoundSpinner.selectedItemPosition > 0) {
			volumeText.visibility = View.VISIBLE
		}
		// Temporary G-force role:
		val showTempGForceList = listOf(
			listOf("${getString(R.string.showTempGForce)}", ""),
			listOf("${getString(R.string.showTripGForce)}", "0"),
			listOf("${getString(R.string.hideTempGForce)}", "-1")
		)
		val adapter2 = ArrayAdapter(this, R.layout.spinner_text, showTempGForceList.map { it[0] })
		gForceSpinner.adapter = adapter2
		gForceSpinner.setSelection(
			showTempGForceList.indexOfFirst { it[1] == (preferences.getString("showTempGForce", "") ?: "") }
				.coerceAtLeast(0))
		gForceSpinner.onItemSelectedListener = ListPrefSelectListener(this, showTempGForceList, 1)
		val spinnerRP = findViewById<Spinner>(R.id.spinnerRollPitchIcon)
		// Converts 50 dp to pixels. For example, density 2.0 gives 100 px.
		val iconSizePx = (50 * resources.displayMetrics.density).toInt()
		val adapter = VehicleIconAdapter(this, iconSizePx)
		spinnerRP.adapter = adapter
		// A non-numeric or missing rollPitchIcon value selects position 0.
		val savedIcon = preferences.getString("rollPitchIcon", "0")?.toIntOrNull() ?: 0
		spinnerRP.setSelection(savedIcon)
		spinnerRP.onItemSelectedListener = SpinnerSelectListener(this, 2)
	} // End setupSpinners
	fun openLink(url: String?) {
		// Any exception from building or starting the view intent, such as no app able to open the
		// link, is shown as a long toast of its text instead of propagating.
		try {
			val intent = Intent()
			intent.action = Intent.ACTION_VIEW
			intent.data = Uri.parse(url)
			startActivity(intent)
		} catch (e: Exception) {
			Toast.makeText(this@SettingsActivity.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show()
		}
	}
	//Function to update GPS tolerance label:
	fun updateWarningLabel() {
		var unit: String?
		unit = preferences.getString("unit", "")
		// Turns stored unit codes into label text: "kmh" becomes "km/h" and "ms" becomes "m/s".
		// Other values such as "mph", "kn" or empty are used as stored.
		val newUnit = when (unit) {
			"kmh" -> "km/h"
			"ms" -> "m/s"
			else -> preferences.getString("unit", "")
		}
		unit = newUnit
		// On API 26 and above the tolerance is a speed: (progress + 1) times 1 for mph or m/s, or
		// times 2 otherwise. For example, progress 4 shows ± 5 mph, or ± 10 km/h.
		if (Build.VERSION.SDK_INT >= 26) {
			val str = getString(R.string.showWarning1)
			gpsToleranceText.text = "$str ± ${(gpsToleranceBar!!.progress + 1) * (if (unit == "mph" || unit == "m/s") 1 else 2)} $unit"
		} else {
			// Below API 26 the tolerance is a distance. It is feet for nm or mi and metres for km.
			// With the default distance unit it is feet when the speed unit is kn or mph, and
			// metres otherwise.
			unit = preferences.getString("distanceUnit", "") ?: ""
			val unit2 = if (unit == "nm" || unit == "mi") {
				"ft"
			} else if (unit == "km") {
				"m"
			} else {
				val preferences2 = preferences
				if (preferences2.getString("unit", "") == "kn" || preferences2.getString("unit", "") == "mph") { "ft" } else { "m" }
			}
			val str2 = getString(R.string.showWarning1)
			val sb = StringBuilder()
			// Feet use steps of 15 and metres steps of 5. For example, progress 4 gives ± 75 ft or
			// ± 25 m.
			sb.append(str2).append(" ± ").append((gpsToleranceBar!!.progress + 1) * (if (unit2 == "ft") 15 else 5)).append(" ").append(unit2)
			gpsToleranceText.text = sb.toString()
		}
		//Save changes to prefs:
		val edit = preferences.edit()
		// Saves progress + 1 as a string. onCreate subtracts 1 when restoring, and its default "5"
		// gives progress 4.
		edit.putString("warningThreshold", (gpsToleranceBar!!.progress + 1).toString()).apply()
	}
	//Function to fade-in views:
	fun fadeIn(view: View) {
		// A view that is already visible is left untouched, so repeated calls do not restart the
		// animation.
		if (view.visibility == View.VISIBLE) return
		if (initializing) {
			view.visibility = View.VISIBLE
			return
		}
		// The view starts transparent, 100 px to the left, and slides in with an overshoot over
		// 500 ms.
		view.alpha = 0f
		view.translationX = -100f
		view.visibility = View.VISIBLE
		view.animate()
			.alpha(1f)
			.translationX(0f)
			.setInterpolator(OvershootInterpolator(1.4f))
			.setDuration(500L)
			.start()
	}
	//Function to update speed icons:
	fun updateSpeedIcons() {
		//Update drawables if needed:
		iconIds = if (miRadio.isChecked) {
			// Unit checks run in a fixed priority: mph first, with the universal set when
			// universalSwitch is on, then m/s, then knots. Any other state, including km, gets the
			// km/h set.
			if (universalSwitch.isChecked) intArrayOf(R.drawable.uni_4, R.drawable.uni_2, R.drawable.uni_1, R.drawable.uni_3)
			else intArrayOf(R.drawable.mph_4, R.drawable.mph_2, R.drawable.mph_1, R.drawable.mph_3)
		} else {
			if (msRadio.isChecked) intArrayOf(R.drawable.ms_4, R.drawable.ms_2, R.drawable.ms_1, R.drawable.ms_3)
			else {
				if (knRadio.isChecked) intArrayOf(R.drawable.kn_4, R.drawable.kn_2, R.drawable.kn_1, R.drawable.kn_3)
				else intArrayOf(R.drawable.kmh_4, R.drawable.kmh_2, R.drawable.img_1, R.drawable.kmh_3)
			}
		}
		//Update spinner view:
		if (scaleSpinner.adapter is BaseAdapter) {
			(scaleSpinner.adapter as BaseAdapter).notifyDataSetChanged()
		} else {
			// An existing BaseAdapter is only refreshed, so it sees the new iconIds. Otherwise a
			// new ResourceAdapter is set.
			scaleSpinner.adapter = ResourceAdapter(1, this)
		}
	}
	//Function to update volume label:
	fun updateVolumeLabel() {
		//Get system audio level:
		val audioManager = applicationContext.getSystemService(AUDIO_SERVICE) as? AudioManager
		// The label is updated only when the audio service is available.
		if (audioManager != null) {
			val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
			val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
			// Integer percentage of the music stream. For example, volume 7 of 15 gives 46,
			// because 700 / 15 is truncated.
			val percentage = volume * 100 / maxVolume
			volumeText.text = getString(R.string.volume) + ": $percentage%"
		}
	}
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		//Init preferences and sensor manager:
		preferences = getSharedPreferences("save", 0)
		sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
		title = getString(R.string.settings)
		setContentView(R.layout.settings)
		// Init settings option category categories:
		optionsContainer = findViewById(R.id.options)
		megaNoticeView = findViewById(R.id.megaNotice)
		// The category sequence is built right after setContentView, so optionsContainer already
		// holds its children when later traversals run.
		categoryList = (0 until optionsContainer.childCount).asSequence()
			.map(SettingsCallbacks(this, 0))
		//Define views:
		widgetPosSpinner = findViewById(R.id.spinner8)
		scrollView = findViewById(R.id.vscroll1)
		allowResizeSwitch = findViewById(R.id.switch17)
		fullscreenSwitch = findViewById(R.id.switch3)
		showTimeSwitch = findViewById(R.id.switch40)
		showAccuracySwitch = findViewById(R.id.switch34)
		showBatterySwitch = findViewById(R.id.switch10)
		showTemperatureSwitch = findViewById(R.id.switchTemperature)
		showDigitalSwitch = findViewById(R.id.switch13)
		showAnalogDialSwitch = findViewById(R.id.switch11)
		altitudeTypeSpinner = findViewById(R.id.spinner11)
		scaleSpinner = findViewById(R.id.spinner12)
		showAverageSwitch = findViewById(R.id.switch4)
		showMaxSwitch = findViewById(R.id.switch2)
		showTripSwitch = findViewById(R.id.switch5)
		showOdoSwitch = findViewById(R.id.switch7)
		analogSpinner = findViewById(R.id.spinner1)
		button7 = findViewById(R.id.button7)
		button8 = findViewById(R.id.button8)
		showLocationSwitch = findViewById(R.id.switch28)
		showBearingSwitch = findViewById(R.id.switch14)
		showSlopePercentSwitch = findViewById(R.id.switch31)
		gForceMeterSwitch = findViewById(R.id.switch32)
		section64 = findViewById(R.id.linear64)
		val categoryDisplay = findViewById<ViewGroup>(R.id.categoryDisplay)
		themeCategory = findViewById(R.id.categoryTheme)
		section105 = findViewById(R.id.linear105)
		radioGroup = findViewById(R.id.radiogroup6)
		doNotResetTripSwitch = findViewById(R.id.switch35)
		val view1 = findViewById<ImageView>(R.id.imageview11)
		twoClickCompassSwitch = findViewById(R.id.switch18)
		val view2 = findViewById<ImageView>(R.id.imageview12)
		showClockSwitch = findViewById(R.id.switch41)
		universalSwitch = findViewById(R.id.switch37)
		imageView13 = findViewById(R.id.imageview13)
		showAltitudeSwitch = findViewById(R.id.switch21)
		val lockOrientationView = findViewById<ImageView>(R.id.imageview10)
		gyroSwitch = findViewById(R.id.switch33)
		switch24 = findViewById(R.id.switch24)
		noticeText = findViewById(R.id.textview20)
		alertEditText = findViewById(R.id.alertEdit)
		seekBar = findViewById(R.id.seekbar1)
		gpsToleranceBar = findViewById(R.id.gpsTolerance)
		gpsToleranceText = findViewById(R.id.gpsToleranceText)
		flashBackgroundSwitch = findViewById(R.id.switch26)
		vibrateSwitch = findViewById(R.id.switch27)
		alarmSoundSpinner = findViewById(R.id.spinner6)
		volumeText = findViewById(R.id.vol)
		smoothingSwitch = findViewById(R.id.switchSmoother)
		screenBurnSwitch = findViewById(R.id.screenBurn)
		themeSwitch = findViewById(R.id.switch15)
		color1Button = findViewById(R.id.color1)
		color2Button = findViewById(R.id.color2)
		color3Button = findViewById(R.id.color3)
		color4Button = findViewById(R.id.color4)
		kmRadio = findViewById(R.id.km)
		miRadio = findViewById(R.id.mi)
		msRadio = findViewById(R.id.ms)
		knRadio = findViewById(R.id.kn)
		defaultDistanceRadio = findViewById(R.id.defaultDistance)
		kmDistanceRadio = findViewById(R.id.kmDistance)
		miDistanceRadio = findViewById(R.id.miDistance)
		nmDistanceRadio = findViewById(R.id.nmDistance)
		defaultAltitudeRadio = findViewById(R.id.defaulty)
		meterRadio = findViewById(R.id.m)
		feetRadio = findViewById(R.id.ft)
		val faq = findViewById<ImageView>(R.id.imageview7)
		calcOnResumeSwitch = findViewById(R.id.switch9)
		val kmOrMi = findViewById<TextView>(R.id.textview30)
		val altitudeText = findViewById<TextView>(R.id.textview34)
		minusButton = findViewById(R.id.minus)
		plusButton = findViewById(R.id.plus)
		gForceSpinner = findViewById(R.id.spinnerGForce)
		dividerGForce = findViewById(R.id.dividerGForce)
		showTempRollPitchSwitch = findViewById(R.id.showTripRollPitch)
		showWarningSwitch = findViewById(R.id.switch177)
		toleranceView = findViewById(R.id.tolerance)
		//Make help dialog builder:
		val contextThemeWrapper = ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault)
		// Uses the device default theme through a wrapper context. The OK button has no listener,
		// so it only dismisses.
		dialogBuilder = AlertDialog.Builder(contextThemeWrapper)
		//Init icon and positive button:
		dialogBuilder.setIcon(R.drawable.help_24px)
		dialogBuilder.setPositiveButton(getString(android.R.string.ok), null)
		updateVolumeLabel()
		//Get colors from preferences:
		color1Value = Color.parseColor("#" + preferences.getString("color1", "ffffff"))
		//Theme toggle:
		themeSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 21))
		// The listener is attached before the stored value is applied. Setting isChecked fires it
		// whenever the state changes from the layout default.
		themeSwitch.isChecked = preferences.getString("theme", "") == "1"
		val sendIntentButton = findViewById<Button>(R.id.button6)
		// This listener receives the button itself rather than the review box, with code 3.
		sendIntentButton.setOnClickListener(ReviewButtonListener(this, sendIntentButton, 3))
		// Listeners attached before restoreSettingsState near the end of onCreate are called when
		// it changes their checked state, while initializing is still true. Those attached after
		// it are not called during setup.
		showTemperatureSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 0))
		showDigitalSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 8))
		showAnalogDialSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 10))
		scaleSpinner.onItemSelectedListener = SpinnerSelectListener(this, 0)
		val tripHelp = findViewById<View>(R.id.tripHelp)
		val odoHelp = findViewById<View>(R.id.odoHelp)
		val burnInHelp = findViewById<View>(R.id.helpScreenBurn)
		val settingsClickListener = SettingsClickListener(this, 26)
		tripHelp.setOnClickListener(settingsClickListener)
		val settingsClickListener2 = SettingsClickListener(this, 27)
		odoHelp.setOnClickListener(settingsClickListener2)
		val settingsClickListener3 = SettingsClickListener(this, 28)
		burnInHelp.setOnClickListener(settingsClickListener3)
		// The accuracy help buttons work only on API 26 and above. Below that both are hidden.
		if (Build.VERSION.SDK_INT >= 26) {
			val accuracyInfoListener = AccuracyInfoListener(this, 1)
			findViewById<View>(R.id.accHelp).setOnClickListener(accuracyInfoListener)
			val accuracyInfoListener2 = AccuracyInfoListener(this, 0)
			findViewById<View>(R.id.unreliableHelp).setOnClickListener(accuracyInfoListener2)
		} else {
			findViewById<View>(R.id.accHelp).visibility = View.GONE
			findViewById<View>(R.id.unreliableHelp).visibility = View.GONE
		}
		button7.setOnClickListener(SettingsClickListener(this, 0))
		button8.setOnClickListener(SettingsClickListener(this, 1))
		gForceMeterSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 22))
		showTempRollPitchSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 23))
		view1.setOnClickListener(SettingsClickListener(this, 2))
		view2.setOnClickListener(SettingsClickListener(this, 3))
		imageView13.setOnClickListener(SettingsClickListener(this, 4))
		showAltitudeSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 24))
		lockOrientationView.setOnClickListener(SettingsClickListener(this, 5))
		gyroSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 26))
		val minus2 = findViewById<View>(R.id.minus2)
		minus2.setOnClickListener(SettingsClickListener(this, 6))
		val plus2 = findViewById<View>(R.id.plus2)
		plus2.setOnClickListener(SettingsClickListener(this, 7))
		color1Button.setOnClickListener(SettingsClickListener(this, 8))
		color2Button.setOnClickListener(SettingsClickListener(this, 9))
		color3Button.setOnClickListener(SettingsClickListener(this, 10))
		color4Button.setOnClickListener(SettingsClickListener(this, 11))
		//GPS tolerance contents:
		gpsToleranceBar!!.progress = ((preferences.getString("warningThreshold", "5") ?: "5").toInt() - 1)
		//Alert text field:
		alertEditText.filters = arrayOf(InputFilter.LengthFilter(3))
		// Limits the alert field to three characters.
		alertEditText.addTextChangedListener(AlertTextWatcher(this))
		switch24.setOnCheckedChangeListener(SettingsSwitchListener(this, 27))
		seekBar!!.setOnSeekBarChangeListener(AlertSeekBarListener(this, 0))
		minusButton.setOnClickListener(SettingsClickListener(this, 12))
		plusButton.setOnClickListener(SettingsClickListener(this, 13))
		kmRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 29))
		// Unlike the other unit radios, the mph radio's listener also receives the display
		// category view.
		miRadio.setOnCheckedChangeListener(MphSwitchListener(this, categoryDisplay))
		msRadio.setOnCheckedChangeListener(SettingsSwitchListener2(this, 1))
		knRadio.setOnCheckedChangeListener(SettingsSwitchListener2(this, 2))
		// The bar's progress was set from "warningThreshold" before this listener was attached, so
		// that restore does not call it. For example, a stored "5" gives progress 4.
		gpsToleranceBar!!.setOnSeekBarChangeListener(AlertSeekBarListener(this, 1))
		defaultDistanceRadio.setOnCheckedChangeListener(SettingsSwitchListener2(this, 3))
		kmDistanceRadio.setOnCheckedChangeListener(SettingsSwitchListener2(this, 4))
		miDistanceRadio.setOnCheckedChangeListener(SettingsSwitchListener2(this, 5))
		nmDistanceRadio.setOnCheckedChangeListener(SettingsSwitchListener2(this, 7))
		faq.setOnClickListener(SettingsClickListener(this, 14))
		kmOrMi.setOnClickListener(SettingsClickListener(this, 15))
		altitudeText.setOnClickListener(SettingsClickListener(this, 16))
		(findViewById<View>(R.id.button1) as Button).setOnClickListener(SettingsClickListener(this, 17))
		(findViewById<View>(R.id.button2) as Button).setOnClickListener(SettingsClickListener(this, 18))
		(findViewById<View>(R.id.help) as Button).setOnClickListener(SettingsClickListener(this, 19))
		(findViewById<View>(R.id.share) as Button).setOnClickListener(SettingsClickListener(this, 20))
		findViewById<View>(R.id.licenses).setOnClickListener(SettingsClickListener(this, 21))
		findViewById<View>(R.id.privacy).setOnClickListener(SettingsClickListener(this, 22))
		findViewById<View>(R.id.tos).setOnClickListener(SettingsClickListener(this, 23))
		// Mega mode:
		val megaHelper = Ref.BooleanRef()
		// Apply mega mode if enabled or HUD mode:
		megaHelper.element = preferences.getString("megaMode", "") == "1"
		// Mega mode is a "1" string and HUD mode a boolean. The shared holder lets
		// ModeToggleListener change the mega flag after onCreate returns.
		val hudMode = preferences.getBoolean("HUD", false)
		if (megaHelper.element || hudMode) {
			// Fade out elements:
			val topDivider = findViewById<View>(R.id.topDivider)
			val megaNoticeText = megaNoticeView.findViewById<TextView>(R.id.noticeText)
			megaNoticeView.visibility = View.VISIBLE
			// A listener that does nothing is set, so clicks on the notice are consumed.
			megaNoticeView.setOnClickListener(NoOpClickListener())
			// HUD mode alone only swaps in the HUD notice text. In mega mode, display children
			// stay fully opaque only at indices 0-3, 7-16, 26-28 and 32, and all others drop to
			// 0.25 alpha. For example, index 5 dims and index 10 does not.
			if (hudMode && !megaHelper.element) megaNoticeText.text = getString(R.string.HUDModeNotice)
			else {
				val lastIndex = categoryDisplay.childCount - 1
				if (lastIndex >= 0) {
					for (index in 0..lastIndex) {
						if (index < 4 || (index > 6 && index < 17) || (index > 25 && index < 29) || index == 32) continue
						categoryDisplay.getChildAt(index).alpha = 0.25f
					}
				}
			}
			val paddingTop = optionsContainer.paddingTop
			// The notice text stays transparent until the posted NoticeLayoutRunnable runs after
			// this view is attached.
			megaNoticeText.alpha = 0f
			// Lay out the notice once the view is attached:
			megaNoticeView.post(NoticeLayoutRunnable(topDivider, this, paddingTop, megaNoticeText))
			// Disable HUD or mega mode:
			findViewById<View>(R.id.megaNoticeDisable)
				.setOnClickListener(
					ModeToggleListener(
						megaHelper, this,
						categoryDisplay, hudMode, megaNoticeText,
						topDivider, paddingTop
					)
				)
		} // End mega mode notice
		//Category toggle:
		run {
			// The display and region sections default to expanded, so they are collapsed only when
			// their stored boolean is false, with the arrow rotated 180°. Advanced defaults to
			// false and is changed only when its stored value is true.
			val categoryDisplayImg = findViewById<View>(R.id.categoryDisplayImg)
			findViewById<View>(R.id.categoryDisplayBtn).setOnClickListener(
				ActionClickListener(this, categoryDisplay, categoryDisplayImg, 1)
			)
			if (!preferences.getBoolean("categoryDisplay", true)) {
				categoryDisplayImg.rotation = 180f
				categoryDisplay.visibility = View.GONE
			}
			val categoryAdvancedImg = findViewById<View>(R.id.categoryAdvancedImg)
			val categoryAdvancedView = findViewById<LinearLayout>(R.id.categoryAdvanced)
			findViewById<View>(R.id.categoryAdvancedBtn).setOnClickListener(
				CategoryToggleListener(categoryAdvancedView, this, categoryAdvancedImg, 0)
			)
			if (preferences.getBoolean("categoryAdvanced", false)) {
				categoryAdvancedImg.rotation = 0f
				categoryAdvancedView.visibility = View.VISIBLE
			}
			val categoryRegionImg = findViewById<View>(R.id.categoryRegionImg)
			val categoryRegionView = findViewById<LinearLayout>(R.id.categoryRegion)
			findViewById<View>(R.id.categoryRegionBtn).setOnClickListener(
				CategoryToggleListener(categoryRegionView, this, categoryRegionImg, 1)
			)
			if (!preferences.getBoolean("categoryRegion", true)) {
				categoryRegionImg.rotation = 180f
				categoryRegionView.visibility = View.GONE
			}
		}
		findViewById<View>(R.id.linear65).setOnClickListener(
			SettingsClickListener(this, 24)
		)
		findViewById<View>(R.id.linear79).setOnClickListener(
			SettingsClickListener(this, 25)
		)
		// Handle review dialog logic:
		val nowTime = System.currentTimeMillis()
		// Get review time from shared preferences:
		val reviewTime = preferences.getLong("reviewBox", 0)
		// Do not prompt if -1:
		if (reviewTime != -1L) {
			// Set reviewTime to current time if 0:
			if (reviewTime == 0L) preferences.edit().putLong("reviewBox", nowTime).apply()
			// If more than 72 hours have passed, prompt review:
			else if (nowTime > (reviewTime + 259200000L)) {
				// Initialize prompt views:
				val reviewBox = findViewById<View>(R.id.reviewBox)
				// The stored time is not rewritten on this path, so once 72 hours have passed the
				// box shows on every opening until something else changes "reviewBox".
				val reviewButton1 = findViewById<Button>(R.id.reviewBoxButton1)
				val reviewButton2 = findViewById<Button>(R.id.reviewBoxButton2)
				val reviewButton3 = findViewById<Button>(R.id.reviewBoxButton3)
				val reviewBoxText = findViewById<TextView>(R.id.reviewBoxText)
				// Update text:
				reviewBoxText.text = getString(R.string.reviewAppBox, getString(R.string.app_name))
				// Show prompt with fade-in animation:
				reviewBox.alpha = 0f
				reviewBox.visibility = View.VISIBLE
				// The alpha is raised to 1 in a posted runnable, after the view has become
				// visible.
				reviewBox.post { reviewBox.alpha = 1f }
				// Set up buttons:
				reviewButton1.setOnClickListener(ReviewButtonListener(this, reviewBox, 0))
				reviewButton2.setOnClickListener(ReviewButtonListener(this, reviewBox, 1))
				reviewButton3.setOnClickListener(ReviewButtonListener(this, reviewBox, 2))
			}
		}
		//Scroll to saved position:
		scrollView.post(SettingsScrollTask(this, 1))
		// A theme without an action bar gives null here, and each of the following calls is then
		// skipped.
		val actionBar = actionBar
		actionBar?.setBackgroundDrawable(
			GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				intArrayOf(Color.BLACK, 0xFF212121.toInt())
			)
		)
		actionBar?.setDisplayHomeAsUpEnabled(true)
		actionBar?.elevation = 0f
		//Maximum height in pixels:
		maxHeightPx = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			150f,
			resources.displayMetrics).toInt()
		//Restore settings state:
		restoreSettingsState()
		//Setup spinners:
		setupSpinners()
		// Toggle switches:
		universalSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 25))
		// These listeners are attached only after restoreSettingsState and setupSpinners, so
		// applying stored values does not call them.
		allowResizeSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 4))
		fullscreenSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 13))
		showTimeSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 14))
		showAccuracySwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 15))
		showBatterySwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 16))
		showAverageSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 17))
		showMaxSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 18))
		showTripSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 19))
		showOdoSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 20))
		showLocationSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 28))
		showBearingSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 6))
		showSlopePercentSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 9))
		doNotResetTripSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 11))
		twoClickCompassSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 12))
		showClockSwitch.setOnCheckedChangeListener(SettingsSwitchListener2(this, 13))
		flashBackgroundSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 0))
		vibrateSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 1))
		smoothingSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 2))
		screenBurnSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 3))
		calcOnResumeSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 5))
		showWarningSwitch.setOnCheckedChangeListener(SettingsSwitchListener(this, 6))
		// Altitude unit radio buttons:
		defaultAltitudeRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 7))
		meterRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 8))
		feetRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 9))
		val defaultTemperatureRadio = findViewById<RadioButton>(R.id.defaultTemperature)
		val defaultLabel = this.getString(R.string.defaulty)
		// API 24 and above reads the first system locale. Older versions use the single
		// configuration locale.
		val currentLocale = if (Build.VERSION.SDK_INT >= 24) {
			Resources.getSystem().configuration.locales[0]
		} else {
			Resources.getSystem().configuration.locale
		}
		// Only an exact match with Locale.US labels the default as °F. Any other locale, including
		// English without a country, shows °C.
		val unitSuffix = when (currentLocale) {
			Locale.US -> "°F"
			else -> "°C"
		}
		defaultTemperatureRadio.text = "$defaultLabel ($unitSuffix)"
		val celsiusTextRadio = findViewById<RadioButton>(R.id.unitC)
		val fahrenheitTextRadio = findViewById<RadioButton>(R.id.unitF)
		// "C" and "F" select explicit units. Anything else, including a missing key, checks the
		// default radio before its listener is attached.
		when (preferences.getString("temperatureUnit", "")) {
			"C" -> celsiusTextRadio.isChecked = true
			"F" -> fahrenheitTextRadio.isChecked = true
			else -> defaultTemperatureRadio.isChecked = true
		}
		defaultTemperatureRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 10))
		celsiusTextRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 11))
		fahrenheitTextRadio.setOnCheckedChangeListener(SettingsSwitchListener(this, 12))
		val view = findViewById<View>(R.id.main)
		// The root view and the scroll view each get their own insets handler.
		ViewCompat.setOnApplyWindowInsetsListener(view, RootInsetsListener())
		ViewCompat.setOnApplyWindowInsetsListener(scrollView, SettingsCallbacks(this, 4))
		//Draw behind the system bars:
		enableEdgeToEdge()
		//Use light system bar icons:
		val insetsController = WindowInsetsControllerCompat(window, window.decorView)
		// False means light icons, which suit the dark gradient bars set above.
		insetsController.isAppearanceLightStatusBars = false
		insetsController.isAppearanceLightNavigationBars = false
		// Must stay last. From here on, animateHide, animateShow and fadeIn animate.
		initializing = false
	} //End onCreate
	//Handle action bar button clicks:
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The Up arrow is routed to the back dispatcher and reported as handled. Other items fall
		// through to the default handling.
		return when (item.itemId) {
			android.R.id.home -> {
				// Send back pressed to indicate the 'Up' action
				onBackPressedDispatcher.onBackPressed()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
	override fun attachBaseContext(newBase: Context) {
		// Runs before onCreate, so it opens the same "save" file from newBase rather than using
		// the preferences field. A missing language passes null to wrapLanguage.
		val prefs = newBase.getSharedPreferences("save", Context.MODE_PRIVATE)
		val langCode = prefs.getString("language", null)
		super.attachBaseContext(ResourceHelper.wrapLanguage(newBase, langCode))
	}
	//Pause:
	override fun onPause() {
		// Unregisters the observer that onResume registered, keeping the two calls paired.
		super.onPause()
		//Remove observer:
		contentResolver.unregisterContentObserver(settingsObserver)
		//Save current scroll position:
		val edit = preferences.edit()
		// The scroll offset is saved as a string under "settingsScrollPos".
		edit.putString("settingsScrollPos", "${scrollView.scrollY}").apply()
	}
	//Resume:
	override fun onResume() {
		// Watches all of Settings.System, including descendant URIs, but only while the activity
		// is resumed.
		super.onResume()
		//Add observer for settings changes:
		contentResolver.registerContentObserver(
			android.provider.Settings.System.CONTENT_URI, true, settingsObserver
		)
	}
	//Other state:
	@JvmField var maxHeightPx = 0
	@JvmField var iconColorFilter: PorterDuffColorFilter? = null

	/**
	 * Colour helpers that use no activity state. setButtonColor is also called from
	 * restoreSettingsState.
	 */
	companion object {
		//Function to limit color lightness:
		@JvmStatic
		fun limitColorBrightness(color: Int): Int {
			// ushr keeps alpha as an unsigned 0 to 255 value, and it is put back unchanged.
			val a = (color ushr 24)
			var r = (color shr 16 and 0xFF)
			var g = (color shr 8 and 0xFF)
			var b = (color and 0xFF)
			// The brightest channel is capped at 30 and the others are scaled by the same factor.
			// For example, (200, 100, 50) uses a scale of 0.15 and gives (30, 15, 7), since 7.5 is
			// truncated.
			val maxChannel = maxOf(r, g, b)
			val maxBrightness = 30
			return if (maxChannel > maxBrightness) {
				// Scale down all channels proportionally
				val scale = maxBrightness / maxChannel.toFloat()
				r = (r * scale).toInt()
				g = (g * scale).toInt()
				b = (b * scale).toInt()
				val limitedColor = (a shl 24) or (r shl 16) or (g shl 8) or b
				//Return the limited color:
				limitedColor
			} else {
				// Colours whose brightest channel is already 30 or lower are returned as they are.
				color
			}
		}
		//Function to set button color:
		@JvmStatic
		fun setButtonColor(button: Button, color: Int) {
			//Maximum channel value:
			val thresList = 255
			//Get color components:
			val colorR = Color.red(color)*0.299
			// Weighted luminance of the colour, divided by 255 below to give a range of 0 to 1.
			val colorG = Color.green(color)*0.587
			val colorB = Color.blue(color)*0.114
			//Determine text color based on luminance:
			val colorWeight = colorR+colorG+colorB
			// For example, pure red gives 76.2 / 255 ≈ 0.30, below 0.5, so white text. Yellow
			// (255, 255, 0) gives about 0.89, so black text.
			val colorWeightAvg = colorWeight/thresList
			//If the color is dark, use white text:
			if (colorWeightAvg < 0.5) {
			    button.setTextColor(Color.WHITE)
			} else {
			    //If the color is light, use black text:
			    button.setTextColor(Color.BLACK)
			}
			//Set the background color of the button:
			button.setBackgroundColor(color)
		}
	}
}
