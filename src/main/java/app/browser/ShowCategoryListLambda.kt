/*
 * Loads the squares off the main thread, then shows them in a cancelable, bottom-aligned dialog
 * built by EntityDialogFactory, with a DismissCallback attached.
 */
package app.browser

import app.ui2.AlertDialogHandle
import com.kongzue.dialogx.dialogs.CustomDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showCategoryListLambda(owner: BrowserHomeBase) {
    // The cast throws if the query result is not a List.
    val squares = withContext(Dispatchers.IO) {
        loadSquaresLambda(owner)
    } as List<*>

    val dialog = AlertDialogHandle.build(EntityDialogFactory(owner, squares))
    dialog.setCancelable(true)
    dialog.setMaskColor(owner.getColor(2131099745))
    dialog.show()
    dialog.setAlign(CustomDialog.ALIGN.BOTTOM_CENTER)
    dialog.show()
    dialog.setDialogLifecycleCallback(DismissCallback(owner, 0))
}
