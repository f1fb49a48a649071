package notice

import D0.K0_2
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.telrilix.securebrowser.base.utils.ScreenUtils
import i.g_2

open class FloatingDialogBase : DialogFragment() {
    companion object {
        @JvmStatic
        fun createCenteredDialog(base: FloatingDialogBase, activity: FragmentActivity, view: View): g_2 {
            val builder = K0_2(activity)
            val progressDialog = builder.g()
            // The content view is attached straight to the created dialog's controller
            val controller = progressDialog.y
            controller.g = view
            controller.h_3 = false
            progressDialog.setCancelable(false)
            // Throws if the created dialog has no window.
            val window = progressDialog.window!!
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            // The width is 85% of the screen width; for example, a 1080 px screen gives 918 px.
            // The height follows the content.
            layoutParams.width = (ScreenUtils.getScreenWidth(activity) * 0.85F).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // With zero decor padding and a transparent decor background, only the supplied view
            // is visible.
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.setGravity(Gravity.CENTER)
            return progressDialog
        }
    }
}
