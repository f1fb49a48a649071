/*
 * Opens the soft keyboard for editUrl. The fragment is cast to HistoryFragment for type 0 and to
 * MainTabFragment otherwise, so a mismatched fragment throws ClassCastException.
 */
package app.about

import app.share.showKeyboard
import android.widget.EditText
import app.download4.ViewInflatingFragment

class ShowKeyboardRunnable(private val fragment: ViewInflatingFragment, private val editUrl: EditText, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> (fragment as HistoryFragment).requireContext().showKeyboard(editUrl)
            else -> (fragment as MainTabFragment).requireContext().showKeyboard(editUrl)
        }
    }

}
