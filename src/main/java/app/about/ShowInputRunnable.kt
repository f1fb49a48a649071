/*
 * Shows the soft keyboard for an optional EditText using the fragment's context.
 */
package app.about

import app.share.showKeyboard
import android.widget.EditText

class ShowInputRunnable(
    private val fragment: CategoryBookmarkFragment,
    private val input: EditText?, private val type: Int
) : Runnable {
    override fun run() {
        // Every type value leads to the same call.
        when (type) {
            0 -> {
                // requireContext throws if the fragment is no longer attached when this runs.
                fragment.requireContext().showKeyboard(input)
            }

            else -> {
                fragment.requireContext().showKeyboard(input)
            }
        }
    }

}
