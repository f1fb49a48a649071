/*
 * Row holder whose view is the binding's container, which must be a FrameLayout.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import app.databinding.EmptyStateBinding

class DateTitleHolder(val viewBinding: EmptyStateBinding): RecyclerView.ViewHolder(
    viewBinding.container as FrameLayout)
