package app.about

import android.widget.EditText
import app.share.AppUtils
import app.download4.ViewInflatingFragment

/**
 * Type 0 needs a HistoryFragment, any other type a MainTabFragment; otherwise the cast fails.
 */
class ShowKeyboardRunnable(private val fragment: ViewInflatingFragment, private val editUrl: EditText, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> AppUtils.showKeyboard((fragment as HistoryFragment).requireContext(), editUrl)
            else -> AppUtils.showKeyboard((fragment as MainTabFragment).requireContext(), editUrl)
        }
    }

}
