/*
 * Wraps two unrelated dialog actions in one Function0, and kind decides how the untyped
 * constructor fields are cast. Kind 0 starts a main-thread coroutine that removes a user agent
 * through RemoveUaJob. Any other kind shows a default dialog whose action is a ProxyLoadRunnable
 * built from the same fields, read as different types.
 */
package app.browser

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dinuscxj.progressbar.CircleProgressBar
import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.widget.RippleBackground
import adapter.MultiItemAdapter
import app.ui2.AlertDialogHandle
import app.util3.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogAction(
    val activity: BrowserHomeBase,
    val holder: Any,
    val item: Any,
    val layout: View,
    val container: View,
    val label: Any?,
    val extra: Any,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    // The casts only hold when the caller filled the fields for kind 0; any other
                    // set of fields throws ClassCastException inside the coroutine, not when
                    // DialogAction is built.
                    updateUaBackgrounds(activity, holder as MultiItemAdapter, item as UaBean, layout as LinearLayout, container as LinearLayout, label as LinearLayout, extra as AlertDialogHandle)
                }
                // Unit is returned at once; the coroutine runs later on the main dispatcher, so
                // the removal has not happened yet when invoke returns.
                Unit
            }
            else -> {
                val message = activity.getString(2131886643)
                // In this branch container is passed on as a plain View and label may be null; the
                // runnable is built with kind 1.
                UiUtils.showDialogWithDefaults(
                    activity,
                    null, message, null,
                    ProxyLoadRunnable(holder as SavePageDialog, item as CircleProgressBar, layout as TextView, container, label as String?, extra as RippleBackground, 1),
                )
                Unit
            }
        }
    }
}

/** Deletes the confirmed user agent from the list (and the stored agent with it if it was in use). */
internal suspend fun updateUaBackgrounds(activity: BrowserHomeBase, adapter: MultiItemAdapter, bean: UaBean, first: LinearLayout, second: LinearLayout, third: LinearLayout, dialog: AlertDialogHandle) {
    RemoveUaJob(activity, adapter, bean, first, second, third, dialog).execute()
}
