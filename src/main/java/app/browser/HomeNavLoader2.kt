/*
 * Fills the home navigation RecyclerView. It attaches an AreaAdapter, adds a divider built from
 * the browser, and installs a click handler tied to both dialog handles. Then it loads the area
 * list off the main thread.
 */
package app.browser

import adapter.AreaAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AlertDialogHandle
import app.decoration.DividerBuilder as HomeItemDecoration
import com.telrilix.securebrowser.frostweb.BrowserActivity
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadHomeNav(nav1: RecyclerView, browser: BrowserHomeBase, leftTopLayout: AlertDialogHandle, dialog: AlertDialogHandle) {
    val navAdapter = AreaAdapter()
    nav1.adapter = navAdapter
    navAdapter.setup()

    nav1.addItemDecoration(
        HomeItemDecoration(Objects.requireNonNull(browser) as BrowserActivity)
    )
    navAdapter.clickHandler = MultiCallbackHandler(navAdapter, leftTopLayout,dialog,browser)
    // AreaListLoader.load() runs on the IO dispatcher. The adapter calls around it stay on the
    // caller's context.
    val items = withContext(Dispatchers.IO) {
        AreaListLoader.load()
    }

    // A null result and an empty list both show the app name as the empty view.
    if (items != null) {
        if (items.isEmpty()) {
            navAdapter.setItems(items)
            navAdapter.setEmptyView((browser.appNameLazy).value)
        } else {
            navAdapter.setItems(items)
        }
    } else {
        navAdapter.setEmptyView((browser.appNameLazy).value)
    }
}
