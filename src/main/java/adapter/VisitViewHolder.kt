package adapter

import recycler.RecyclerHolder
import app.databinding.BannerBinding

/**
 * The history row is the binding's container. The binding is kept for bindItem.
 */
class VisitViewHolder(val binding: BannerBinding) : RecyclerHolder(binding.container)
