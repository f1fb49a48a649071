/*
 * Queries providers one after another, runs each lookup on the IO dispatcher and adds its rows
 * back in the caller's context, so rows arrive in provider order.
 */
package app.browser2

import com.telrilix.securebrowser.page.search.ui.awesomebar.BrowserAwesomeBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Asks each provider of the bar in turn and shows its rows as they come. */
suspend fun fetchSuggestions(bar: BrowserAwesomeBar, text: String) {
    for (provider in bar.providers.toList()) {
        val rows = withContext(Dispatchers.IO) { provider.onInputChanged(text) }
        bar.adapter.add(rows)
    }
}
