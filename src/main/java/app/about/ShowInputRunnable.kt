package app.about

import android.widget.EditText
import app.share.AppUtils

class ShowInputRunnable(
    private val fragment: BookMarkFragment,
    private val input: EditText?, private val type: Int
) : Runnable {
    override fun run() {
        // Every type value shows the keyboard the same way. requireContext throws if the fragment
        // is detached.
        when (type) {
            0 -> {
                AppUtils.showKeyboard(fragment.requireContext(), input)
            }

            else -> {
                AppUtils.showKeyboard(fragment.requireContext(), input)
            }
        }
    }

}
