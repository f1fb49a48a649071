/*
 * The clearing runs as a coroutine in the activity's lifecycle scope and stops if the activity is
 * destroyed; items must hold only UaBean rows.
 */
package app.browser

import adapter.MultiItemAdapter
import androidx.lifecycle.lifecycleScope
import com.telrilix.securebrowser.model.UaBean
import kotlinx.coroutines.launch

/** A built-in user agent was picked: the custom agents in items lose their selection. */
@Suppress("UNCHECKED_CAST")
fun BrowserHomeBase.refreshItems(adapter: MultiItemAdapter, items: List<*>) {
    lifecycleScope.launch { adapter.clearUaSelection(items as List<UaBean>, this@refreshItems) }
}
