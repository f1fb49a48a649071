/*
 * Turns every kind of adapter change into one callback, with no positions or counts.
 */
package recycler

import androidx.recyclerview.widget.RecyclerView

/** Adapter data observer that runs [onChange] on every change of the adapter's data. */
class AdapterObserver(private val onChange: () -> Unit) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = onChange()
    /**
     * The payload form of onItemRangeChanged is not overridden. RecyclerView's default forwards it
     * to this two-argument form, so it also runs onChange.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChange()
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChange()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChange()
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onChange()
}
