/*
 * Holds a card item binding for history rows, rooted at its container.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CardItemBinding

class GifViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.container)
