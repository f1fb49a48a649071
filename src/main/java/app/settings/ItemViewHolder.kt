/*
 * Base holder for settings list rows.
 */
package app.settings

import androidx.recyclerview.widget.RecyclerView
import android.view.View

// class : ItemViewHolder
abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  /**
   * Subclasses type-check the untyped item themselves.
   */
  abstract fun bind(data: Any)
}
