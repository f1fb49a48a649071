/*
 * Routes clicks for AdOverlay: type 0 calls onReady and any other type calls onError on the
 * owner's dismissCallback. Clicks that KeyboardUtils.isFastClick flags are ignored, and nothing
 * happens when no callback is set.
 */
package app.download3

import android.view.View
import app.share.KeyboardUtils

class ActionClickListener(
    private val owner: AdOverlay,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                if (!KeyboardUtils.isFastClick(view)) {
                    owner.dismissCallback?.onReady()
                }
            }
            else -> {
                if (!KeyboardUtils.isFastClick(view)) {
                    owner.dismissCallback?.onError()
                }
            }
        }
    }
}
