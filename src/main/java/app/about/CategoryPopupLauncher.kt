/*
 * Loads the bookmark categories on the IO dispatcher and shows them in a square popup placed by
 * screen size, or shows a toast when there are none. show must be called from a coroutine, and it
 * resumes on the caller's context after the load.
 */
package app.about

import android.content.Context
import app.download3.BookmarkCategoryPopup
import app.overview.LoadCategoriesAction
import app.wrapper.Adapter
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.base.utils.ScreenUtils
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CategoryPopupLauncher(
    private val owner: BaseSettingsFragment, private val context: Context, private val callback: (BookMarkCategoryEntity) -> Unit
) {

    suspend fun show() {
        val categories = withContext(
            Dispatchers.IO, block = LoadCategoriesAction(owner.getViewModel())
        ).toMutableList()

        // The recent-marks entry is put first only when real categories exist, so an empty result
        // reaches the toast and not a popup holding that one entry.
        if (categories.isNotEmpty()) {
            categories.add(
                0,

                BookMarkCategoryEntity(
                    categoryName = owner.getString(R.string.recent_marks)
                )
            )

            BookmarkCategoryPopup(
                context,
                owner.parentId,
                owner.toolbarColor,
                categories
            ).also {
                it.selectionListener = Adapter(callback, 13)
                val screenWidth = ScreenUtils.getScreenWidth(context)
                // The popup is square, with each side the screen width divided by 1.4; for
                // example, a 1080 px width gives 771 px and x = (1080 - 771) / 2 = 154, which
                // centers it horizontally.
                val menuWidth = (screenWidth / 1.4).toInt()
                it.setWidth(menuWidth)
                it.setHeight(menuWidth)
                val x = (screenWidth - menuWidth) / 2
                // y is half the screen height and is passed straight to showPopupWindow; for
                // example, a 2340 px height gives 1170.
                val y =
                    ScreenUtils.getScreenHeight(owner.requireContext()) / 2
                it.showPopupWindow(x, y)
            }
        } else {
            Toaster.show(owner.getString(R.string.no_results))
        }
    }
}
