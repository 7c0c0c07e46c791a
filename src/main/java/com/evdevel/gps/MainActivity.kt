/*
 * Runs the speedometer screen. onCreate finds the views and attaches listeners; onResume calls
 * stopUpdates, reads every preference in readSettings and then starts GPS, sensors, the battery
 * receiver and timers, while onPause stops them and saves the trip and odometer. Distances are
 * kept in metres and turned into the display unit with distanceUnitMetres, speeds with
 * speedFactor, so readSettings has to run before anything is shown. Most state is in public
 * JvmField fields, open to the Java helper classes that are each built with the activity and a
 * numeric code.
 */
package com.evdevel.gps

import app.ui.ActionClickListener
import app.ui.AltitudeBiasDialogListener
import app.ui.AltitudeTextWatcher
import app.ui.BatteryReceiver
import app.ui.ClickHandler
import app.ui.DialogActionListener
import app.ui.DialogClickListener
import app.ui.DismissFinishListener
import app.ui.DisplayTicker
import app.ui.FadeOutTask
import app.ui.GnssCallback
import app.ui.GpsStatusListener
import app.ui.LayoutTask
import app.ui.MainActivityTask
import app.ui.MainLongClickListener
import app.ui.MainTaskSupplier
import app.ui.PermissionHelper
import app.ui.QuickMenuBackCallback
import app.ui.ResetClickListener
import app.ui.ResourceHelper
import app.ui.RowState
import app.ui.ScaleSeekBarListener
import app.ui.SettingsCallbacks
import app.ui.SlideInTask
import app.ui.SpeedLocationListener
import app.ui.TachoResizeTask
import app.ui.TextSizeListener
import app.ui.TextWatcherDetachListener

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextClock
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat

import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.math.tan

/** The speedometer screen. */
class MainActivity : ComponentActivity() {

	//Collaborators:
	@JvmField val handler = Handler(Looper.getMainLooper())
	@JvmField val backPressedCallback = QuickMenuBackCallback(this)
	/** Sizes megaDigital while mega mode is on. */
	@JvmField val layoutChangeListener: View.OnLayoutChangeListener = TextSizeListener(this)
	/** The trip timer, started by the first fix while the trip time is shown. */
	@JvmField val tripTimer: Runnable = DisplayTicker(this, 1)
	/**
	 * Set by hideQuickMenu to the action that follows the close; null when nothing follows.
	 */
	@JvmField var hideRunnable: Runnable? = null
	/** The pending first-start hint, faded out when the quick menu opens. */
	@JvmField var hintFadeOut: FadeOutTask? = null
	/** First-start hint steps, run when the quick menu closes and when settings open. */
	@JvmField var menuHintStep: Runnable? = null
	@JvmField var settingsHintStep: Runnable? = null
	/**
	 * Released and rebuilt on every readSettings; null unless an alarm sound is chosen.
	 */
	@JvmField var alarmPlayer: MediaPlayer? = null
	/**
	 * Flashes the background from red to the theme colour in 250 ms; null unless flashBackground
	 * is on.
	 */
	@JvmField var backgroundAnimator: ObjectAnimator? = null
	/**
	 * Kept so showWaitingState does not open a second GPS-off dialog while one is showing.
	 */
	@JvmField var gpsDialog: Dialog? = null
	/**
	 * The lateinit fields are set in onCreate; reading one before that throws.
	 */
	lateinit var prefs: SharedPreferences
	lateinit var locationManager: LocationManager
	lateinit var windowInsetsController: WindowInsetsControllerCompat
	lateinit var alphaAnimator: Animator
	lateinit var loadingAnimator: Animator
	/**
	 * Posted on resume unless screenBurnProtection is "0"; being a single instance, stopUpdates
	 * can remove it.
	 */
	private val burnInTicker = DisplayTicker(this, 0)
	/**
	 * A single instance, so removeCallbacks in showGForce finds the pending post.
	 */
	private val peakReset = MainActivityTask(this, 3)
	private val locationListener = SpeedLocationListener(this)
	private val batteryReceiver = BatteryReceiver(this)
	/**
	 * Whichever of GnssCallback or GpsStatusListener startLocationUpdates registered, so
	 * stopUpdates can call the matching removal; null while stopped.
	 */
	private var statusCallback: Any? = null
	/**
	 * stopUpdates unregisters only when this is set, since unregistering a receiver that was never
	 * registered throws.
	 */
	private var batteryRegistered = false
	/**
	 * Cleared only by a grant, so after a refusal onResume stops asking on its own and the denial
	 * dialog's button takes over.
	 */
	private var askingPermission = false
	/**
	 * Nullable: without a sensor service registerSensors does nothing and stopUpdates skips the
	 * unregister.
	 */
	private var sensorManager: SensorManager? = null

	//Speed, trip and totals (metres and the display unit):
	/** Current speed in the display unit. */
	@JvmField var smoothedSpeed = 0.0
	/** The speed the readout animation starts from. */
	@JvmField var animationStartSpeed = 0f
	/** m/s to the display unit, 3.6 for km/h. */
	@JvmField var speedFactor = 3.6
	/** Metres per display distance unit, 1000 for km. */
	@JvmField var distanceUnitMetres = 1000.0
	/** Length of the latest step in metres. */
	@JvmField var stepMetres = 0.0
	/**
	 * Trip distance in metres; showTotals divides by distanceUnitMetres, e.g. 12345 m at 1000
	 * shows 12.3.
	 */
	@JvmField var tripMetres = 0.0
	/** Odometer in metres. */
	@JvmField var odometer = 0.0
	/** Sum of the speeds of the trip, for the average. */
	@JvmField var speedSum = 0.0
	/** Highest speed of the trip. */
	@JvmField var topSpeed = 0.0
	/** Number of fixes of the trip; 0 means no fix yet. */
	@JvmField var fixCount = 0
	/** Altitude calibration in metres, saved as altitudeBias. */
	@JvmField var altitudeBias = 0f
	/** Metres to the display altitude unit. */
	@JvmField var altitudeScale = 1.0
	/** Peak G-force shown beside the current one. */
	@JvmField var gForcePeak = 0.0
	/** Pitch offset in degrees, saved as pitchOffset. */
	@JvmField var pitchOffset = 0.0
	/** Roll offset in degrees, saved as rollOffset. */
	@JvmField var rollOffset = 0.0
	/** Highest and lowest pitch, highest and lowest roll since the last reset. */
	@JvmField var maxPitch = -999f
	/**
	 * Starting at 999 and -999, the first reading replaces both ends of each range.
	 */
	@JvmField var minPitch = 999f
	@JvmField var maxRoll = -999f
	@JvmField var minRoll = 999f
	/** Display rotation the sensor axes are mapped for; -2 maps them again. */
	@JvmField var lastRotation = -2
	/** Dial size in percent, saved as speedoScale. */
	@JvmField var speedoScale = 70
	/** Digital speed size in percent, saved as textScale. */
	@JvmField var textScale = 70
	/** 0 normal, 1 resizing the dial, 2 resizing the digital speed. */
	@JvmField var editMode = 0
	/**
	 * updateClockFormat code: on a 12-hour device 1 adds AM/PM and 2 forces 24-hour; on a 24-hour
	 * device 1 adds seconds.
	 */
	@JvmField var clockMode = 0
	/** Trip timer: start of the running stretch, its length, and the time before it. */
	@JvmField var timerStart = 0L
	@JvmField var timerMillis = 0L
	@JvmField var elapsedMillis = 0L
	/** Speed alert limit in the display unit; null when the alert is off. */
	@JvmField var speedLimit: Double? = null
	/**
	 * The previous fix; null makes the next fix start a new step instead of measuring from here.
	 */
	@JvmField var lastLocation: Location? = null
	@JvmField var speedUnit = "km/h"
	@JvmField var digitalFormat = "%d"
	/**
	 * Appended to the altitude in refreshLocationText; readSettings sets " ft" or " m".
	 */
	@JvmField var altSuffix = " m"
	/** The other unit the limit is shown in, saved as limitUnit; null shows speedUnit. */
	@JvmField var limitUnit: String? = null
	/** "" or the date pattern and a line break, put before the clock pattern. */
	@JvmField var clockPrefix = ""
	/**
	 * Replaced in readSettings by the locale's best pattern for weekday, day and month.
	 */
	@JvmField var dateFormat = "EEE d MMM"
	/** Display cutout insets, left, top, right, bottom. */
	@JvmField var cutoutInsets = IntArray(4)
	/** System bar and cutout insets. */
	@JvmField var systemBarInsets = IntArray(4)
	/** Screen-burn shift in pixels. */
	@JvmField var burnOffsets = IntArray(4)
	/**
	 * Speed at the dial's end in the display unit, one of 30, 75, 150 or 225.
	 */
	private var dialScale = 150.0
	/**
	 * Dial image for the unit and scale, chosen in readSettings from the companion's arrays.
	 */
	private var dialIcon = R.drawable.img_1
	/**
	 * Accuracy above which the warning shows, in the unit updateGpsDisplay compares: speed from
	 * API 26, metres before.
	 */
	private var warningTolerance = 10.0
	private var showWarning = true
	private var fullscreen = true
	/**
	 * Empty: each new G peak schedules peakReset for 3 s later; "-1": the peak is not shown; any
	 * other value keeps it until resetTrip.
	 */
	private var peakMode = ""
	private var slopePercent = false
	private var showRollPitchPeaks = false
	/**
	 * Axes handed to remapCoordinateSystem, recomputed in showAttitude when the display rotation
	 * changes.
	 */
	private var axisX = SensorManager.AXIS_X
	private var axisY = SensorManager.AXIS_Y

