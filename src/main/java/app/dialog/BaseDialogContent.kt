/*
 * DialogX calls onBind with the inflated layout, which forwards to bindView with the CustomDialog
 * passed as the base dialog type.
 */
package app.dialog

import android.view.View
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * Content of a custom dialog: the layout [layoutId], bound in [bindView] once inflated.
 */
abstract class BaseDialogContent(layoutId: Int) : OnBindView<CustomDialog>(layoutId) {
    abstract fun bindView(dialog: DialogBase, view: View)

    override fun onBind(dialog: CustomDialog, v: View) = bindView(dialog, v)
}
