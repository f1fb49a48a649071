/*
 * Handles flow values in one of three modes chosen at construction, casting scope and target to
 * what each mode needs. Mode 0 acts on browser string events, mode 1 moves bookmarks to a category
 * id, and any other mode refreshes one settings list row.
 */
package app.browser

import app.about.ItemClickListener
import app.about.CategoryBookmarkFragment
import app.about.SettingsFragment
import app.apk.AppSettings
import app.databinding.RecyclerBinding
import app.settings.TitleItem
import app.util2.CoroutineUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import java.net.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SettingsEventCollector(
    private val scope: CoroutineScope,
    private val target: Any,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Only String events are for the browser.
                val s = value as? String ?: return
                val activity = target as BrowserActivity
                when (s) {
                    "enginecreated" -> {
                        val defaultIndex = BrowserHomeBase.defaultIndex
                        // The allowlist update runs through CoroutineUtils.launchIo, so emit
                        // returns without waiting for it.
                        CoroutineUtils.launchIo(activity) { AdblockAllowlistUpdater(activity).run() }
                    }
                    "proxy_item" -> {
                        val defaultIndex = BrowserHomeBase.defaultIndex
                        CoroutineUtils.launchIo(activity) { applyProxyOverride(activity) }
                        // This runs straight away, so it may run before the proxy override
                        // launched above has finished.
                        activity.updateVpnState()
                    }
                    "change_language" -> activity.recreate()
                }
            }
            1 -> {
                // A non-number value throws here. Ids of zero or below are ignored: 0 moves
                // nothing, while 5 moves the target bookmarks to 5.
                val longValue = (value as Number).toLong()
                if (longValue > 0) {
                    (scope as CategoryBookmarkFragment).moveBookmarks(target as List<BookMarkEntity>, longValue)
                }
            }
            else -> {
                // Unlike mode 0, a non-String value throws here instead of being skipped.
                val s = value as String
                val fragment = target as SettingsFragment
                if (s == "proxy_item") {
                    val list = fragment.items
                    val index = fragment.selectedIndex
                    // Only the row at selectedIndex is replaced and redrawn. Strings other than
                    // these two are ignored.
                    list[index] = fragment.createProxyItem()
                    val adapter = fragment.binding.listView.adapter
                    adapter?.notifyItemChanged(fragment.selectedIndex)
                } else if (s == "adblock_item") {
                    fragment.items[fragment.selectedIndex] = fragment.createAdBlockItem()
                    val adapter = fragment.binding.listView.adapter
                    adapter?.notifyItemChanged(fragment.selectedIndex)
                }
            }
        }
    }
}
