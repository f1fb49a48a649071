/*
 * Adapts a retry lambda to View.OnClickListener, ignoring which view was clicked.
 */
package emptystate

import android.view.View

/** A tap runs onRetry. */
class RetryClickListener(val kind: Int, val onRetry: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        onRetry()
    }
}
