/*
 * Both methods branch the same way on kind: 0 for download rows, 1 for offline pages, 2 for
 * bookmarks reached through a quick holder's image_view, and any other value for visit history
 * rows. They differ only in the resource id they set. A null holder does nothing, while a holder
 * of the wrong class makes the cast throw.
 */
package app.download.list

import adapter.BindingViewHolder
import adapter.DownloadHolder
import adapter.VisitViewHolder
import android.widget.ImageView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * Sets the placeholder or error thumbnail on list item holders;
 * [kind] selects the entry and holder type.
 */
class ImageBinder(private val kind: Int) {

        /**
         * Every branch sets the same resource id; the branch only decides how the image view is
         * reached from the holder.
         */
        fun setPlaceholderImage(entry: Any?, holder: RecyclerView.ViewHolder?) {
        when(kind) {
            0 -> {
                val info = entry as DownloadFileInfo?
                val v = holder as DownloadHolder?
                if(v != null) {
                    v.viewBinding.imageView3.setImageResource(2131689500)
                }
            }
            1 -> {
                val page = entry as OfflinePage?
                val v = holder as BindingViewHolder?
                if(v != null) {
                    v.binding.imageView3.setImageResource(2131689500)
                }
            }
            2 -> {
                val entity = entry as BookMarkEntity?
                val vh = holder as QuickViewHolder?
                vh?.getViewOrNull<ImageView>(R.id.image_view)?.let { view ->
                    view.setImageResource(2131689500)
                }
            }
            else -> {
                val data = entry as VisitHistoryEntity?
                val holder = holder as VisitViewHolder?
                val showImage = (data == null || !data.isHistoryAd)
                if (showImage && holder != null) {
                    (holder.binding?.secondView as ImageView?)?.setImageResource(2131689500)
                }
            }
        }
    }

        /**
         * Mirrors setPlaceholderImage branch by branch with a different resource id, so any change
         * to how holders are accessed must be made in both methods.
         */
        fun setErrorImage(entry: Any?, holder: RecyclerView.ViewHolder?) {
        when(kind) {
            0 -> {
                val info = entry as DownloadFileInfo?
                val v = holder as DownloadHolder?
                if(v != null) {
                    v.viewBinding.imageView3.setImageResource(2131689502)
                }
            }
            1 -> {
                val page = entry as OfflinePage?
                val v = holder as BindingViewHolder?
                if(v != null) {
                    v.binding.imageView3.setImageResource(2131689502)
                }
            }
            2 -> {
                val entity = entry as BookMarkEntity?
                val vh = holder as QuickViewHolder?
                vh?.getViewOrNull<ImageView>(R.id.image_view)?.let { view ->
                    view.setImageResource(2131689502)
                }
            }
            else -> {
                val data = entry as VisitHistoryEntity?
                val holder = holder as VisitViewHolder?
                val showImage = (data == null || !data.isHistoryAd)
                if (showImage && holder != null) {
                    (holder.binding?.secondView as ImageView?)?.setImageResource(2131689502)
                }
            }
        }
    }
}
