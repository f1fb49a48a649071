package adapter

import recycler.RecyclerHolder
import android.widget.FrameLayout
import app.databinding.EmptyStateBinding

/**
 * The binding's container must be a FrameLayout, matching the layout_title root.
 */
class DateTitleHolder(val viewBinding: EmptyStateBinding): RecyclerHolder(
    viewBinding.container as FrameLayout)
