package app.settings

import com.telrilix.securebrowser.R
import android.view.View
import android.widget.TextView
import com.telrilix.securebrowser.base.utils.ScreenUtils

// class : CategoryHeaderViewHolder
class CategoryHeaderViewHolder(parentView: View, val viewType: Int) : ItemViewHolder(parentView) {
  lateinit var titleView: View

  init {
    when (viewType) {
      // the spacer layout binds directly without a title view lookup
      1 -> {}
      else -> {
        titleView = parentView.findViewById<TextView>(R.id.title)
      }
    }
  }

  /**
   * Type 0 expects a CategoryHeaderItem; any other type expects a RoundedTextItem. Data of another class
   * leaves the view unchanged.
   */
  override fun bind(data: Any) {
    when (viewType) {
      0 -> {
        if (data is CategoryHeaderItem) {
          (titleView as TextView).apply {
            text = data.title
            // Header height is fixed at 24 dp, converted to pixels for this screen.
            ScreenUtils.dpToPx(itemView.context, 24f).let {
              layoutParams = layoutParams.apply { height = it }
            }
            setBackgroundColor(data.background)
          }
        }
      }
      else -> {
        if (data is RoundedTextItem) {
          titleView.let {
            // RoundedTextItem height is given in dp and converted before it is applied.
            ScreenUtils.dpToPx(it.context, data.height.toFloat())
              .let { height ->
                it.layoutParams = it.layoutParams.apply {
                  this.height = height
                }
                it.setBackgroundColor(data.background)
              }
          }
        }
      }
    }
  }
}
