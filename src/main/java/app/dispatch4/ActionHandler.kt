/*
 * Runs one step of a request chain: reads the ChainRequest held in h.target, uses it to update
 * whatever target holds, and passes the same request on through h.proceed in every branch. Kind 0
 * shows a placeholder or error image based on the request's selected flag. Kind 1 records the
 * selection in a registry while holding that registry's lock. Any other kind refreshes select-all
 * state and counts on each non-null page holder.
 */
package app.dispatch4

import app.common.ImageViewTinter
import android.content.res.ColorStateList
import app.about.CategoryBookmarkFragment
import app.about.HistoryFragment
import app.download.list.DownloadListFragment
import app.download.list.DownloadsFragment
import app.download.list.ImageBinder
import app.download.list.PageHolder
import app.registry.ChainRequest
import app.chain.ChainStep
import app.util2.ActivityUtils
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.page.dl.DownloadListActivity

/**
 * kind decides what target is: 0 a nullable ImageBinder, 1 a BindingRegistry, anything else a list
 * of PageHolder. h.target is always cast to ChainRequest.
 */
class ActionHandler(val target: Any?, val kind: Int) : ChainStep {
    override fun intercept(h: ImageViewTinter) {
        when(kind){
            0->{
                // A null binder skips the image update, but the request is still passed on below.
                val e= h.target as ChainRequest
                (target as ImageBinder?)?.let{ t->
                    val s=e.selected
                    val hd= e.holder
                    val it= e.item
                    // A selected request gets the placeholder image; an unselected one gets the
                    // error image.
                    if (s){ t.setPlaceholderImage(it,hd) }else{ t.setErrorImage(it,hd) }
                }
                h.proceed(e)
            }
            1->{
                val t= target as BindingRegistry
    // update the registry's selected items, then dispatch the event
                synchronized(t){
                    val e= h.target as ChainRequest
                    t.setSelected(e.item,e.selected)
                    h.proceed(e)
                }
            }
            else->{
                val e= h.target as ChainRequest
                e.item.toString()
                val t= target as List<PageHolder?>
                t.forEach{ c->
                    if (c==null){ return@forEach }
                    val item=e.item
                    // The holder's mode chooses the host fragment type. Each cast of item throws
                    // ClassCastException if the request's item does not match that mode.
                    when(c.mode){
                        0->{
                            item as DownloadFileInfo
                            val c=c.host as DownloadListFragment
                            val isAll= c.adapter.isAllSelected(c.getUntitledItems())
                            val activity: DownloadListActivity? = ActivityUtils.getDownloadListActivity(c)
                            activity?.updateSelectedCount(c.itemCount)
                            // The subtitle text depends on whether every untitled item is already
                            // selected.
                            val label= if (!isAll) c.getString(2131886528) else c.getString(2131886527)
                            ActivityUtils.getDownloadListActivity(c)?.setSubtitle(label)
                        }
                        1->{
                            item as OfflinePage
                            val t=c.host as DownloadsFragment
                            val isAll= t.adapter.isAllSelected(t.getUntitledPages())
                            val activity: DownloadListActivity? = ActivityUtils.getDownloadListActivity(t)
                            activity?.updateSelectedCount(t.itemCount)
                            val label= if (!isAll) t.getString(2131886528) else t.getString(2131886527)
                            ActivityUtils.getDownloadListActivity(t)?.setSubtitle(label)
                        }
                        2->{
                            item as BookMarkEntity
                            val t=c.host as CategoryBookmarkFragment
                            t.updateDeleteBar()
                            t.updateCountTitle()
                        }else->{
                        item as VisitHistoryEntity
                        // Ad entries in history cause no UI refresh for this holder.
                        if (item.isHistoryAd){ return@forEach }
                        val t=c.host as HistoryFragment
                        // If not all selectable entries are selected, the default tint is applied.
                        // Otherwise the select icon and label take the toolbar color.
                        if(t.adapterHolder.isAllSelected(t.getSelectableEntries()).not()){
                        t.applyTint()}
                        else{
                            t.binding.ivSelect.imageTintList= ColorStateList.valueOf(t.toolbarColor)
                            t.binding.tvSelectAll.setTextColor(t.toolbarColor)
                        }
                            t.updateCountLabel()
                        }
                    }
                }
                // Runs after every holder has been handled, and also when the list is empty.
                h.proceed(e)
            }
        }
    }
}
