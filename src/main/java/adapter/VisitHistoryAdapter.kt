/*
 * Binds visit history entries into list rows with a favicon, a title, a localized URL and a check
 * icon. Each bound entry is also handed to the BindingRegistry. When the side panel's enabled flag
 * is on, the registry receives the row view and the check icon shows. Otherwise it receives null,
 * the row gets a click listener built from the side panel, the holder, the position and 1, and the
 * check icon is removed from layout.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import quickadapter.ItemDelegate
import app.databinding.BannerBinding
import app.dispatch4.BindingRegistry
import app.util2.ImageLoader
import app.util2.StringUrlUtils
import app.image.CacheMode
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.VisitHistoryEntity

/**
 * closeIcon is a color value that becomes the check icon's tint list, not a drawable id.
 */
class VisitHistoryAdapter(
    val sidePanel: ItemSettings,
    val closeIcon: Int, val deleteIcon: BindingRegistry
) : ItemDelegate {
    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.browser_item_view, parent, false)
        val binds = BannerBinding.bind(view)
        return VisitViewHolder(binds)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val viewHolder = holder as VisitViewHolder
        val bm = item as VisitHistoryEntity?
        if (bm != null) {
            val title = bm.title
            val url = bm.url
            val faviconUrl = bm.faviconUrl
            val iconView = viewHolder.binding.firstView as RoundedImageView
            // An empty title falls back to the URL, so a row never shows a blank title.
            if (title.length > 0) {
                val titleView = viewHolder.binding.fourthView as TextView
                titleView.text = title
            } else {
                val titleView = viewHolder.binding.fourthView as TextView
                titleView.text = url
            }
            // An empty favicon URL skips the URL load and shows the default favicon directly with
            // CacheMode.NONE. Otherwise the URL is loaded, with the default favicon passed along
            // to the loader.
            if (faviconUrl.isEmpty()) {
                ImageLoader.load(
                    iconView,
                    com.telrilix.securebrowser.R.drawable.ic_favicon_default,
                    null,
                    0,
                    0,
                    CacheMode.NONE,
                    false,
                    0,
                    emptyArray(),
                    null
                )
            } else {
                ImageLoader.loadUrl(
                    iconView,
                    faviconUrl,
                    com.telrilix.securebrowser.R.drawable.ic_favicon_default,
                    null,
                    10
                )
            }
            val urlView = viewHolder.binding.thirdView as TextView
            urlView.setText(StringUrlUtils.localizeTitle(url, sidePanel.context))
            val iconCb = viewHolder.binding.secondView as ImageView
            // The tint is reapplied on every bind, so each row's check icon uses the adapter's
            // closeIcon color.
            iconCb.setImageTintList(ColorStateList.valueOf(closeIcon))

            // In edit mode the whole row is handed over for selection and the check icon shows
            if (this.sidePanel.enabled) {
                deleteIcon.bindView(bm, viewHolder, viewHolder.itemView)
                iconCb.visibility = View.VISIBLE
            } else {
                // Outside edit mode the registry is still called, but with no view. A new click
                // listener is set on each bind, so it always carries the row's current position.
                deleteIcon.bindView(bm, viewHolder, null as View?)
                viewHolder.itemView.setOnClickListener(
                    ItemClickListener(
                        sidePanel,
                        viewHolder,
                        position,
                        1
                    )
                )
                iconCb.setVisibility(View.GONE)
            }
        }
    }
}
