/*
 * Acts as a two-argument callback whose behaviour depends on mode. Mode 0 takes a name and a
 * BookMarkDialog and creates the category in a new coroutine on the main thread. Any other mode
 * clears the selection, leaves selection mode and reloads the list.
 */
package app.about

import app.scan.ScanOverlayFunction
import app.ui2.BookMarkDialog
import app.coroutines.CoroutineScopeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryDialogCallback(
    private val fragment: CategoryBookmarkFragment,
    private val mode: Int
) : Function2<Any?, Any?, Unit> {

    override operator fun invoke(obj: Any?, obj2: Any?) {
        when (mode) {
            // Mode 0: a category name was entered in the dialog
            0 -> {
                // The casts throw if the arguments do not have the types this mode expects.
                val name: String = obj as String
                val dialog: BookMarkDialog = obj2 as BookMarkDialog

                val callback = ScanOverlayFunction(3, fragment, dialog)
                // This scope is not tied to the fragment's lifecycle, so category creation
                // continues after the fragment goes away.
                CoroutineScope(Dispatchers.Main).launch {
                    createCategory(name, callback, fragment)
                }
            }
            // Otherwise: runs when the scope finishes, resets the selection and reloads the list
            else -> {
                val scope: CoroutineScopeHolder = obj as CoroutineScopeHolder
                val error: Throwable? = obj2 as Throwable?

                fragment.getAdapterHolder().selectedItems.clear()
                fragment.exitSelectionMode(false)
                // With an editId only that category's bookmarks reload; without one, every
                // bookmark reloads.
                if (fragment.editId != null) {
                    fragment.loadCategoryBookmarks()
                } else {
                    fragment.loadAllBookmarks()
                }
            }
        }
    }
}
