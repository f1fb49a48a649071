/*
 * Binds bookmark categories into rounded text chips, highlighting the one whose id matches
 * selectedCategoryId, or the no_category entry when no id is selected. The highlight fill is a
 * lighter, less saturated shade of selectedColor, and the unhighlighted text color is the layout's
 * own, captured once from the first created holder.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.vks.RoundTextView
import com.vks.RoundViewDelegate

class CategoryAdapter(
    val selectedColor: Int,
    val selectedCategoryId: Long?
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    private var defaultTextColors: ColorStateList? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val holder = QuickViewHolder(R.layout.text_item, parent)
        if (defaultTextColors == null) {
            // Captured before any bind has changed a text color, so unselected rows can restore
            // the layout default on recycled views.
            defaultTextColors = holder.getView<RoundTextView>(R.id.category_textview).textColors
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val view = holder as QuickViewHolder
        val bean = item as BookMarkCategoryEntity?
        val btnText = view.getView<RoundTextView>(R.id.category_textview)
        val imageView = view.getView<ImageView>(R.id.point_imageview)
        btnText.text = bean?.categoryName
        val id = bean?.categoryId
        val categoryId = this.selectedCategoryId
        // A null item with a null selectedCategoryId also matches here, since both ids are null.
        if (categoryId == id || (
                    context.getString(R.string.no_category) == bean?.categoryName
                            && categoryId == null)
        ) {
            val delegate: RoundViewDelegate = btnText.getDelegate()
            var selectedColor = this.selectedColor
            val hsv = FloatArray(3)
            Color.colorToHSV(selectedColor, hsv)
            // Example: a color with saturation 0.8 and value 0.7 becomes 0.7 and 0.8, a paler,
            // brighter shade.
            hsv[1] -= 0.1f
            hsv[2] += 0.1f
            selectedColor = Color.HSVToColor(hsv)
            delegate.c = selectedColor
            delegate.b()
            btnText.setTextColor(context.getColor(R.color.search_control))
            imageView.setVisibility(View.VISIBLE)
        } else {
            val delegate: RoundViewDelegate = btnText.delegate
            delegate.c = context.getColor(R.color.search_control)
            delegate.b()
            btnText.setTextColor(defaultTextColors ?: btnText.textColors)
            imageView.setVisibility(View.GONE)
        }
        // Runs for every row, selected or not, with the unmodified selectedColor.
        val delegate: RoundViewDelegate = btnText.getDelegate()
        val selectedColor = this.selectedColor
        delegate.d = selectedColor
        delegate.b()
    }
}
