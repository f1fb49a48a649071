/*
 * Shows short messages through the toast library; only the message text is passed on.
 */
package app.share

import android.content.Context
import com.hjq.toast.Toaster

object MessageUtils {
    /** A short message over the current screen. */
    @JvmStatic fun showMessage(context: Context, message: CharSequence?) = Toaster.show(message)
}
