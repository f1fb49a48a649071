/*
 * Returns null without touching the view model when popupDialog is null. Otherwise it returns
 * whatever upsertBookmark gives for entity and popupDialog.
 */
package app.about

import app.overview.BrowserViewModel
import com.telrilix.securebrowser.model.BookMarkEntity

suspend fun insertBookmark(popupDialog: BookMarkEntity?, dialogFragment: CategoryBookmarkFragment, entity: BookMarkEntity): Long? {
    if (popupDialog == null) return null

    val vm: BrowserViewModel = dialogFragment.getViewModel()

    return vm.upsertBookmark(entity, popupDialog)
}
