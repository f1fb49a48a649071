package app.registry

import androidx.recyclerview.widget.RecyclerView

/** A click passed along a handler chain: the item, its view holder and its selection after the click. */
class ChainRequest(@JvmField val kind: Int) {
    @JvmField var item: Any? = null
    @JvmField var holder: RecyclerView.ViewHolder? = null
    @JvmField var selected = false
}
