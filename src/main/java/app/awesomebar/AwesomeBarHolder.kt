/*
 * Holds the suggestion bar, its lifecycle owner and three callbacks; stop cancels the bar's
 * current job.
 */
package app.awesomebar

import androidx.lifecycle.LifecycleOwner
import com.telrilix.securebrowser.page.search.ui.awesomebar.BrowserAwesomeBar

/** Ties the suggestion bar to its screen: action loads the typed input, stop ends a running fetch. */
class AwesomeBarHolder(
    engineView: BrowserAwesomeBar,
    val lifecycleOwner: LifecycleOwner,
    val urlProvider: () -> Any?,
    val onEditSuggestion: () -> Any?,
    loadUrl: () -> Unit,
) {
    val awesomeBar = engineView
    val action = loadUrl

    fun stop() {
        // The lock is the bar itself, and a null job makes stop do nothing.
        synchronized(awesomeBar) { awesomeBar.job?.cancel() }
    }
}
