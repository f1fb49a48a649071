package adapter

import D0.y0_2
import Q1.h_2
import T1.a_2
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.R
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.vks.RoundTextView
import r6.b_2

class CategoryAdapter(
    val selectedColor: Int,
    val selectedCategoryId: Long?
) : h_2() {

    override fun E(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): y0_2 {
        return a_2(parent, R.layout.text_item)
    }

    override fun C(
        holder: y0_2,
        position: Int,
        item: Any?
    ) {
        val view = holder as a_2
        val bean = item as BookMarkCategoryEntity?
        val btnText = view.t<RoundTextView>(R.id.category_textview)
        val imageView = view.t<ImageView>(R.id.point_imageview)
        btnText.text = bean?.getCategoryName()
        val id = bean?.getCategoryId()
        val categoryId = this.selectedCategoryId
        // The row is selected when its id equals selectedCategoryId, or when nothing is selected
        // and the row is named no_category. A null bean also matches a null selection, because
        // null == null.
        if (categoryId == id || (
                    y().getString(R.string.no_category) == bean?.getCategoryName()
                            && categoryId == null)
        ) {
            val delegate: b_2 = btnText.getDelegate()
            var selectedColor = this.selectedColor
            // Lightens the selected colour by lowering saturation 0.1 and raising value 0.1. For
            // example, HSV (200, 0.8, 0.7) becomes (200, 0.7, 0.8). HSVToColor pins out-of-range
            // values.
            val hsv = FloatArray(3)
            Color.colorToHSV(selectedColor, hsv)
            hsv[1] -= 0.1f
            hsv[2] += 0.1f
            selectedColor = Color.HSVToColor(hsv)
            delegate.c = selectedColor
            delegate.b()
            btnText.setTextColor(y().getColor(R.color.search_control))
            imageView.setVisibility(View.VISIBLE)
        } else {
            val delegate: b_2 = btnText.delegate
            delegate.c = y().getColor(R.color.search_control)
            delegate.b()
            btnText.setTextColor(btnText.textColors)
            imageView.setVisibility(View.GONE)
        }
        // Runs after both branches, so d always gets the unmodified selectedColor.
        val delegate: b_2 = btnText.getDelegate()
        val selectedColor = this.selectedColor
        delegate.d = selectedColor
        delegate.b()
    }
}
