/*
 * Wraps a banner binding so RecyclerView uses its container as the row view.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.BannerBinding

class BindingViewHolder2(val binding: BannerBinding) : RecyclerView.ViewHolder(binding.container)
