/*
 * Handles taps and long presses on rows of the download list. A long press on a DownloadFileInfo
 * row builds a set of options that depends on the fragment's source type, records the row position
 * on the info, and shows those options in an ItemListPopup sized by ViewZoomUtils. A plain tap
 * opens the file only when its state is 6; otherwise it shows a not-yet-completed toast.
 */
package app.download.list

import app.util2.getDownloadListActivity
import android.view.View
import app.download3.ItemListPopup
import app.util2.ViewZoomUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadItemClickHandler (
    private val fragment: DownloadListFragment
) : BaseQuickAdapter.OnItemLongClickListener<Any> {

                override fun onLongClick(
        adapter: BaseQuickAdapter<Any, *>,
        view: View,
        position: Int,
    ): Boolean {

        // Rows of view type 11 are excluded from long press. Returning false leaves the press
        // unconsumed.
        if (adapter.getItemViewType(position) == 11) {
            return false
        }
        val info = adapter.items.getOrNull(position)
        info as DownloadFileInfo?
        if (info == null) {
            return false
        }

        // Source type 1 gets six options, including cancel, pause and restart. Types 0 and 2 get
        // delete, rename and options. Any other type gets an empty list, but the popup is still
        // shown.
        val options = when (fragment.sourceType) {
            0 ->
                mutableListOf(
                    fragment.getString(R.string.delete),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.options)
                )

            1 ->
                mutableListOf(
                    fragment.getString(R.string.cancel),
                    fragment.getString(R.string.pause),
                    fragment.getString(R.string.delete),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.restart),
                    fragment.getString(R.string.options)
                )

             2 ->
                mutableListOf(
                    fragment.getString(R.string.delete),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.options)
                )

            else -> mutableListOf<String>()
        }

        // Set before the popup is built so the selected row's index travels with the info. For
        // example, long-pressing row 4 stores 4, which the kind-1 flow collector later uses to
        // overwrite and redraw that slot.
        info.updatePosition = position

        ViewZoomUtils.applyZoomSize(ItemListPopup(
            fragment,
            options,
            true,
            info,
            fragment
        ), fragment.getDownloadListActivity())
        return true
    }

                fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        val info = adapter.items.getOrNull(position)
        info as DownloadFileInfo?
        if ((info == null)||(info.isTitleDate())) {
            return
        }
        val finalInfo = info

        if (6 == info.state) {
            // Opening runs in a fresh Main-dispatcher coroutine scope created for each tap.
            CoroutineScope(Dispatchers.Main).launch {
              OpenDownloadedFileLambda(fragment,finalInfo).invoke()
            }
        } else {
            Toaster.show(fragment.getString(R.string.dl_not_yet_completed))
        }
    }

}
