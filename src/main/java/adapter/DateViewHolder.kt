package adapter

import recycler.RecyclerHolder
import app.databinding.EmptyStateBinding

/**
 * The header row is the binding's container. The binding is kept for bindItem.
 */
class DateViewHolder(val binding: EmptyStateBinding) : RecyclerHolder(binding.container)
