/*
 * Handles the result of a file pick and the tap and long press events on the bookmark list rows of
 * a CategoryBookmarkFragment. A picked URI is turned into a local file path, and
 * BookMarkImportTask then runs on that path. A long press opens an ItemListPopup whose entries
 * depend on whether the row is a folder and whether its URL looks like a web address. A tap on a
 * folder stacks a new CategoryBookmarkFragment over the current one. A tap on a bookmark hands its
 * URL to BrowserActivity through static fields and then finishes the hosting activity.
 */
package app.about

import app.util2.applyZoomSize
import app.util2.getFrameLayoutActivity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter4.BaseQuickAdapter
import app.download3.ItemListPopup
import app.util2.FileUtils3
import app.util2.UrlValidator
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookmarkItemListener(
    private val fragment: CategoryBookmarkFragment
) : ActivityResultCallback<Uri?>, BaseQuickAdapter.OnItemLongClickListener<Any> {

    override fun onActivityResult(uri: Uri?) {
        if (uri != null) {
            val context = fragment.requireContext()
            val path = try {
                // API 29 and above go through copyContentToFile and lower levels through getPath.
                // An exception from either one ends up as a null path, so it reaches the same
                // invalid-file toast as a null URI.
                if (Build.VERSION.SDK_INT >= 29) {
                    FileUtils3.copyContentToFile(context, uri)
                } else {
                    FileUtils3.getPath(context, uri)
                }
            } catch (e: Exception) {
                e.message
                null
            }

            if (!path.isNullOrEmpty()) {
                // The import runs on the fragment's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    BookMarkImportTask(fragment, path).run()
                }
            } else {
                Toaster.show(fragment.getString(R.string.invalid_file))
            }
        } else {
            Toaster.show(fragment.getString(R.string.invalid_file))
        }
    }

    override fun onLongClick(adapter: BaseQuickAdapter<Any, *>, view: View, i: Int): Boolean {
        // getOrNull turns an out-of-range position into null, and the method then returns false so
        // the long press is not consumed.
        val bookmark = adapter.items.getOrNull(i) as BookMarkEntity?
        if (bookmark == null) {
            return false
        }
        // Folders get only the rename and delete entries.
        if (bookmark.isFolder()) {
            val items = listOf(
                fragment.getString(R.string.rename_folder),
                fragment.getString(R.string.delete_folder)
            )
            val popup = ItemListPopup(fragment, items, true, bookmark, fragment)
            val anchor = fragment.getFrameLayoutActivity()
            popup.applyZoomSize(anchor)
        } else {
            val url = bookmark.url
            // The shortcut entry is only offered for URLs that look like web addresses
            val regex = Regex("^(https?://)?([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}(:\\d+)?(/\\S*)?$")
            val items = if (url != null && regex.matches(url)) {
                listOf(
                    fragment.getString(R.string.share),
                    fragment.getString(R.string.shortcut),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.edit),
                    fragment.getString(R.string.delete)
                )
            } else {
                listOf(
                    fragment.getString(R.string.share),
                    fragment.getString(R.string.rename),
                    fragment.getString(R.string.edit),
                    fragment.getString(R.string.delete)
                )
            }
            val popup = ItemListPopup(fragment, items, true, bookmark, fragment)
            val anchor = fragment.getFrameLayoutActivity()
            popup.applyZoomSize(anchor)
        }
        // Returning true marks the long press as handled.
        return true
    }

    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val bookmark = adapter.items.getOrNull(i) as BookMarkEntity?
        if (bookmark == null) {
            return
        }

        if (bookmark.isFolder()) {
            // The current fragment is hidden rather than removed or replaced, so it keeps its
            // state under the new one.
            val transaction = fragment.parentFragmentManager.beginTransaction()

            val targetFragment = CategoryBookmarkFragment()
            val args = Bundle().apply {
                // A null categoryId is passed on as 0.
                putLong("param_category_id", bookmark.categoryId ?: 0L)
                putString("param_category_name", bookmark.categoryName)
                putBoolean("param_hide_search_view", bookmark.isFromSearch)
            }
            targetFragment.arguments = args

            val activity = fragment.getFrameLayoutActivity()
            if (activity != null) {
                val currentFragment = activity.currentShowedFragment
                if (!targetFragment.isAdded) {
                    transaction.hide(currentFragment)
                    transaction.add(R.id.fragment_container_view, targetFragment)
                } else {
                    transaction.hide(currentFragment)
                    transaction.show(targetFragment)
                }
            }
            transaction.commit()
        } else {
            // Non-folder bookmarks are expected to carry a URL, and a null one throws here. A URL
            // that fails UrlValidator makes the tap do nothing.
            val url = bookmark.url!!
            if (UrlValidator.isValid(url)) {
                // Both static fields are set before the activity finishes so that BrowserActivity
                // can read the pending URL.
                BrowserActivity.pendingUrl2 = url
                BrowserActivity.loadPendingUrl = true

                if (fragment.argType == fragment.contextLazy.value) {
                    // The event channel is keyed by the same contextLazy value that was compared
                    // against argType.
                    val eventBus = LiveEventBus.get(fragment.contextLazy.value, String::class.java)
                    eventBus.post("finish_activity")
                }

                fragment.getFrameLayoutActivity()?.finish()
            }
        }
    }
}
