/*
 * Moves the pager in binding one page forward or back per tap, starting from its current item, and
 * leaves the dialog open; only the remaining kind dismisses.
 */
package app.download3

import android.view.View

/** Buttons of [BottomMenuDialog]: [kind] 0 next page, 1 previous page, else close. */
class PagerControlClickListener(
    private val dialog: BottomMenuDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = dialog.binding.pager
        when (kind) {
            0 -> pager.currentItem = pager.currentItem + 1
            1 -> pager.currentItem = pager.currentItem - 1
            else -> dialog.dismiss()
        }
    }
}
