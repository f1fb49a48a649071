/*
 * Decides how many grid columns each position takes, in one of two modes set by the constructor
 * and stored in size. Mode 0 reads the home item list and gives any item whose type is not 1 the
 * owner's whole spanCount, while type 1 items take a single column. Mode 1 serves a
 * QuickGridLayoutManager: it reads the manager's adapter by reflection, lets full-span adapters or
 * full-span view types fill the row, and otherwise defers to the lookup held in delegate, falling
 * back to one column.
 */
package app.browser

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.fullspan.FullSpanAdapterType
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.telrilix.securebrowser.model.nav.Model

class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup {
    constructor(items: ArrayList<Model>, owner: BrowserHomeBase) : super() {
        size = 0
        delegate = items
        source = owner
    }

    constructor(manager: QuickGridLayoutManager) : super() {
        size = 1
        source = manager
    }

    // 0: home item list with the owner's span count, 1: full-span lookup of a QuickGridLayoutManager
    val size: Int

    // The item list in mode 0, the original span size lookup in mode 1
    var delegate: Any? = null

    /**
     * Holds a BrowserHomeBase in mode 0 and a QuickGridLayoutManager in mode 1; the casts in
     * getSpanSize rely on this pairing with size.
     */
    val source: Any

    @Suppress("UNCHECKED_CAST")
    override fun getSpanSize(position: Int): Int {
        when (size) {
            0 -> {
                // Position must be a valid index of the item list, or ArrayList.get throws.
                val value = (delegate as ArrayList<Model>)[position]
                // With spanCount 4, four type 1 items share a row, while an item of any other type
                // alone fills it.
                return if (value.type != 1) (source as BrowserHomeBase).spanCount else 1
            }

            else -> {
                val manager = source as QuickGridLayoutManager
                // The manager's adapter field is read by reflection on every call; a missing field
                // makes getDeclaredField throw, and a null adapter leaves the result at 1.
                val provider = QuickGridLayoutManager::class.java.getDeclaredField("adapter")
                    .apply { isAccessible = true }.get(manager) as RecyclerView.Adapter<*>?
                var spans = 1
                if (provider != null) {
                    if (provider is ConcatAdapter) {
                        // Maps the global position to the wrapped child adapter and its local
                        // position, so view types are asked of the right adapter.
                        val wrapperPos = provider.getWrappedAdapterAndPosition(position)
                        val wrapped = wrapperPos.first
                        // FullSpanAdapterType adapters always fill the whole row.
                        if (wrapped is FullSpanAdapterType) {
                            spans = manager.spanCount
                        } else if (wrapped is BaseQuickAdapter<*, *>) {
                            // The child adapter is queried with its local position, not the global
                            // one.
                            val type = wrapped.getItemViewType(wrapperPos.second)
                            if (wrapped.isFullSpanItem(type)) {
                                spans = manager.spanCount
                            } else {
                                val original = delegate as GridLayoutManager.SpanSizeLookup?
                                if (original != null) {
                                    // The original lookup still receives the global position,
                                    // since it works on the whole concatenated list.
                                    spans = original.getSpanSize(position)
                                }
                            }
                        } else {
                            val original = delegate as GridLayoutManager.SpanSizeLookup?
                            if (original != null) {
                                spans = original.getSpanSize(position)
                            }
                        }
                    } else if (provider is FullSpanAdapterType) {
                        spans = manager.spanCount
                    } else if (provider is BaseQuickAdapter<*, *>) {
                        val type = provider.getItemViewType(position)
                        if (provider.isFullSpanItem(type)) {
                            spans = manager.spanCount
                        } else {
                            val original = delegate as GridLayoutManager.SpanSizeLookup?
                            if (original != null) {
                                spans = original.getSpanSize(position)
                            }
                        }
                    } else {
                        val original = delegate as GridLayoutManager.SpanSizeLookup?
                        if (original != null) {
                            spans = original.getSpanSize(position)
                        }
                    }
                }
                // Stays 1 when no adapter is attached or when no original lookup is kept in
                // delegate.
                return spans
            }
        }
    }
}
