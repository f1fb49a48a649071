package ui.animation

import android.window.OnBackInvokedCallback
import compat.MediaInserter

class BackCallbackAdapter(private val target: Any?, private val kind: Int) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        // Any kind other than 0 to 2 expects a Runnable target.
        when (kind) {
            0 -> (target as CustomDns).handleBackInvoked()
            1 -> (target as () -> Unit).invoke()
            2 -> (target as MediaInserter).handleBack()
            else -> (target as Runnable).run()
        }
    }
}
