package app.about

import com.telrilix.securebrowser.model.BookMarkEntity

/**
 * Returns null without touching the database when popupDialog is null. Otherwise it returns the id
 * from upsertBookmark.
 */
suspend fun insertBookmark(popupDialog: BookMarkEntity?, dialogFragment: CategoryBookmarkFragment, entity: BookMarkEntity): Long? {
    if (popupDialog == null) return null

    val vm: CategoryBookmarkViewModel = dialogFragment.getViewModel()

    return vm.upsertBookmark(entity, popupDialog)
}
