/*
 * Loads bookmark categories off the main thread and, if there are any, shows them in a square
 * popup placed by screen size, with an extra named entry added at the start. Otherwise it shows a
 * toast. A pick in the popup goes to a DispatchAdapter wrapping the caller's callback.
 */
package app.browser

import android.content.Context
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.base.utils.ScreenUtils
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import app.download3.BookmarkCategoryPopup
import app.overview.LoadCategoriesAction
import app.adapter.DispatchAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun bookmarkCategoryPopupLambda(owner: BrowserHomeBase, context: Context, callback: Any?) {
    val vm = owner.searchViewModel
    // The cast fails with ClassCastException if the query result is not a Collection. The copy
    // into a mutable list is what allows the insert at index 0.
    val categories = (withContext(Dispatchers.IO, LoadCategoriesAction(vm))
            as Collection<BookMarkCategoryEntity>).toMutableList()

    // Emptiness is checked before the extra entry is added, so no categories gives a toast, not a
    // popup holding only that entry.
    if (categories.isNotEmpty()) {
        // Default category entry at the top of the list
        categories.add(
            0,
            BookMarkCategoryEntity(categoryName = owner.getString(2131886422))
        )

        val popup = BookmarkCategoryPopup(
            context,
            owner.lastTimestamp,
            ContextCompat.getColor(owner as BrowserActivity, 2131099874),
            categories
        )
        popup.selectionListener = DispatchAdapter(callback, 2)

        val screenWidth = ScreenUtils.getScreenWidth(context)
        // For a 1080 px wide screen this gives (1080 / 1.4).toInt() = 771.
        val width = (screenWidth / 1.4).toInt()
        popup.setWidth(width)
        // Height reuses the width, so the popup is square.
        popup.setHeight(width)

        // Horizontal centring: with 1080 and 771 the offset is (1080 - 771) / 2 = 154.
        val xOffset = (screenWidth - width) / 2
        val yOffset = ScreenUtils.getScreenHeight(owner as BrowserActivity) / 2
        popup.showPopupWindow(xOffset, yOffset)
    } else {
        Toaster.show(owner.getString(2131886625))
    }
}
