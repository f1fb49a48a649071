/*
 * Builds a popup with a white vertical column holding one black text row per entry. Tapping a row
 * first dismisses the popup, then passes the item and the row's text to the handler.
 */
package popups

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.events.ResultListener
import razerdp.basepopup.BasePopupWindow

/** A tab's long-press menu: one row per entry; a tap hands the entry and the tab to the handler. */
class TabMenuPopup(activity: Activity, entries: List<String?>, item: Any?, handler: ResultListener) : BasePopupWindow(activity) {
    init {
        // Padding is given in dp and scaled to pixels: at density 2.0, 16 becomes 32 and 12
        // becomes 24.
        val density = activity.resources.displayMetrics.density
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        column.setBackgroundColor(Color.WHITE)
        for (entry in entries) {
            val row = TextView(activity)
            row.text = entry
            row.setTextColor(Color.BLACK)
            row.setPadding((16 * density).toInt(), (12 * density).toInt(), (16 * density).toInt(), (12 * density).toInt())
            row.setOnClickListener {
                dismiss()
                // A null entry reaches the handler as an empty string.
                handler.onResult(item, entry.orEmpty())
            }
            column.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        contentView = column
    }
}
