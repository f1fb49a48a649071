/*
 * Wraps a ThumbnailItemBinding, using its rootView as the row and keeping the binding for binding
 * code.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ThumbnailItemBinding

class BindingViewHolder(viewBinding: app.databinding.ThumbnailItemBinding) : RecyclerView.ViewHolder(viewBinding.rootView) {
    val binding = viewBinding
}
