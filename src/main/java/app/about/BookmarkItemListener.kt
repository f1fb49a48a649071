package app.about

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.BackStackRecord
import app.events.ResultListener
import app.download3.ItemListPopup
import app.util2.ActivityUtils
import app.util2.FileUtils3
import app.util2.UrlValidator
import app.util2.ViewZoomUtils
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.adapter.ItemListener
import app.adapter.ItemLongClickListener
import app.adapter.ListAdapter

/**
 * Handles the import file picker result, plus taps and long presses on bookmark rows.
 */
class BookmarkItemListener(
    private val fragment: CategoryBookmarkFragment
) : ResultListener<Any?>, ItemLongClickListener, ItemListener {

    override fun onFileSelected(obj: Any?) {
        val uri = obj as Uri?
        if (uri != null) {
            val context = fragment.requireContext()
            val path = try {
                // From API 29 (Android 10) the picked content is copied to a local file and that
                // file's path is used. Older versions resolve the uri to a path directly.
                if (Build.VERSION.SDK_INT >= 29) {
                    FileUtils3.copyContentToFile(context, uri)
                } else {
                    FileUtils3.getPath(context, uri)
                }
            } catch (e: Exception) {
                e.message
                ""
            }

            // A null uri and a null path both lead to the same invalid-file toast.
            if (path != null) {
                fragment.launch(Dispatchers.Main) {
                    importBookmarks(fragment, path)
                }
            } else {
                Toaster.show(fragment.getString(R.string.invalid_file))
            }
        } else {
            Toaster.show(fragment.getString(R.string.invalid_file))
        }
    }

    override fun onItemLongClick(adapter: ListAdapter, view: View, i: Int): Boolean {
        // getOrNull stops an out-of-range position from throwing. Returning false leaves the long
        // press unconsumed.
        val bookmark = adapter.getItems().getOrNull(i) as BookMarkEntity?
        if (bookmark == null) {
            return false
        }
        if (bookmark.isFolder) {
            val items = listOf(
                fragment.getString(R.string.rename_folder),
                fragment.getString(R.string.delete_folder)
            )
            val popup = ItemListPopup(fragment, items, true, bookmark, fragment)
            val anchor = ActivityUtils.getFrameLayoutActivity(fragment)
            ViewZoomUtils.applyZoomSize(popup, anchor)
        } else {
            val url = bookmark.url
            // The shortcut entry is only offered for URLs that look like web addresses
            val regex = Regex("^(https?://)?([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$")
            val items = if (url != null && regex.matches(url)) {
                listOf(
                    fragment.getString(R.string.share),
                    fragment.getString(R.string.shortcut),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.delete)
                )
            } else {
                listOf(
                    fragment.getString(R.string.share),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.delete)
                )
            }
            val popup = ItemListPopup(fragment, items, true, bookmark, fragment)
            val anchor = ActivityUtils.getFrameLayoutActivity(fragment)
            ViewZoomUtils.applyZoomSize(popup, anchor)
        }
        return true
    }

    override fun onItemClick(adapter: ListAdapter, view: View, i: Int) {
        // An out-of-range position is ignored rather than throwing.
        val bookmark = adapter.getItems().getOrNull(i) as BookMarkEntity?
        if (bookmark == null) {
            return
        }

        if (bookmark.isFolder) {
            val fragmentManager = fragment.getParentFragmentManager()
            val transaction = BackStackRecord(fragmentManager)

            val targetFragment = CategoryBookmarkFragment()
            val args = Bundle().apply {
                // A folder with no category id opens with id 0.
                putLong("param_category_id", bookmark.categoryId ?: 0L)
                putString("param_category_name", bookmark.categoryName)
                putBoolean("param_hide_search_view", bookmark.isFromSearch)
            }
            targetFragment.setArguments(args)

            val activity = ActivityUtils.getFrameLayoutActivity(fragment)
            if (activity != null) {
                val currentFragment = activity.currentShowedFragment
                if (currentFragment != null) {
                    // targetFragment was created just above, so this branch is the one taken.
                    if (!targetFragment.isAdded()) {
                        transaction.j(currentFragment)
                        transaction.doAddOp(R.id.frameLayout, targetFragment, null, 1)
                    } else {
                        transaction.j(currentFragment)
                        transaction.l(targetFragment)
                    }
                }
            }
            transaction.e()
        } else {
            // The !! throws if a bookmark that is not a folder has no url.
            val url = bookmark.url!!
            // Invalid urls are ignored with no feedback. Valid ones are stored in
            // BrowserActivity's static fields before this host activity finishes.
            if (UrlValidator.isValid(url)) {
                BrowserActivity.pendingUrl2 = url
                BrowserActivity.loadPendingUrl = true

                // When opened under the event key, listeners on that key are also told to finish.
                if (fragment.getArgType() == fragment.getEventKey()) {
                    val eventBus = LiveEventBus.get(fragment.getEventKey(), String::class.java)
                    eventBus.post("finish_activity")
                }

                ActivityUtils.getFrameLayoutActivity(fragment)?.finish()
            }
        }
    }
}
