/*
 * The dialog is dismissed first, with state loss allowed, so a click after the host has saved its
 * state still closes it before the chosen callback runs.
 */
package app.download3

import android.view.View

/** Buttons of [ConfirmDialog]: [kind] 0 cancel, 1 confirm, else neutral; each closes the dialog. */
class DialogClickListener(
    private val dialog: ConfirmDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
        when (kind) {
            0 -> dialog.cancelClick?.invoke()
            1 -> dialog.btnConfirmClick()
            else -> dialog.dismissClick?.invoke()
        }
    }
}
