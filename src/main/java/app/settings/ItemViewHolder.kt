package app.settings

import recycler.RecyclerHolder
import android.view.View

// class : ItemViewHolder
abstract class ItemViewHolder(itemView: View) : RecyclerHolder(itemView) {
  /**
   * Takes any item; each subclass checks for the class it expects and ignores other data.
   */
  abstract fun bind(data: Any)
}
