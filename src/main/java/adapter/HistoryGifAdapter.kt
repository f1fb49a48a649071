/*
 * Binds visit history entries into card rows: the title, or the URL when the title is empty, a
 * favicon loaded into a corner-clipped view, and a subtitle made by localizing the URL with the
 * side panel's context.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import quickadapter.ItemDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.CardItemBinding
import app.util2.ImageViewUtils
import app.util2.StringUrlUtils
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.widget.CornersGifView

class HistoryGifAdapter(val sidePanel: ItemSettings) : ItemDelegate {
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToParent is false because the RecyclerView attaches row views itself.
        val view = LayoutInflater.from(context).inflate(R.layout.browser_gifs, parent, false)
        val binds = CardItemBinding.bind(view)
        return GifViewHolder(binds)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val viewHolder = holder as GifViewHolder
        val bm = item as VisitHistoryEntity?
        if (bm != null) {
            val title = bm.title
            val url = bm.url
            val faviconUrl = bm.faviconUrl
            // An empty title falls back to the raw URL, so the row never shows a blank title.
            if (title.length > 0) {
                viewHolder.binding.titleView.text = title
            } else {
                viewHolder.binding.titleView.text = url
            }
            // The card layout must use a CornersGifView for imageView, or this cast fails.
            val iconView = viewHolder.binding.imageView as CornersGifView
            ImageViewUtils.loadImageWithoutContext(iconView, faviconUrl)
            viewHolder.binding.subtitleView.setText(
                StringUrlUtils.localizeTitle(
                    url,
                    sidePanel.context
                )
            )
        }
    }
}
