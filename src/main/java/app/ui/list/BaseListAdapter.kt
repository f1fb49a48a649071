/*
 * Base RecyclerView adapter that keeps its own copy of the data, inflates a subclass-chosen layout
 * per view type and wraps every row in a BaseViewHolder with a click listener. Subclasses fill
 * rows by overriding bindItem.
 */
package app.ui.list

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import app.browser.MultiActionClickListener

abstract class BaseListAdapter<T>(data: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied from data, so later changes to the caller's list don't show here.
     */
    @JvmField
    val items = ArrayList(data)

    abstract fun getLayoutId(position: Int): Int

    open fun getItemClickListener(position:Int): AdapterView.OnItemClickListener? {
      return null
    }

    final override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a BaseViewHolder.
        bindItem(holder as BaseViewHolder, position)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(getLayoutId(viewType), parent, false)
        val listener = getItemClickListener(viewType)
        val holder = BaseViewHolder(view)
        view.setOnClickListener(MultiActionClickListener(listener, view, holder, 4))
        return holder
    }

    open fun bindItem(holder: BaseViewHolder, position: Int) {
    }
}
