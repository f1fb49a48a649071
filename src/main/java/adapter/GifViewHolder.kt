package adapter

import recycler.RecyclerHolder
import app.databinding.CardItemBinding

/**
 * The card's row view is the binding's container. The binding is kept for bindItem.
 */
class GifViewHolder(val binding: CardItemBinding) : RecyclerHolder(binding.container)