	//Flags:
	/** Fixes and satellite updates are ignored while the layout editor holds the screen. */
	@JvmField var editingLayout = false
	/** km/h is also shown under mph. */
	@JvmField var universal = false
	/** The digital speed animates between readings. */
	@JvmField var smoothing = false
	@JvmField var showTripTime = false
	/**
	 * The trip timer's current stretch is counting; stopUpdates adds it to elapsedMillis and
	 * clears this.
	 */
	@JvmField var isTiming = false
	@JvmField var flashBackground = false
	@JvmField var vibrateEnabled = false
	/** An alarm sound is chosen. */
	@JvmField var alarmChosen = false
	/**
	 * applyMegaMode also clears it while mega mode hides the dial.
	 */
	@JvmField var analogDial = true
	/** The rolling trip and odometer digits of the second dial design. */
	@JvmField var rollingDigits = false
	@JvmField var compassView = false
	@JvmField var altimeterEnabled = false
	@JvmField var showLocation = false
	@JvmField var altitudeMsl = false
	@JvmField var landscape = false
	@JvmField var showBearing = false
	/**
	 * Decides what the accuracy readout and its tolerance measure: speed from API 26, distance
	 * before.
	 */
	@JvmField var hasApi26 = Build.VERSION.SDK_INT >= 26
	/** Waiting for a fix accurate enough to leave the loading screen. */
	@JvmField var waitingForFix = true
	/** The speed accuracy is worse than the tolerance. */
	@JvmField var accuracyWarning = false
	/** Location updates are stopped, so provider changes are ignored. */
	@JvmField var updatesStopped = false
	/** The signal icon animates on each fix. */
	@JvmField var showAccuracy = false
	@JvmField var hudEnabled = false
	@JvmField var megaMode = false
	/** A first tap on the dial is waiting for the second. */
	@JvmField var firstTapArmed = false
	/** The rationale was unavailable before the last request: the next refusal is for good. */
	@JvmField var refusalIsFinal = false
	/**
	 * Also picks which layout task applyHud and applyMegaMode post: 11 at the bottom, 10 at the
	 * top.
	 */
	@JvmField var barAtBottom = false
	@JvmField var batteryEnabled = false
	@JvmField var temperatureEnabled = false

