package app.browser

import app.ui2.AlertDialogHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showCategoryListLambda(owner: BrowserHomeBase) {
    // Squares load on IO, and the dialog is built only after they return.
    val squares = withContext(Dispatchers.IO) {
        loadSquaresLambda(owner)
    } as List<*>

    val dialog = AlertDialogHandle.build(EntityDialogFactory(owner, squares))
    dialog.setCancelable(true)
    dialog.setColor(owner.getColor(2131099745))
    dialog.show()
    // Gravity is set after the first show, and show is called again afterwards. Keep this order.
    dialog.setGravity(6)
    dialog.show()
    dialog.setOnDismissListener(DismissCallback(owner, 0))
}
