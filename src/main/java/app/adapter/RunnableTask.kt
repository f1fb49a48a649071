package app.adapter

import android.widget.EditText
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import app.share.KeyboardUtils

/**
 * taskId selects the action, and the meaning of arg1 and arg2 depends on it. The kinds that no
 * code constructs (CameraX and other library internals R8 merged in) stand in left-out/.
 */
class RunnableTask(val taskId: Int, val arg1: Any?, val arg2: Any?) : Runnable {

    override fun run() {
        when (taskId) {
            // CameraX's session-config update is private to Camera2CameraControlImpl, so the
            // completer in arg2 is completed at once.
            17 -> (arg2 as CallbackToFutureAdapter.Completer<Any?>).set(null)
            else -> {
                val context = (arg1 as Fragment).requireContext()
                KeyboardUtils.showSoftInput(context, arg2 as EditText)
            }
        }
    }
}
