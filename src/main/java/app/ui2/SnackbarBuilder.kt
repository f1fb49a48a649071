/*
 * A bottom-aligned dialog that closes itself after a set time. applyContent must run before show,
 * because show returns at once while dialog is null. show records the snackbar in pending, posts a
 * ListenerNotifier to the main thread and schedules a TimerTickTask; dismiss removes it from
 * pending and closes the dialog.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import app.dialog.BaseDialogContent
import com.kongzue.dialogx.dialogs.CustomDialog
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

/** Hears when a snackbar shows and when it goes. */
interface SnackbarCallback {
    fun onShown()
    fun onDismissed(reason: Any?)
}

/**
 * A message with one action at the bottom of the screen (a DialogX custom dialog over
 * [contentBinder]); [show] closes it again after the given time (see TimerTickTask).
 */
class SnackbarBuilder {
    var contentBinder: BaseDialogContent? = null
    var backgroundColor = 0

    @JvmField
    var listener: SnackbarCallback? = null

    @JvmField
    var dismissed = false
    private var dialog: CustomDialog? = null

    fun getDialog(): CustomDialog? = dialog

    /** Builds the dialog around the content binder; call after setting [contentBinder]. */
    fun applyContent() {
        dialog = CustomDialog.build(contentBinder).setAlign(CustomDialog.ALIGN.BOTTOM)
    }

    fun show(duration: Long) {
        val shown = (dialog ?: return).setMaskColor(backgroundColor).show()
        dismissed = false
        // pending is copy-on-write, so iterating it stays valid while entries are added or
        // removed.
        pending.add(this)
        Handler(Looper.getMainLooper()).post(ListenerNotifier(this, 0))
        Timer().schedule(TimerTickTask(this), duration)
        dialog = shown
    }

    /** Closes the dialog once; called on the main thread when the time is up. */
    fun dismiss() {
        // A guard that makes a second call do nothing; show clears it again for the next display.
        if (dismissed) return
        dismissed = true
        pending.remove(this)
        dialog?.dismiss()
    }

    companion object {
        /** The snackbars currently shown. */
        @JvmField
        val pending = CopyOnWriteArrayList<SnackbarBuilder>()
    }
}
