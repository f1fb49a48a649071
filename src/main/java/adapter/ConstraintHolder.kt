package adapter

import recycler.RecyclerHolder
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EmptyStateBinding

/**
 * The binding's container must be a ConstraintLayout, or construction throws.
 */
class ConstraintHolder(val viewBinding: EmptyStateBinding): RecyclerHolder(
    viewBinding.container as ConstraintLayout)
