package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import com.evdevel.gps.MainActivity
import com.evdevel.gps.SettingsActivity

/**
 * Click listener for dialog actions.
 *
 * This class handles button clicks in dialogs, taking different actions
 * based on the type of click specified.
 *
 * @param index Click type: 0=send email, 1=copy email, otherwise=request location permission
 */
class DialogClickListener(private val target: ComponentActivity, private val index: Int) : DialogInterface.OnClickListener {

	/**
	 * Handles click events on dialog buttons.
	 *
	 * Takes different actions based on the index value.
	 *
	 * @param dialog The dialog that received the click
	 * @param which The button that was clicked
	 */
	override fun onClick(dialog: DialogInterface?, which: Int) {

		// Indexes 0 and 1 cast the target to SettingsActivity and every other index casts it to
		// MainActivity, so a mismatched target throws ClassCastException.
		when (index) {

			0 -> (target as SettingsActivity).openLink("mailto:support@mail.example")

			1 -> {
				val clipboard = (target as SettingsActivity).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
				val clip = ClipData.newPlainText("clipboard", "support@mail.example")
				// Replaces whatever the clipboard held before.
				clipboard.primaryClip = clip
			}

			else -> (target as MainActivity).requestLocationPermission()

		}

	}

}
