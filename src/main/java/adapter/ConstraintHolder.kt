/*
 * Row holder whose view is the binding's container, which must be a ConstraintLayout.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EmptyStateBinding

class ConstraintHolder(val viewBinding: EmptyStateBinding): RecyclerView.ViewHolder(
    viewBinding.container as ConstraintLayout)
