/*
 * Shows each item as a single centered text row from text_center; items must be String or null,
 * otherwise the cast in bind throws.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.telrilix.securebrowser.R

class TextItemAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.text_center, parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val view = holder as QuickViewHolder
        val text = item as String?
        val btnText = view.getView<TextView>(R.id.title_textview)
        // A null item sets null, which TextView shows as empty text.
        btnText.text = text
    }
}
