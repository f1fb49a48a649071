/*
 * Gives dialog fragments a hook for building their dialog, plus a helper for a fixed popup. The
 * helper builds an AlertDialog that cannot be cancelled. It sits centred on a transparent,
 * unpadded window sized to 85% of the screen width.
 */
package notice

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.telrilix.securebrowser.base.utils.ScreenUtils
import androidx.appcompat.app.AlertDialog

open class FloatingDialogBase : DialogFragment() {
    /** The dialog this fragment shows (built by the subclass). */
    open fun createDialog(): Dialog = super.onCreateDialog(null)

    /**
     * Subclasses override createDialog rather than this method; the default falls back to
     * DialogFragment's own dialog with a null saved state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = createDialog()

    companion object {
        @JvmStatic
        fun createCenteredDialog(base: FloatingDialogBase, activity: FragmentActivity, view: View): AlertDialog {
            val builder = AlertDialog.Builder(activity)
            val progressDialog = builder.create()
            // The content view is attached straight to the created dialog's controller
            progressDialog.setView(view)
            progressDialog.setCancelable(false)
            // The `!!` throws if the created dialog has no window.
            val window = progressDialog.window!!
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            // For example, a screen width of 1080 px gives (1080 × 0.85).toInt() = 918 px.
            layoutParams.width = (ScreenUtils.getScreenWidth(activity) * 0.85F).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.setGravity(Gravity.CENTER)
            return progressDialog
        }
    }
}
