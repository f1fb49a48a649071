/*
 * Renders a list of navigation modes in which the checked row and the rows directly above and
 * below it get their own backgrounds. onBindViewHolder calls getCheckedIndex on every bind to find
 * the checked row. setCheckedIndex moves the isCheck flag, then redraws the old and new positions
 * and their neighbours, because a neighbour's background depends on where the checked row is.
 */
package adapter

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.BrowserNavData

class BrowserNavAdapter: BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    
    var checkEnabled: Boolean = false

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.layout_depth2_tab, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val navHolder = holder as QuickViewHolder
        // A null item binds as an unchecked row with no text.
        val mode = item as BrowserNavData.Mode?
        val itemView = navHolder.itemView
        val centerView: View = navHolder.getView(R.id.center_view)
        val textView = navHolder.getView(R.id.name) as TextView

        // The checked test comes first. With row 3 checked, row 2 gets the top shape and row 4 the
        // bottom shape. With row 0 checked, row 1 gets the bottom1 variant. With nothing checked
        // the index is -1, so row 0 matches checkedIndex + 1 and takes the plain bottom shape.
        val checkedIndex = getCheckedIndex()
        val resId = if (mode != null && mode.isCheck) {
            R.drawable.left_v2_selected_bg
        } else if (position == checkedIndex - 1) {
            R.drawable.left_v2_selected_top_bg
        } else if (position == checkedIndex + 1 && checkedIndex == 0) {
            R.drawable.left_v2_selected_bottom1_bg
        } else if (position == checkedIndex + 1) {
            R.drawable.left_v2_selected_bottom_bg
        } else {
            R.drawable.left_v2_unselected_bg
        }
        centerView.setBackgroundResource(resId)

        if (mode != null && mode.isCheck) {
            // The tag string records the checked state on the row view itself.
            itemView.tag = "true"
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.vic_live_v2_left_selected), null, null, null)
            textView.setTextColor(context.getColor(R.color.bn_text_selected))
            textView.textSize = 15f
            textView.setTypeface(null, Typeface.BOLD)
        } else {
            itemView.tag = "false"
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            textView.setTextColor(context.getColor(R.color.bn_text_selected))
            textView.textSize = 14f
            textView.setTypeface(null, Typeface.NORMAL)
        }
        textView.text = mode?.name
    }

    /**
     * Returns the first row whose isCheck is set, or -1 if none is set; each element is read as a
     * Mode, so any other item type fails with a ClassCastException.
     */
    fun getCheckedIndex(): Int {
        @Suppress("UNCHECKED_CAST")
        return (items as List<BrowserNavData.Mode>).indexOfFirst { it.isCheck }
    }

    fun setCheckedIndex(index: Int) {
        val currentIndex = getCheckedIndex()
        if (currentIndex == index) {
            return
        }
        // Only the first checked row is cleared; it and its in-range neighbours are then redrawn
        // so their edge backgrounds go back to plain.
        if (currentIndex != -1) {
            (items[currentIndex] as BrowserNavData.Mode).isCheck = false
            notifyItemChanged(currentIndex)
            if (currentIndex > 0) {
                notifyItemChanged(currentIndex - 1)
            }
            if (currentIndex < items.lastIndex) {
                notifyItemChanged(currentIndex + 1)
            }
        }
        (items[index] as BrowserNavData.Mode).isCheck = true
        // The new row and its neighbours are redrawn to pick up the selected, top and bottom
        // shapes; an index outside the list fails at the items lookup just above.
        notifyItemChanged(index)
        if (index > 0) {
            notifyItemChanged(index - 1)
        }
        if (index < items.lastIndex) {
            notifyItemChanged(index + 1)
        }
    }
}
