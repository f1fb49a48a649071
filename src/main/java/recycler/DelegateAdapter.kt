/*
 * Multi-type adapter whose row-type listener is registered with the base adapter whenever a
 * non-null one is assigned.
 */
package recycler

import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * Multi-type list adapter: rows are added per view type with addItemType, and
 * [itemViewTypeListener] picks each row's type.
 */
open class DelegateAdapter : BaseMultiItemAdapter<Any>() {
    var itemViewTypeListener: OnItemViewTypeListener<Any>? = null
        set(value) {
            field = value
            // Setting null only clears the field, and the base adapter is not told.
            if (value != null) onItemViewType(value)
        }

    /** Lets the adapter show its state view (e.g. "no history") while the list is empty. */
    fun initAdapter() {
        // With this set, the base adapter swaps in its state view while the list has no rows.
        isStateViewEnable = true
    }
}
