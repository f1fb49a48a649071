package adapter

import D0.y0_2
import app.databinding.ThumbnailItemBinding

class BindingViewHolder(viewBinding: app.databinding.ThumbnailItemBinding) : y0_2(viewBinding.rootView) {
    /**
     * Retained so callers can reach the binding's views after construction.
     */
    val binding = viewBinding
}
