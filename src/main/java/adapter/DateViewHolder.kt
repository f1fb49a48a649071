/*
 * Holds an empty-state binding for visit history date headers.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyStateBinding

class DateViewHolder(val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.container)
