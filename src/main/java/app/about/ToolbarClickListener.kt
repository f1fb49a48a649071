/*
 * Click handler for CategoryBookmarkFragment, with the action fixed by kind. Kind 0 asks to
 * confirm deleting the selected bookmarks, 1 collapses and empties the search field, 2 clears it,
 * 3 opens the bookmark dialog and 4 opens the create-folder dialog. Kind 5 starts the text/html
 * import, and any other kind enters selection mode. The follow-up work goes to callbacks built on
 * the same fragment (ResultCallback, CategoryDialogCallback, ActionLambda), so this class only
 * gathers inputs and shows UI.
 */
package app.about

import app.util3.isBelowAndroid10
import app.util3.lazyPrimary
import com.telrilix.securebrowser.R
import android.view.View
import app.download.bridge.ResultCallback
import app.ui2.BookMarkDialog
import app.util2.animateWidth
import app.util3.UiUtils
import app.browser.EventRouter
import app.browser.ListenerDispatcher
import app.services.AppServiceRegistry
import com.hjq.permissions.XXPermissions
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.base.utils.ScreenUtils
import app.share.KeyboardUtils
import app.apk.DialogContentBinder

internal class ToolbarClickListener(
    private val fragment: CategoryBookmarkFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val e = fragment
        when (kind) {
            0 -> {
                // The message starts with an empty insertion and switches to the my_folder wording
                // only when at least one selected bookmark is a folder.
                var message = e.getString(R.string.tip_delete_admin_status_common, "")
                // The selected BookMarkEntity items are split into folders and plain bookmarks.
                // Each folder with a non-null categoryId becomes a BookMarkCategoryEntity, and
                // both lists go to ResultCallback kind 3 along with the fragment.
                val checked = (e.getAdapterHolder().selectedItems[BookMarkEntity::class.java] as Set<BookMarkEntity>).toMutableList()
                val folders = checked.filter { it.isFolder() }
                val nonFolders = checked.filter { !it.isFolder() }
                val categories = mutableListOf<BookMarkCategoryEntity>()
                if (folders.isNotEmpty()) {
                    message = e.getString(R.string.tip_delete_admin_status_common, e.getString(R.string.my_folder))
                    val mutableFolders = folders
                    for (item in mutableFolders) {
                        // A folder whose categoryId is null is left out of categories but still
                        // changes the message.
                        val categoryId = item.categoryId?.toLong()
                        if (categoryId != null) {
                            categories.add(
                                BookMarkCategoryEntity(
                                    categoryId,
                                    item.categoryName
                                )
                            )
                        }
                    }
                }
                UiUtils.showDialogWithDefaults(
                    e.requireContext(),
                    e.getString(R.string.delete_tip),
                    message,
                    e.getString(R.string.label_ok),
                    ResultCallback(e, categories, nonFolders, 3),
                )
            }
            1 -> {
                e.binding.etSearch.clearFocus()
                // The width animates from the field's current width to the full screen width, and
                // the fragment is passed to animateWidth.
                e.binding.etSearch.animateWidth(e.binding.etSearch.width, ScreenUtils.getScreenWidth(e.requireContext()), false, e)
                KeyboardUtils.hideKeyboard(e.binding.etSearch)
                if (e.binding.etSearch.text.toString().isNotEmpty()) {
                    e.binding.etSearch.text.clear()
                }
            }

            2 -> {
                e.binding.etSearch.text.clear()
            }

            3 -> {
                e.showBookmarkDialog(null)
            }

            4 -> {
                val str = e.getString(R.string.action_create_folder)
                val j_ = CategoryDialogCallback(e, 0)
                // The dialog opens with the create-folder title and empty text.
                // CategoryDialogCallback(e, 0) is its callback and EventRouter(11) its listener.
                BookMarkDialog.newInstance(
                    DialogContentBinder(str, "", e, j_)
                ).apply {
                    setCancelable(true)
                    setListener(EventRouter(11))
                    show()
                }
            }

            5 -> {
                val context = e.requireContext()
                val lambda = ActionLambda(e, 3)
                // Below Android 10, the permissions in lazyPrimary are requested first and
                // ActionLambda kind 3, the text/html picker, is handed to ListenerDispatcher. From
                // Android 10 on, the picker launches directly with no permission request.
                val permissions = lazyPrimary
                if (isBelowAndroid10()) {
                    XXPermissions.with(context)
                        .permission(permissions.value as List<String>)
                        .interceptor(
                            AppServiceRegistry(
                                11
                            )
                        )
                        .request(ListenerDispatcher(lambda, 23))
                } else {
                    lambda()
                }
            }

            else -> {
                // Any kind above 5, and any negative kind, ends up here.
                e.enterSelectionMode()
            }
        }

    }
}
