/*
 * Each extension reads or writes the adapter's own members and keeps no state of its own, so the
 * adapter stays the only holder of the click listener, the item list and the empty view.
 */
package app.browser

import adapter.AreaAdapter
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

// The calls loadHomeNav (HomeNavLoader2.kt) makes on the area list's adapter, in BRVAH 4 terms.

// Lets the adapter show the view that setEmptyView gives it when the list is empty.
internal fun AreaAdapter.setup() {
    isStateViewEnable = true
}

internal var AreaAdapter.clickHandler: BaseQuickAdapter.OnItemClickListener<Any>?
    get() = getOnItemClickListener()
    set(listener) {
        setOnItemClickListener(listener)
    }

internal fun AreaAdapter.setItems(items: List<Any>) = submitList(items)

/**
 * The view appears only after setup has turned the state view on.
 */
internal fun AreaAdapter.setEmptyView(view: View) {
    stateView = view
}
