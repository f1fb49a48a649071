package ui.animation

import android.window.OnBackInvokedCallback
import android.app.Dialog
import androidx.activity.OnBackPressedDispatcher

class BackCallbackAdapter(private val target: Any?, private val kind: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        // Any kind other than 0 to 2 expects a Runnable target.
        when (kind) {
            // The libraries' own back handlers (kinds 0 and 2) are internal: their public
            // back entry points stand in.
            0 -> (target as OnBackPressedDispatcher).onBackPressed()
            1 -> (target as () -> Unit).invoke()
            2 -> (target as Dialog).onBackPressed()
            else -> (target as Runnable).run()
        }
    }
}
