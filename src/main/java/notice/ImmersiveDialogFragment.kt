/*
 * Base for full-screen notice dialogs that cannot be cancelled and have a transparent window and a
 * white navigation bar. A fragment re-created from saved state dismisses itself in onCreate.
 * Subclasses also check savedInstanceState before binding.
 */
package notice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar

open class ImmersiveDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclass fields set before show are not saved, so a restored instance has nothing to
        // display.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window already exist by onStart, so layout changes applied here take
        // effect.
        dialog?.let { dialog ->
            val window = dialog.window
            if (window != null) {
                // The 0x0000 colour has zero alpha, so the background is fully transparent.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(0x0000))
            }
        }
        // This dialog's ImmersionBar, with a white navigation bar
        val immersionBar = ImmersionBar.with(this)
        immersionBar.barParams.navigationBarColor = Color.parseColor("#ffffff")
        immersionBar.init()
        // Back presses and outside taps then do not close it; only explicit dismiss() does.
        dialog?.setCancelable(false)
    }
}
