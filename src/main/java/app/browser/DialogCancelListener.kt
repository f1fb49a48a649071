/*
 * When a dialog is cancelled, releases whatever waits on it: kind 0 cancels a JsResult, 1 a
 * JsPromptResult, and any other kind completes a deferred with null.
 */
package app.browser

import android.content.DialogInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import kotlinx.coroutines.CompletableDeferred

class DialogCancelListener(val target: Any, val kind: Int) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        if (kind == 0) {
            (target as JsResult).cancel()
        } else if (kind == 1) {
            (target as JsPromptResult).cancel()
        } else {
            @Suppress("UNCHECKED_CAST")
            (target as CompletableDeferred<Any?>).complete(null)
        }
    }
}