	//Init views:
	lateinit var paddingLayout: ViewGroup
	lateinit var background: View
	lateinit var topBar: LinearLayout
	lateinit var appIcon: ImageView
	lateinit var batteryText: TextView
	lateinit var temperatureText: TextView
	lateinit var digitalClock: TextClock
	lateinit var signalIcon: ImageView
	lateinit var accInfo: TextView
	lateinit var gotoSettings: View
	lateinit var imageView2: ImageView
	lateinit var warningText: View
	lateinit var dashboard: LinearLayout
	lateinit var tachoContainer: View
	lateinit var tachoImage: ImageView
	lateinit var limitIndicator: View
	lateinit var pointerImage: ImageView
	lateinit var digitalBox: View
	lateinit var speedDigitalOg: TextView
	/** The view showing the digital speed: speedDigitalOg, or megaDigital in mega mode. */
	lateinit var speedDigital: TextView
	lateinit var digitalUnit: TextView
	@JvmField var activeLimitContainer: TextView? = null
	lateinit var megaDigital: TextView
	lateinit var stats: View
	lateinit var avgText: TextView
	lateinit var maxText: TextView
	lateinit var digitalTrip: TextView
	lateinit var digitalTotal: TextView
	lateinit var digitalTime: TextView
	lateinit var addons: View
	lateinit var gForceText: TextView
	lateinit var pitchImage: ImageView
	lateinit var rollImage: ImageView
	lateinit var pitchText: TextView
	lateinit var locationText: TextView
	lateinit var locationText2: TextView
	lateinit var editorRow: View
	lateinit var seekBar: SeekBar
	lateinit var loadingBg: View
	lateinit var waitingText: TextView
	lateinit var satelliteStats: TextView
	lateinit var pleaseWait: View
	lateinit var quickMenuBg: ViewGroup
	lateinit var grid: ViewGroup
	/** The quick-menu panel, found when the menu first opens. */
	@JvmField var quickMenu: View? = null
	/** Rolling digits, lowest first: four for the trip, five for the odometer. */
	@JvmField var tripDigits: Array<TextView>? = null
	@JvmField var odoDigits: Array<TextView>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Mode 0 is MODE_PRIVATE; attachBaseContext opens the same "save" file for the language.
		prefs = getSharedPreferences("save", 0)
		locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
		sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
		setContentView(R.layout.main)
		//Define views:
		paddingLayout = findViewById(R.id.padding)
		background = findViewById(R.id.background)
		topBar = findViewById(R.id.topbar)
		appIcon = findViewById(R.id.imageview3)
		batteryText = findViewById(R.id.batteryText)
		temperatureText = findViewById(R.id.temperature)
		digitalClock = findViewById(R.id.digitalclock)
		signalIcon = findViewById(R.id.signal)
		accInfo = findViewById(R.id.acc_info)
		gotoSettings = findViewById(R.id.gotoSettings)
		imageView2 = findViewById(R.id.imageview2)
		warningText = findViewById(R.id.warning)
		dashboard = findViewById(R.id.dashboard)
		tachoContainer = findViewById(R.id.tacho_container)
		tachoImage = findViewById(R.id.tacho)
		limitIndicator = findViewById(R.id.limit_indicator)
		pointerImage = findViewById(R.id.pointer)
		digitalBox = findViewById(R.id.digitalBox)
		speedDigitalOg = findViewById(R.id.speed_digital_og)
		// Starts as the normal readout; applyMegaMode points it at megaDigital and back.
		speedDigital = speedDigitalOg
		digitalUnit = findViewById(R.id.digitalUnit)
		activeLimitContainer = findViewById(R.id.limit)
		megaDigital = findViewById(R.id.mega_digital)
		stats = findViewById(R.id.stats)
		avgText = findViewById(R.id.avg)
		maxText = findViewById(R.id.max_text)
		digitalTrip = findViewById(R.id.digitrip)
		digitalTotal = findViewById(R.id.digitotal)
		digitalTime = findViewById(R.id.digitaltime)
		addons = findViewById(R.id.addons)
		gForceText = findViewById(R.id.gforce)
		pitchImage = findViewById(R.id.pitch_img)
		rollImage = findViewById(R.id.roll_img)
		pitchText = findViewById(R.id.pitch)
		locationText = findViewById(R.id.location_text)
		locationText2 = findViewById(R.id.location_text2)
		editorRow = findViewById(R.id.editor)
		seekBar = findViewById(R.id.seekbar1)
		loadingBg = findViewById(R.id.loadingBg)
		waitingText = findViewById(R.id.waiting)
		satelliteStats = findViewById(R.id.satelliteStats)
		pleaseWait = findViewById(R.id.plsWait)
		quickMenuBg = findViewById(R.id.quickMenuBg)
		grid = findViewById(R.id.grid)
		// The rolling digits are built in code; the trip and odometer rows get four and five
		// labels.
		tripDigits = addDigits(findViewById(R.id.tripDigits), 4)
		odoDigits = addDigits(findViewById(R.id.odoDigits), 5)
		//Listeners:
		accInfo.setOnClickListener(ClickHandler(this, 0))
		signalIcon.setOnClickListener(ClickHandler(this, 0))
		tachoContainer.setOnClickListener(ClickHandler(this, 1))
		tachoContainer.setOnLongClickListener(MainLongClickListener(this, 1))
		speedDigitalOg.setOnClickListener(ClickHandler(this, 2))
		speedDigitalOg.setOnLongClickListener(MainLongClickListener(this, 2))
		findViewById<View>(R.id.confirm).setOnClickListener(ClickHandler(this, 3))
		imageView2.setOnClickListener(ClickHandler(this, 4))
		imageView2.setOnLongClickListener(MainLongClickListener(this, 3))
		digitalClock.setOnClickListener(ClickHandler(this, 5))
		digitalClock.setOnLongClickListener(MainLongClickListener(this, 6))
		pitchText.setOnClickListener(ClickHandler(this, 6))
		pitchText.setOnLongClickListener(MainLongClickListener(this, 7))
		activeLimitContainer!!.setOnClickListener(ClickHandler(this, 7))
		quickMenuBg.setOnClickListener(ClickHandler(this, 9))
		digitalTotal.setOnLongClickListener(MainLongClickListener(this, 0))
		locationText2.setOnLongClickListener(MainLongClickListener(this, 4))
		locationText.setOnLongClickListener(MainLongClickListener(this, 5))
		digitalTrip.setOnLongClickListener(MainLongClickListener(this, 8))
		findViewById<View>(R.id.tripDigits).setOnLongClickListener(MainLongClickListener(this, 9))
		findViewById<View>(R.id.odoDigits).setOnLongClickListener(MainLongClickListener(this, 10))
		seekBar.setOnSeekBarChangeListener(ScaleSeekBarListener(this, 1))
		//Back closes the quick menu while it is open:
		onBackPressedDispatcher.addCallback(backPressedCallback)
		//Loading screen animations, cancelled by the first good fix:
		alphaAnimator = pulse(waitingText)
		loadingAnimator = pulse(satelliteStats)
		waitingText.text = getString(R.string.establishingGPS) + "...  0%"
		//Draw behind the system bars and pad the content by their insets:
		ViewCompat.setOnApplyWindowInsetsListener(paddingLayout, SettingsCallbacks(this, 0))
		enableEdgeToEdge()
		windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
		//Screen rotation chosen in the quick menu:
		requestedOrientation = prefs.getInt("screenRotation", -1)
		//The odometer runs in metres:
		odometer = prefs.getString("odometer", "")?.toDoubleOrNull() ?: 0.0
		//Trip: kept when the screen is recreated, or across starts with doNotResetTrip:
		if (savedInstanceState != null || prefs.getString("doNotResetTrip", "") == "1") {
			// These three are written by every onPause, so a recreated screen picks up where the
			// last pause left off.
			tripMetres = prefs.getString("trip", "")?.toDoubleOrNull() ?: 0.0
			elapsedMillis = prefs.getLong("tripTime", 0L)
			topSpeed = prefs.getFloat("tripMax", 0f).toDouble()
		}
		// The fix count also means "no fix yet" when 0, so the average restarts with each start.
		if (savedInstanceState != null) {
			// Restored only on recreation; a fresh start keeps both at 0 even when doNotResetTrip
			// keeps the trip.
			fixCount = prefs.getInt("tripFixes", 0)
			speedSum = prefs.getFloat("tripSpeedSum", 0f).toDouble()
		}
		//Dial sweep at start:
		tachoContainer.post(MainActivityTask(this, 4))
		//First start: point to the quick menu, then on to the settings:
		if (!prefs.contains("tutorial")) {
			// Stored before the hint shows, so a recreated screen never starts the hint again.
			prefs.edit().putString("tutorial", "1").apply()
			showFirstStartHint()
		}
	} //End onCreate

	override fun attachBaseContext(newBase: Context) {
		// prefs is not set yet, as this runs before onCreate, so the file is opened from newBase.
		val prefs = newBase.getSharedPreferences("save", Context.MODE_PRIVATE)
		super.attachBaseContext(ResourceHelper.wrapLanguage(newBase, prefs.getString("language", null)))
	}

	//Resume: read the settings, then start GPS, sensors and timers. Safe to call again as a reload.
	public override fun onResume() {
		super.onResume()
		// Dropping everything the last start registered, and folding the running timer into
		// elapsedMillis, lets the rest of this method register from scratch.
		stopUpdates()
		// Must precede the totals below, which need distanceUnitMetres.
		readSettings()
		if (prefs.getString("resetTrip", "") == "1") {
			// A one-shot flag: removed before the reset so a later resume does not reset again.
			prefs.edit().remove("resetTrip").apply()
			resetTrip()
		}
		// A reset of the odometer leaves it empty: total, in the display unit, is the new start.
		if (prefs.getString("odometer", "").isNullOrEmpty()) {
			// Example: a total of "1200" with miles as the distance unit gives 1200 × 1609.344 =
			// 1931212.8 m. It is stored as a string, as SharedPreferences has no double.
			odometer = (prefs.getString("total", "")?.toDoubleOrNull() ?: 0.0) * distanceUnitMetres
			prefs.edit().putString("odometer", odometer.toString()).apply()
		}
		showTotals()
		// Without calcOnResume the way driven while paused is not counted: the next fix starts anew.
		if (prefs.getString("calcOnResume", "") != "1") { lastLocation = null; stepMetres = 0.0 }
		// The settings icon was tilted when settings opened; it turns back now.
		if (imageView2.rotation != 0f) handler.post(MainActivityTask(this, 1))
		// The last first-start hint comes after the menu's fade, so it may have missed the pause.
		settingsHintStep?.run()
		// hasLocationPermission returns a permission constant, compared here with
		// PERMISSION_GRANTED.
		if (PermissionHelper.hasLocationPermission(this) == PackageManager.PERMISSION_GRANTED) {
			startLocationUpdates()
		} else if (!askingPermission) {
			askingPermission = true
			// The rationale dialog cannot be cancelled, so its OK button is the way on to the
			// request.
			if (PermissionHelper.shouldShowLocationRationale(this)) {
				dialogBuilder().setMessage(R.string.permissionRationale)
					.setPositiveButton(android.R.string.ok, DialogClickListener(this, 2))
					.setCancelable(false).show()
			} else {
				requestLocationPermission()
			}
		}
		// The receiver is registered only when a readout needs it, and the flag tells stopUpdates
		// to remove it.
		if (batteryEnabled || temperatureEnabled) {
			registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
			batteryRegistered = true
		}
		registerSensors()
		// Any value other than "0", including none, turns screen-burn protection on.
		if (prefs.getString("screenBurnProtection", "") != "0") handler.post(burnInTicker)
	}

	//Pause: stop updates and save the running state.
	public override fun onPause() {
		super.onPause()
		stopUpdates()
		// Opening the settings ends the first-start hint.
		settingsHintStep?.run()
		// The odometer and trip go in as strings, keeping every digit of the double; the speed sum
		// and top speed are narrowed to float.
		prefs.edit()
			.putString("odometer", odometer.toString())
			.putString("trip", tripMetres.toString())
			.putLong("tripTime", elapsedMillis)
			.putInt("tripFixes", fixCount)
			.putFloat("tripSpeedSum", speedSum.toFloat())
			.putFloat("tripMax", topSpeed.toFloat())
			.apply()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Results of any other request code are left to the base class.
		if (requestCode != 1000) return
		// An empty result, as when the request is interrupted, counts as a refusal.
		if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			askingPermission = false
			// A refusal before took the loading screen away; fixes can come now.
			showWaitingState(false)
			startLocationUpdates()
		} else {
			// No fix can come, so the loading screen goes. The button asks again, or opens the
			// app's settings once the refusal is for good.
			handler.post(MainActivityTask(this, 18))
			dialogBuilder().setMessage(R.string.permissionDenied)
				.setPositiveButton(android.R.string.ok, DialogActionListener(this, grantResults, 2))
				.setCancelable(false).show()
		}
	}

	fun requestLocationPermission() {
		// Fine and coarse location are asked for together; the answer arrives in
		// onRequestPermissionsResult.
		PermissionHelper.requestLocationPermission(this,
			arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
	}

	@SuppressLint("MissingPermission")
	private fun startLocationUpdates() {
		// Cleared first, as provider changes are ignored while it is set.
		updatesStopped = false
		// With the GPS off the loading screen and dialog show, yet updates are still requested so
		// fixes arrive once it is switched on.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) showWaitingState(true)
		// Back from the location settings with the GPS on: no provider change comes, so dismiss the dialog here.
		else locationListener.onProviderEnabled(LocationManager.GPS_PROVIDER)
		// One update per 1000 ms with no distance threshold, delivered on the main looper so the
		// listener can update views directly.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())
		// GnssStatus callbacks exist from API 24; older systems get the deprecated GpsStatus
		// listener.
		if (Build.VERSION.SDK_INT >= 24) {
			val callback = GnssCallback(this)
			locationManager.registerGnssStatusCallback(callback, handler)
			statusCallback = callback
		} else {
			val listener = GpsStatusListener(this)
			@Suppress("DEPRECATION")
			locationManager.addGpsStatusListener(listener)
			statusCallback = listener
		}
	}

	@Suppress("DEPRECATION")
	private fun stopUpdates() {
		updatesStopped = true
		locationManager.removeUpdates(locationListener)
		// The stored object's type decides which removal call matches how it was registered.
		when (val callback = statusCallback) {
			is GnssCallback -> locationManager.unregisterGnssStatusCallback(callback)
			is GpsStatusListener -> locationManager.removeGpsStatusListener(callback)
		}
		statusCallback = null
		if (batteryRegistered) unregisterReceiver(batteryReceiver)
		batteryRegistered = false
		// Removes it from every sensor at once; registerSensors adds it back on resume.
		sensorManager?.unregisterListener(sensorListener)
		handler.removeCallbacks(burnInTicker)
		// The running stretch of the trip timer is added to the total; the next fix restarts it.
		handler.removeCallbacks(tripTimer)
		// Example: 600000 ms before and a 90000 ms stretch leave 690000 ms and a stretch of 0.
		if (isTiming) elapsedMillis += timerMillis
		timerMillis = 0L
		isTiming = false
	}

	//Read every setting and apply it:
	private fun readSettings() {
		// Read on every resume, so a rotation that recreates the screen picks up the new value.
		landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
		//Units:
		val unit = prefs.getString("unit", "")
		// Metres per second times this: 2.2369363 for mph, 1.9438445 for knots; an empty or
		// unknown unit falls back to km/h.
		speedFactor = when (unit) { "mph" -> 2.2369363; "ms" -> 1.0; "kn" -> 1.9438445; else -> 3.6 }
		speedUnit = when (unit) { "mph" -> "mph"; "ms" -> "m/s"; "kn" -> "kn"; else -> "km/h" }
		// Universal only takes effect with mph.
		universal = unit == "mph" && prefs.getString("universal", "") == "1"
		// The default distance unit follows the speed unit.
		val distanceUnit = prefs.getString("distanceUnit", "").orEmpty()
			.ifEmpty { when (unit) { "mph" -> "mi"; "kn" -> "nm"; else -> "km" } }
		// Example: knots with no distance unit saved give "nm" and 1852 m.
		distanceUnitMetres = when (distanceUnit) { "mi" -> 1609.344; "nm" -> 1852.0; else -> 1000.0 }
		// Metres by default only with km distances; mph or knots defaults give feet.
		val feet = prefs.getString("altitudeUnit", "").orEmpty()
			.ifEmpty { if (distanceUnit == "km") "m" else "ft" } == "ft"
		altitudeScale = if (feet) 3.28084 else 1.0
		altSuffix = if (feet) " ft" else " m"
		altitudeBias = prefs.getFloat("altitudeBias", 0f)
		//What is shown:
		analogDial = prefs.getString("showAnalogDial", "") != "0"
		rollingDigits = prefs.getString("analog", "") == "1"
		showBearing = prefs.getString("showBearing", "") == "1"
		altimeterEnabled = prefs.getString("showAltitude", "") == "1"
		showLocation = prefs.getString("showLoc", "") == "1"
		// MSL altitude needs API 34, so older systems always show the fix's own altitude.
		altitudeMsl = Build.VERSION.SDK_INT >= 34 && prefs.getString("altitudeType", "") == "msl"
		showTripTime = prefs.getString("showTime", "") == "1"
		batteryEnabled = prefs.getString("showBattery", "") == "1"
		temperatureEnabled = prefs.getBoolean("showTemperature", false)
		showAccuracy = prefs.getString("showAccuracy", "") == "1"
		show(tachoContainer, analogDial)
		show(speedDigitalOg, prefs.getString("showDigital", "") != "0")
		show(avgText, prefs.getString("showAvg", "") != "0")
		show(maxText, prefs.getString("showMax", "") != "0")
		show(digitalTrip, prefs.getString("showTrip", "") != "0")
		show(digitalTotal, prefs.getString("showOdo", "") != "0")
		show(digitalTime, showTripTime)
		show(digitalClock, prefs.getString("showClock", "") != "0")
		show(batteryText, batteryEnabled)
		show(appIcon, batteryEnabled)
		show(temperatureText, temperatureEnabled)
		show(signalIcon, showAccuracy)
		// The text readout also needs accuracy_altmode to be anything but "1"; the icon alone
		// shows then.
		show(accInfo, showAccuracy && prefs.getString("accuracy_altmode", "") != "1")
		// In landscape the altitude shares locationText with the bearing; in portrait applyHud
		// puts it in locationText2.
		show(locationText, showBearing || (altimeterEnabled && landscape))
		show(findViewById(R.id.tripDigits), rollingDigits)
		show(findViewById(R.id.odoDigits), rollingDigits)
		//Accuracy warning: the tolerance is in the speed unit from API 26, in metres before.
		showWarning = prefs.getString("showWarning", "") != "0"
		val threshold = prefs.getString("warningThreshold", "5")?.toDoubleOrNull() ?: 5.0
		// Example: 5 gives 10 for km/h or knots and 5 for mph or m/s from API 26, and 25 m before.
		warningTolerance = if (hasApi26) threshold * (if (unit == "mph" || unit == "ms") 1 else 2) else threshold * 5
		//Speed alert:
		flashBackground = prefs.getString("flashBg", "") != "0"
		vibrateEnabled = prefs.getString("vibrate", "") != "0"
		val sound = prefs.getString("alarm_sound", "0")?.toIntOrNull() ?: 0
		// Sounds 1 to 6 pick ALARMS[0] to ALARMS[5]; 0 or anything else means no sound.
		alarmChosen = sound in 1..6
		alarmPlayer?.release()
		// The old player is released first, so a reload never leaves two players open.
		alarmPlayer = if (alarmChosen) MediaPlayer.create(this, ALARMS[sound - 1]) else null
		// Any non-empty value turns smoothing on.
		smoothing = prefs.getString("smoothing", "").orEmpty().isNotEmpty()
		//Look:
		val theme = prefs.getString("theme", "") == "1"
		// With theme "1" the saved colours apply; otherwise the fixed white, grey, red and black.
		val color1 = if (theme) savedColor("color1", "ffffff") else Color.WHITE
		val color2 = if (theme) savedColor("color2", "ffffff") else Color.LTGRAY
		val colorPointer = if (theme) savedColor("colorPointer", "ff0000") else Color.RED
		val colorBackground = if (theme) savedColor("colorBackground", "000000") else Color.BLACK
		background.setBackgroundColor(colorBackground)
		backgroundAnimator = if (flashBackground) ObjectAnimator.ofArgb(background, "backgroundColor", Color.RED, colorBackground).setDuration(250L) else null
		speedDigitalOg.setTextColor(color1)
		megaDigital.setTextColor(color1)
		tachoImage.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP)
		pointerImage.setColorFilter(colorPointer, PorterDuff.Mode.SRC_ATOP)
		for (text in arrayOf(digitalUnit, avgText, maxText, digitalTrip, digitalTotal, digitalTime, locationText, locationText2)) text.setTextColor(color2)
		// The font asset follows the dial design chosen by the analog setting.
		val typeface = Typeface.createFromAsset(assets, if (rollingDigits) "fonts/inconsolata.ttf" else "fonts/pixel.ttf")
		for (text in arrayOf(speedDigitalOg, megaDigital, avgText, maxText, digitalTrip, digitalTotal, digitalTime)) text.typeface = typeface
		// Spinner positions 0..3 are the scales 30, 75, 150 and 225, with one dial image each.
		val scale = when (prefs.getString("scale", "")) { "30" -> 0; "75" -> 1; "225" -> 3; else -> 2 }
		// Example: "75" gives index 1, a scale of 75 and each unit's second dial image; an unknown
		// value gives 150.
		dialScale = intArrayOf(30, 75, 150, 225)[scale].toDouble()
		dialIcon = when (unit) {
			"mph" -> if (universal) UNI_DIALS else MPH_DIALS
			"ms" -> MS_DIALS
			"kn" -> KN_DIALS
			else -> KMH_DIALS
		}[scale]
		compassView = prefs.getString("compassView", "") == "1"
		// The compass replaces the dial, and the limit mark points north instead of at the limit.
		if (compassView) {
			setScaledImage(tachoImage, R.drawable.compass_1)
			updateLimitIndicator(true)
		} else updateTachoDial()
		// The limit and its mark on the dial:
		limitUnit = prefs.getString("limitUnit", null)
		// The alert is stored as a tenth of the limit: "12" sets 120; an empty value turns it off.
		updateSpeedLimit(prefs.getString("alert", "")?.toDoubleOrNull())
		// The unit label shows only beside a visible digital speed, and only with the universal
		// dial, the compass or no dial.
		show(digitalUnit, speedDigitalOg.visibility == View.VISIBLE && (universal || compassView || !analogDial))
		digitalUnit.text = speedUnit
		//Positions:
		barAtBottom = prefs.getString("barPos", "") == "bottom"
		val content = findViewById<LinearLayout>(R.id.content)
		content.removeView(topBar)
		// Removing and re-adding moves the bar: index 0 is the top, childCount the bottom.
		content.addView(topBar, if (barAtBottom) content.childCount else 0)
		val readouts = findViewById<LinearLayout>(R.id.readouts)
		readouts.removeView(addons)
		// Addons go just before locationText when placed at the bottom, otherwise just before the
		// dashboard.
		readouts.addView(addons, readouts.indexOfChild(if (prefs.getString("addonPos", "") == "bottom") locationText else dashboard))
		dashboard.orientation = if (landscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
		dashboard.removeView(digitalBox)
		val digitalPos = prefs.getString("digitalPos", "")
		// digitalBox goes first for "left" and last for anything else.
		dashboard.addView(digitalBox, if (digitalPos == "left") 0 else dashboard.childCount)
		dashboard.gravity = if (digitalPos == "center") Gravity.CENTER else Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
		// Missing or non-numeric scales fall back to 70 percent.
		speedoScale = prefs.getString("speedoScale", "")?.toIntOrNull() ?: 70
		textScale = prefs.getString("textScale", "")?.toIntOrNull() ?: 70
		// The layout editor's cancel reads the scales back, so the defaults are saved too.
		prefs.edit().putString("speedoScale", speedoScale.toString()).putString("textScale", textScale.toString()).apply()
		// Runs after landscape, the scales and analogDial are read, as the sizes depend on all
		// three.
		updateLayout()
		// fullscreen also picks which insets updatePadding keeps clear of.
		fullscreen = prefs.getString("fullscreen", "") != "0"
		@Suppress("DEPRECATION")
		if (Build.VERSION.SDK_INT >= 30) {
			if (fullscreen) window.insetsController?.hide(WindowInsets.Type.statusBars())
			else window.insetsController?.show(WindowInsets.Type.statusBars())
		} else if (fullscreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
		else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
		//Clock:
		clockMode = prefs.getString("clockMode", "")?.toIntOrNull() ?: 0
		// Read again on each resume, so a change of the device locale reaches the date.
		dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM")
		clockPrefix = if (prefs.getString("dateMode", "") == "1") dateFormat + "\n" else ""
		updateClockFormat(clockMode)
		// Example: with the date and the trip time shown the clock is 9 dp; with neither, 28 dp.
		val clockSize = if (clockPrefix.isEmpty()) (if (showTripTime) 18f else 28f) else if (showTripTime) 9f else 18f
		digitalClock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, clockSize)
		//Motion sensors:
		show(gForceText, prefs.getString("gForceMeter", "") == "1")
		peakMode = prefs.getString("showTempGForce", "").orEmpty()
		val gyro = prefs.getString("gyro", "") == "1"
		show(pitchText, gyro)
		show(pitchImage, gyro)
		show(rollImage, gyro)
		slopePercent = prefs.getString("slopePercent", "") == "1"
		showRollPitchPeaks = prefs.getString("showTempRollPitch", "") == "1"
		val vehicle = if (prefs.getString("rollPitchIcon", "") == "1") R.drawable.moto_icon_1 else R.drawable.car_icon_1
		pitchImage.setImageResource(vehicle)
		rollImage.setImageResource(vehicle)
		// Offsets are stored as floats and widened for showAttitude.
		pitchOffset = prefs.getFloat("pitchOffset", 0f).toDouble()
		rollOffset = prefs.getFloat("rollOffset", 0f).toDouble()
		//Modes:
		hudEnabled = prefs.getBoolean("HUD", false)
		// applyHud needs landscape from the start of this method.
		applyHud()
		megaMode = prefs.getString("megaMode", "") == "1"
		// Must come after the dial's visibility is set above, since applyMegaMode reads it.
		applyMegaMode()
	} //End readSettings

	/**
	 * Colours are stored as hex digits without '#': "ff0000" gives opaque red.
	 */
	private fun savedColor(key: String, default: String) =
		Color.parseColor("#" + (prefs.getString(key, default) ?: default))

	private fun show(view: View, visible: Boolean) {
		// GONE rather than INVISIBLE, so hidden readouts take no space in the layout.
		view.visibility = if (visible) View.VISIBLE else View.GONE
	}

	private fun pulse(view: View): Animator =
		ObjectAnimator.ofFloat(view, "alpha", 1f, 0.4f).apply {
			duration = 800L
			repeatCount = ValueAnimator.INFINITE
			repeatMode = ValueAnimator.REVERSE
			start()
		}

	/**
	 * Example: of four labels, index 0 is added last and so sits at the right end as the ones
	 * digit.
	 */
	private fun addDigits(row: LinearLayout, count: Int): Array<TextView> {
		val labels = Array(count) { TextView(this).apply { text = "0"; setTextColor(Color.WHITE) } }
		// Index 0 is the lowest digit, so the labels are added right to left.
		for (label in labels.reversed()) row.addView(label)
		return labels
	}

	/**
	 * The device default theme wraps the activity, so dialogs take the system look.
	 */
	private fun dialogBuilder() = AlertDialog.Builder(ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault))

	//Totals as the fixes show them, for the time before the next fix:
	private fun showTotals() {
		// Before the first fix the average shows 0 rather than dividing by zero; e.g. 250 over 4
		// fixes shows 63.
		avgText.text = (if (fixCount > 0) (speedSum / fixCount).roundToInt() else 0).toString()
		maxText.text = topSpeed.roundToInt().toString()
		// Locale.US keeps the decimal point a dot whatever the device language.
		digitalTrip.text = String.format(Locale.US, "%.1f", tripMetres / distanceUnitMetres)
		// Whole units only: 12345.9 km shows 12345, and the digit labels read 5, 4, 3, 2, 1 from
		// index 0.
		var total = (odometer / distanceUnitMetres).toInt()
		digitalTotal.text = total.toString()
		odoDigits?.forEach { it.text = (total % 10).toString(); total /= 10 }
		// Hours are not wrapped; e.g. 3725000 ms shows 01:02:05.
		digitalTime.text = String.format("%02d:%02d:%02d", elapsedMillis / 3600000, elapsedMillis / 60000 % 60, elapsedMillis / 1000 % 60)
	}

	//Function to reset the trip:
	fun resetTrip() {
		tripMetres = 0.0
		fixCount = 0
		speedSum = 0.0
		topSpeed = 0.0
		elapsedMillis = 0L
		timerMillis = 0L
		// The timer is restarted from now, so a running stretch counts from the reset.
		timerStart = System.currentTimeMillis()
		gForcePeak = 0.0
		// Trip digits are zeroed directly, skipping the roll animation.
		tripDigits?.forEach { it.text = "0" }
		showTotals()
	}

	//Dialog to set the odometer; an empty entry sets 0:
	fun showResetOdoDialog() {
		val input = EditText(this)
		// Number input only, so the entry is a whole, non-negative count in the display unit,
		// prefilled with the truncated odometer.
		input.inputType = InputType.TYPE_CLASS_NUMBER
		input.setText((odometer / distanceUnitMetres).toInt().toString())
		dialogBuilder().setTitle(R.string.resetOdo).setView(input)
			.setPositiveButton(android.R.string.ok, DialogActionListener(this, input, 3))
			.setNegativeButton(android.R.string.cancel, null).show()
	}

	//Altimeter calibration: the typed altitude against the one shown now gives the bias:
	fun showAltimeterDialog(source: TextView) {
		val label = TextView(this)
		val input = EditText(this)
		input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
		// One holder passed to both the watcher and the OK listener, so they work on the same
		// value.
		val reference = Ref.DoubleRef()
		// The bias goes in display units, metres × altitudeScale, matching the shown altitude.
		val watcher = AltitudeTextWatcher(ALTITUDE, reference, altitudeBias * altitudeScale, label, this, input)
		// The watcher follows the shown altitude while the dialog is open; the dismiss listener
		// below removes it again.
		source.addTextChangedListener(watcher)
		// Read the altitude shown now, before the next fix changes it.
		watcher.onTextChanged(source.text, 0, 0, 0)
		val layout = LinearLayout(this)
		layout.orientation = LinearLayout.VERTICAL
		layout.addView(label)
		layout.addView(input)
		val dialog = dialogBuilder().setTitle(R.string.altimeterCalibration).setView(layout)
			.setPositiveButton(android.R.string.ok, AltitudeBiasDialogListener(input, this, reference))
			.setNegativeButton(android.R.string.cancel, null).create()
		dialog.setOnDismissListener(TextWatcherDetachListener(source, watcher))
		dialog.show()
	}

	//Puts the altitude, with the current bias, into the location texts.
	fun refreshLocationText(@Suppress("UNUSED_PARAMETER") rebuild: Boolean) {
		// Before the first fix there is nothing to show.
		val location = lastLocation ?: return
		val metres = if (altitudeMsl && location.hasMslAltitude()) location.mslAltitudeMeters else location.altitude
		// The altitude is rounded to whole metres before the bias and the scale: 100.4 m, bias -3,
		// in feet gives (100 - 3) × 3.28084 = 318, "Alt. 318 ft".
		val shown = "Alt. " + String.format("%3d", ((metres.roundToInt() + altitudeBias) * altitudeScale).toInt()) + altSuffix
		// Everything from "Alt." to the line's end is replaced, including a "---" placeholder; a
		// text without it stays as it is.
		for (text in arrayOf(locationText, locationText2)) text.text = ALTITUDE_TEXT.replace(text.text, shown)
	}

	fun showTemperature(value: Any) {
		// Unset follows the locale: Fahrenheit only for Locale.US.
		val fahrenheit = when (prefs.getString("temperatureUnit", "")) {
			"F" -> true
			"C" -> false
			else -> Locale.getDefault() == Locale.US
		}
		temperatureText.text = if (value is Float) {
			// A Float is taken as Celsius: 20 shows "68.0°F" when Fahrenheit applies; other values
			// are shown as their text.
			String.format("%.1f%s", if (fahrenheit) value * 9 / 5 + 32 else value, if (fahrenheit) "°F" else "°C")
		} else value.toString()
	}

	//Loading screen, shown again when the fix is lost; with the GPS off also its dialog:
	fun showWaitingState(gpsOff: Boolean) {
		waitingForFix = true
		accuracyWarning = false
		// A fade still running on the loading screen is cancelled first, so it cannot hide the
		// screen again after alpha is reset.
		loadingBg.animate().cancel()
		loadingBg.alpha = 1f
		loadingBg.visibility = View.VISIBLE
		alphaAnimator.start()
		loadingAnimator.start()
		// isShowing != true covers both no dialog yet and a closed one.
		if (gpsOff && gpsDialog?.isShowing != true) {
			val dialog = dialogBuilder().setMessage(R.string.gpsOff)
				.setPositiveButton(R.string.locationSettings, null).create()
			// Dismissing the dialog ends the app; turning the GPS on dismisses it without that.
			dialog.setOnDismissListener(DismissFinishListener(this))
			dialog.show()
			// The button listener is set after show, as getButton has no button before it; set
			// this way the click does not dismiss the dialog, which would end the app.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickHandler(this, 8))
			gpsDialog = dialog
		}
	}

	//Speed limit, given as stored (a tenth of the limit); null turns the alert off:
	fun updateSpeedLimit(stored: Double?) {
		// Example: a stored 12 gives a limit of 120; null stays null.
		speedLimit = stored?.times(10)
		val limit = speedLimit
		// Without the limit view nothing else is updated, not even the dial mark.
		val container = activeLimitContainer ?: return
		if (limit == null) {
			container.visibility = View.GONE
		} else {
			// The limit is shown in the other unit when limitUnit names one.
			val shown = when (limitUnit) {
				"km/h" -> limit / speedFactor * 3.6
				"mph" -> limit / speedFactor * 2.2369363
				else -> limit
			}
			// Example: a 120 km/h limit with limitUnit "mph" shows 120 / 3.6 × 2.2369363 ≈ 74.6,
			// "75 mph".
			container.text = "${shown.roundToInt()} ${limitUnit ?: speedUnit}"
			container.visibility = View.VISIBLE
		}
		// let maps a set limit to false and none to null, so the mark moves to the limit or hides;
		// the compass keeps its north mark.
		if (!compassView) updateLimitIndicator(limit?.let { false })
	}

	//Limit mark on the dial: null hides it, false puts it at the limit, true makes it north on the compass:
	fun updateLimitIndicator(state: Boolean?) {
		if (state == null) {
			limitIndicator.visibility = View.GONE
			return
		}
		// A running animation is cancelled so it cannot overwrite the new rotation.
		limitIndicator.animate().cancel()
		// 135 degrees is north on the compass; a limit is capped at 300 degrees, e.g. 200 on a 150
		// scale would be 360.
		limitIndicator.rotation = if (state) 135f else min(300.0, speedToAngle(speedLimit ?: 0.0)).toFloat()
		limitIndicator.visibility = View.VISIBLE
	}

	//Needle angle: the dial sweeps 270 degrees from 0 to its scale.
	fun speedToAngle(speed: Double): Double = speed * 270 / dialScale

	fun updateTachoDial() = setScaledImage(tachoImage, dialIcon)

	/**
	 * Decoded bitmaps use half the screen width as the smallest side.
	 */
	fun setScaledImage(image: ImageView, resId: Int) {
		val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager?
		// Low-RAM devices and those before API 26 get a bitmap decoded at about the dial's size.
		if (Build.VERSION.SDK_INT >= 26 && manager?.isLowRamDevice != true) image.setImageResource(resId)
		else image.setImageBitmap(ResourceHelper.decodeSampledBitmap(resId, getScreenWidth() / 2, resources))
	}

	//Rolls one counter digit into place:
	fun animateDigit(label: TextView?, digit: Int) {
		// Unchanged digits keep still, so only the digits that change roll.
		if (label == null || label.text == digit.toString()) return
		label.text = digit.toString()
		// The label starts one height above its place and slides down in 300 ms; before layout,
		// height is 0 and it simply changes.
		label.translationY = -label.height.toFloat()
		label.animate().translationY(0f).setDuration(300L)
	}

	fun updateClockFormat(mode: Int) {
		// The device's 24-hour setting picks between the two pattern sets.
		val pattern = if (DateFormat.is24HourFormat(applicationContext)) {
			if (mode == 1) "HH:mm:ss" else "HH:mm"
		} else {
			when (mode) { 1 -> "h:mm a"; 2 -> "HH:mm"; else -> "h:mm" }
		}
		// Both formats get the same pattern, so the TextClock shows it whichever mode the device
		// is in.
		digitalClock.format12Hour = clockPrefix + pattern
		digitalClock.format24Hour = clockPrefix + pattern
	}

	//Sizes of the dial and the digital speed from their scales, as the size bar sets them:
	fun updateLayout() {
		// Example: 1080 × 2340 at 70 percent gives min(756, 1475) = 756 px.
		val dial = min(getScreenWidth() * speedoScale / 100, getScreenHeight() * speedoScale / 111)
		tachoContainer.layoutParams = LinearLayout.LayoutParams(dial, dial)
		// Example: portrait 1080 px at 70 gives a box 945 by 402 px with 472.5 px text; landscape
		// divides by 160 beside the dial, 120 without.
		val width = getScreenWidth() * textScale / (if (!landscape) 80 else if (analogDial) 160 else 120)
		speedDigitalOg.layoutParams = LinearLayout.LayoutParams(width, (width / 2.35f).toInt())
		speedDigitalOg.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2f)
		// Posted rather than run here, handed the new size in pixels.
		tachoContainer.post(TachoResizeTask(this, dial))
	}

	//Pads the content by the insets and the screen-burn shift:
	fun updatePadding() {
		// Full screen keeps clear of the cutout only; otherwise of the system bars too.
		val insets = if (fullscreen) cutoutInsets else systemBarInsets
		// Example: a 40 px cutout at the top and a burn shift of 4 px give a top padding of 44.
		paddingLayout.setPadding(insets[0] + burnOffsets[0], insets[1] + burnOffsets[1],
			insets[2] + burnOffsets[2], insets[3] + burnOffsets[3])
	}

	//Fades the screen out, runs the reload, and fades it in again:
	fun fadePadding(reload: () -> Any?) {
		// reload runs while the content is fully faded out, 200 ms in, and its result is ignored.
		paddingLayout.animate().alpha(0f).setDuration(200L).withEndAction {
			reload()
			paddingLayout.animate().alpha(1f).setDuration(200L)
		}
	}

	//Layout editor: 0 closes it; 1 and 2 pick the dial or the digital speed and hold the display still.
	fun setEditMode(mode: Int) {
		editMode = mode
		if (mode != 0) {
			editingLayout = true
			// The loading screen would hide what is being resized.
			handler.post(MainActivityTask(this, 2))
		}
	}

	/**
	 * Display metrics follow the current orientation, so width and height swap on rotation.
	 */
	fun getScreenWidth() = resources.displayMetrics.widthPixels

	fun getScreenHeight() = resources.displayMetrics.heightPixels

	/**
	 * Returns 0 to 3 for rotations of 0, 90, 180 and 270 degrees.
	 */
	@Suppress("DEPRECATION")
	fun getDisplayRotation() = windowManager.defaultDisplay.rotation

	//HUD: the display mirrored for a reflection in the windshield.
	fun toggleHud() {
		// HUD is saved as a boolean, unlike most settings, and read back by readSettings.
		hudEnabled = !hudEnabled
		prefs.edit().putBoolean("HUD", hudEnabled).apply()
		applyHud()
	}

	private fun applyHud() {
		// The mirror follows the flip axis: top to bottom in landscape, left to right in portrait.
		paddingLayout.scaleY = if (hudEnabled && landscape) -1f else 1f
		paddingLayout.scaleX = if (hudEnabled && !landscape) -1f else 1f
		// The HUD task is posted, running after this method and the rest of the current message.
		if (hudEnabled) handler.post(MainActivityTask(this, 6))
		else {
			// Without the HUD the coordinates and portrait altitude show as the settings say.
			show(background, true)
			show(locationText2, showLocation || (altimeterEnabled && !landscape))
		}
		// Posted in both cases, after the HUD task when it is on.
		handler.post(MainActivityTask(this, if (barAtBottom) 11 else 10))
	}

	fun toggleMegaMode() {
		megaMode = !megaMode
		// Off removes the key instead of saving "0", which readSettings reads as off all the same.
		if (megaMode) prefs.edit().putString("megaMode", "1").apply()
		else prefs.edit().remove("megaMode").apply()
		applyMegaMode()
	}

	private fun applyMegaMode() {
		// The hidden dial is never laid out, and the screen-burn task waits for its width while it counts as shown.
		analogDial = !megaMode && tachoContainer.visibility == View.VISIBLE
		show(dashboard, !megaMode)
		show(stats, !megaMode)
		// Removed first, so repeated calls never attach the listener twice.
		megaDigital.removeOnLayoutChangeListener(layoutChangeListener)
		if (megaMode) {
			megaDigital.addOnLayoutChangeListener(layoutChangeListener)
			megaDigital.visibility = View.VISIBLE
			// The current reading is copied so the big readout is not blank until the next fix.
			megaDigital.text = speedDigital.text
			speedDigital = megaDigital
			// Posted, like the HUD's, so it runs after the mega readout has been made visible.
			handler.post(MainActivityTask(this, if (barAtBottom) 11 else 10))
		} else {
			speedDigital = speedDigitalOg
			handler.post(MainActivityTask(this, 7))
		}
	}

	//Quick menu: tiles by grid index, each a header action and an optional long-press action.
	fun setupQuickMenu() {
		quickMenu = findViewById(R.id.quickMenu)
		val tiles = arrayOf(
			RowState(0, 6, MainTaskSupplier(this, 1), hudEnabled, null, 32),
			RowState(1, 6, MainTaskSupplier(this, 2), megaMode, null, 32),
			RowState(2, 6, MainTaskSupplier(this, 3), false, null, 32),
			RowState(3, 6, MainTaskSupplier(this, 4), speedLimit != null, MainTaskSupplier(this, 5), 0),
			RowState(4, 6, MainTaskSupplier(this, 6), requestedOrientation != -1, MainTaskSupplier(this, 7), 0),
			RowState(5, 6, MainTaskSupplier(this, 7), false, MainTaskSupplier(this, 0), 0)
		)
		for (row in tiles) {
			// Grid children are matched to tiles by position, so the layout's order sets which
			// tile does what.
			val tile = grid.getChildAt(row.position)
			tile.setOnClickListener(ActionClickListener(this, row, tile, 0))
			if (row.detail != null) tile.setOnLongClickListener(ResetClickListener(this, row))
			// Each tile starts with background and text both showing its checked state.
			styleQuickSettingTile(tile, row.checked, row.checked)
		}
		val settingsEntry = findViewById<View>(R.id.quickSettings)
		settingsEntry.setOnClickListener(ClickHandler(this, 10))
		settingsEntry.setOnLongClickListener(MainLongClickListener(this, 11))
		handler.post(MainActivityTask(this, 0))
	}

	/**
	 * Six tiles fit in one row in landscape, two rows of three in portrait.
	 */
	fun layoutQuickSettings() {
		(grid as GridLayout).columnCount = if (landscape) 6 else 3
	}

	//A tile's background shows the first state and its text the second:
	fun styleQuickSettingTile(tile: View, active: Boolean, textActive: Boolean) {
		// Active tiles are blue, inactive ones dark grey; text is white or grey independently.
		tile.setBackgroundColor(if (active) 0xFF1565C0.toInt() else 0xFF424242.toInt())
		tile.findViewById<TextView>(R.id.text)?.setTextColor(if (textActive) Color.WHITE else Color.GRAY)
	}

	//Closes the quick menu, then runs after; with toSettings at once, as settings cover it.
	fun hideQuickMenu(after: Runnable?, toSettings: Boolean) {
		// Disabled first, so Back during the closing animation goes to the system rather than
		// calling this again.
		backPressedCallback.isEnabled = false
		hideRunnable = after
		// The first-start hint moves on when the menu closes.
		menuHintStep?.run()
		// If the menu never opened there is nothing to animate, though the follow-up action and
		// hint step are already handled.
		val panel = quickMenu ?: return
		if (toSettings) {
			MainActivityTask(this, 13).run()
			MainActivityTask(this, 14).run()
			return
		}
		// The panel shrinks to 80 percent while the background fades over the same 300 ms, each
		// running its own end task.
		panel.animate().scaleX(0.8f).scaleY(0.8f).setDuration(300L).withEndAction(MainActivityTask(this, 14))
		quickMenuBg.animate().alpha(0f).setDuration(300L).withEndAction(MainActivityTask(this, 13))
	}

	//First-start hint beside the settings icon, with a pulsing frame over the icon:
	private fun showFirstStartHint() {
		val hint = TextView(this)
		hint.text = getString(R.string.tutorialSettings1)
		hint.setTextColor(Color.WHITE)
		hint.setBackgroundColor(0xFF1565C0.toInt())
		hint.setPadding(16, 8, 16, 8)
		// Starts transparent; the hint is revealed by the posted tasks, not here.
		hint.alpha = 0f
		val frame = FrameLayout(this)
		frame.setBackgroundColor(0x661565C0)
		val frameAnimator = ObjectAnimator.ofFloat(frame, "alpha", 1f, 0.2f)
		frameAnimator.duration = 600L
		frameAnimator.repeatCount = ValueAnimator.INFINITE
		frameAnimator.repeatMode = ValueAnimator.REVERSE
		// Both need the icon laid out, so they are posted on it.
		imageView2.post(LayoutTask(this, hint, frame, 0))
		imageView2.post(SlideInTask(hint, frameAnimator, 0))
		hintFadeOut = FadeOutTask(hint, this, frameAnimator, frame)
	}

	//Motion sensors: the G-force meter and roll and pitch.
	private fun registerSensors() {
		val manager = sensorManager ?: return
		// A device without the sensor returns null and nothing is registered, leaving the readout
		// unchanged.
		if (gForceText.visibility == View.VISIBLE) manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
			?.let { manager.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_UI) }
		if (pitchText.visibility == View.VISIBLE) manager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
			?.let { manager.registerListener(sensorListener, it, SensorManager.SENSOR_DELAY_UI) }
	}

	/**
	 * One listener for both sensors; any event other than linear acceleration is taken as the
	 * rotation vector.
	 */
	private val sensorListener = object : SensorEventListener {
		override fun onSensorChanged(event: SensorEvent) {
			if (event.sensor.type == Sensor.TYPE_LINEAR_ACCELERATION) showGForce(event.values) else showAttitude(event.values)
		}

		override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
	}

	private fun showGForce(values: FloatArray) {
		// Magnitude in g: e.g. (3, 4, 0) m/s² is 5 / 9.80665 ≈ 0.51 g.
		val g = sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]) / SensorManager.GRAVITY_EARTH.toDouble()
		if (g > gForcePeak) {
			gForcePeak = g
			// The recent peak drops back after 3 s; the trip peak stays until the trip is reset.
			if (peakMode == "") {
				// The pending reset is removed first, so only the newest peak's 3 s count.
				handler.removeCallbacks(peakReset)
				handler.postDelayed(peakReset, 3000L)
			}
		}
		// "-1" hides the peak; any other mode shows it in brackets.
		gForceText.text = String.format("%.2f g", g) + if (peakMode == "-1") "" else String.format(" (%.2f)", gForcePeak)
	}

	private fun showAttitude(values: FloatArray) {
		val rotation = getDisplayRotation()
		if (rotation != lastRotation) {
			lastRotation = rotation
			// Remaps so readings follow the screen: at rotation 1, a quarter turn, the device's y
			// axis becomes the screen's x.
			axisX = when (rotation) { 1 -> SensorManager.AXIS_Y; 2 -> SensorManager.AXIS_MINUS_X; 3 -> SensorManager.AXIS_MINUS_Y; else -> SensorManager.AXIS_X }
			axisY = when (rotation) { 1 -> SensorManager.AXIS_MINUS_X; 2 -> SensorManager.AXIS_MINUS_Y; 3 -> SensorManager.AXIS_X; else -> SensorManager.AXIS_Y }
		}
		// New arrays on every event; the sensor code fills them in place.
		val matrix = FloatArray(9)
		val mapped = FloatArray(9)
		SensorManager.getRotationMatrixFromVector(matrix, values)
		// Output goes to a separate array, as remapCoordinateSystem cannot write over its input.
		SensorManager.remapCoordinateSystem(matrix, axisX, axisY, mapped)
		// The last row is "up" in device axes: pitch turns it about the screen's x axis, roll
		// tips it sideways. Upright, (0, 1, 0) reads 0 and 0; a tap zeroes any other mounting.
		val pitch = Math.toDegrees(atan2(mapped[8].toDouble(), mapped[7].toDouble())) + pitchOffset
		// Roll sets the sideways part of up against its length in the y–z plane, so it stays
		// within ±90 degrees before the offset.
		val roll = Math.toDegrees(atan2(mapped[6].toDouble(), hypot(mapped[7].toDouble(), mapped[8].toDouble()))) + rollOffset
		pitchImage.rotation = pitch.toFloat()
		rollImage.rotation = roll.toFloat()
		// The extremes are taken from the view rotations, the values with offsets applied.
		maxPitch = maxOf(maxPitch, pitchImage.rotation)
		minPitch = minOf(minPitch, pitchImage.rotation)
		maxRoll = maxOf(maxRoll, rollImage.rotation)
		minRoll = minOf(minRoll, rollImage.rotation)
		// Example: 10 degrees shows 18% as slope, tan 10° ≈ 0.176.
		val pitchShown = if (slopePercent) "${(tan(Math.toRadians(pitch)) * 100).roundToInt()}%" else "${pitch.roundToInt()}°"
		pitchText.text = "↕ $pitchShown  ↔ ${roll.roundToInt()}°" +
			if (showRollPitchPeaks) "\n${minPitch.roundToInt()}..${maxPitch.roundToInt()}°  ${minRoll.roundToInt()}..${maxRoll.roundToInt()}°" else ""
	}

	companion object {
		/**
		 * Index is sound - 1, so alarm_sound 1 plays alarm1.
		 */
		private val ALARMS = intArrayOf(R.raw.alarm1, R.raw.alarm2, R.raw.alarm3, R.raw.alarm4, R.raw.alarm5, R.raw.alarm6)
		/**
		 * Each array follows the scale index 0 to 3: 30, 75, 150 and 225.
		 */
		private val KMH_DIALS = intArrayOf(R.drawable.kmh_4, R.drawable.kmh_2, R.drawable.img_1, R.drawable.kmh_3)
		private val MPH_DIALS = intArrayOf(R.drawable.mph_4, R.drawable.mph_2, R.drawable.mph_1, R.drawable.mph_3)
		private val UNI_DIALS = intArrayOf(R.drawable.uni_4, R.drawable.uni_2, R.drawable.uni_1, R.drawable.uni_3)
		private val MS_DIALS = intArrayOf(R.drawable.ms_4, R.drawable.ms_2, R.drawable.ms_1, R.drawable.ms_3)
		private val KN_DIALS = intArrayOf(R.drawable.kn_4, R.drawable.kn_2, R.drawable.kn_1, R.drawable.kn_3)
		/** The altitude in a location text; group 1 is the number the calibration starts from. */
		private val ALTITUDE = Regex("Alt\\.\\s*(-?\\d+)")
		/**
		 * Matches "Alt." and spaces, a number or "---", and the rest of the line, which
		 * refreshLocationText replaces whole.
		 */
		private val ALTITUDE_TEXT = Regex("Alt\\. *(-?\\d+|---)[^\\n]*")
		/**
		 * Eight 45-degree sectors clockwise from north.
		 */
		private val DIRECTIONS = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

		//Heading text, e.g. "NE 45°"; "---" while the fix has no bearing:
		@JvmStatic
		fun formatHeading(bearing: Float, activity: MainActivity, hasBearing: Boolean): String {
			if (!hasBearing) return "---"
			// Adding 22.5 centres each sector on its direction: 350° gives 8.27, index 0, "N
			// 350°"; 359.6° rounds to 360 and shows "N 0°".
			return DIRECTIONS[((bearing + 22.5f) / 45f).toInt() % 8] + " " + bearing.roundToInt() % 360 + "°"
		}

		//Coordinate text, e.g. "48.85837° N":
		@JvmStatic
		fun formatCoordinate(value: Double, activity: MainActivity, isLatitude: Boolean): String =
			String.format(Locale.US, "%.5f° %s", abs(value), if (isLatitude) (if (value < 0) "S" else "N") else (if (value < 0) "W" else "E"))

		//Accuracy readout for each fix; a speed accuracy worse than the tolerance raises the warning:
		@JvmStatic
		fun updateGpsDisplay(activity: MainActivity, accuracy: Float?) {
			// Example: 0.5 m/s in km/h shows "±1.8 km/h"; against a tolerance of 10 no warning.
			with(activity) {
				// From API 26 the accuracy is speed in m/s, shown in the speed unit; before, metres.
				val shown = accuracy?.let { if (hasApi26) it * speedFactor else it.toDouble() }
				accInfo.text = if (shown == null) "±--" else String.format("±%.1f %s", shown, if (hasApi26) speedUnit else "m")
				// Only a known accuracy can raise the warning; a missing one clears it.
				accuracyWarning = showWarning && shown != null && shown > warningTolerance
				show(warningText, accuracyWarning)
				handler.post(MainActivityTask(this, 5))
			}
		}

		//Signal quality in percent from the mean C/N0 of the strongest satellites: 15 dB-Hz is 0, 45 is 100.
		@JvmStatic
		fun accuracyPercent(activity: MainActivity, averageCn0: Float): Int =
			((averageCn0 - 15f) * 100f / 30f).roundToInt().coerceIn(0, 100)
	}
}
