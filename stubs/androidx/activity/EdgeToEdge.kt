/*
 * Stand-in for androidx.activity's enableEdgeToEdge, which is not served here: the window draws
 * behind transparent system bars, through the framework.
 */
@file:JvmName("EdgeToEdge")

package androidx.activity

import android.graphics.Color
import android.os.Build
import android.view.View

@Suppress("DEPRECATION")
fun ComponentActivity.enableEdgeToEdge() {
	if (Build.VERSION.SDK_INT >= 30) {
		window.setDecorFitsSystemWindows(false)
	} else {
		window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
			View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	}
	window.statusBarColor = Color.TRANSPARENT
	window.navigationBarColor = Color.TRANSPARENT
}
