package adapter

import D0.y0_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EmptyStateBinding

/**
 * Casts the binding's container to ConstraintLayout; a layout whose container is any other type
 * throws ClassCastException here.
 */
class ConstraintViewHolder(viewBinding: app.databinding.EmptyStateBinding) : y0_2(viewBinding.container as ConstraintLayout) {
    val binding = viewBinding
}
