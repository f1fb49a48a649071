/*
 * Row holder whose position comes from its binding adapter, giving -1 once unbound.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Row holder of BaseListAdapter; position() is the row's place in its adapter. */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun position(): Int = bindingAdapterPosition
}
