/*
 * Holds a banner binding for visit history rows, rooted at its container.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.BannerBinding

class VisitViewHolder(val binding: BannerBinding) : RecyclerView.ViewHolder(binding.container)
