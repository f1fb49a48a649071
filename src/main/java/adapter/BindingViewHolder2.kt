package adapter

import recycler.RecyclerHolder
import app.databinding.BannerBinding

/**
 * Holds the banner binding; the holder's root view is its container.
 */
class BindingViewHolder2(val binding: BannerBinding) : RecyclerHolder(binding.container)
