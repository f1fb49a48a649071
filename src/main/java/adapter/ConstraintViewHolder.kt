/*
 * Holds an EmptyStateBinding, using its container as the row; the cast throws if container isn't a
 * ConstraintLayout.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EmptyStateBinding

class ConstraintViewHolder(viewBinding: app.databinding.EmptyStateBinding) : RecyclerView.ViewHolder(viewBinding.container as ConstraintLayout) {
    val binding = viewBinding
}
