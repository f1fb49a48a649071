/*
 * Acts as a single callable callback for AdOverlay, with the constructor integer picking the
 * behavior. Type 0 configures image-loading options by setting new instances of this class, bound
 * to the same owner, as the failure (type 1) and success (type 2) handlers. The failure path
 * cancels the owner's countdown and calls onOpen. The success path starts the countdown, passes
 * the title and subtitle views to KeyboardUtils.show and calls onDone. Each dismissCallback call
 * is skipped when the callback is null.
 */
package app.download3

import android.graphics.drawable.Drawable
import app.share.KeyboardUtils
import drawable.options.LoadImageOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionCallback(
    private val owner: AdOverlay,
    private val actionType: Int
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (actionType) {
            0 -> {
                // The cast throws if param is not a LoadImageOptions, and the String and Drawable
                // casts below throw in the same way.
                val drawableOptions = param as LoadImageOptions
                drawableOptions.onFailure = ActionCallback(owner, 1)
                drawableOptions.onSuccess = ActionCallback(owner, 2)
            }
            1 -> {
                val url = param as String
                owner.cancelCountdown()
                owner.dismissCallback?.onOpen()
            }
            else -> {
                val drawable = param as Drawable
                // Any actionType other than 0 or 1 lands in this branch, and the launched job is
                // stored on the owner.
                owner.countdownJob = CoroutineScope(Dispatchers.Main).launch {
                    runOverlayCountdown(owner)
                }
                val binding = owner.binding
                if (binding != null) {
                    val titleView = binding.titleView
                    if (titleView != null) {
                        KeyboardUtils.show(titleView)
                    }
                }
                val binding2 = owner.binding
                if (binding2 != null) {
                    val subtitleView = binding2.subtitleView
                    if (subtitleView != null) {
                        KeyboardUtils.show(subtitleView)
                    }
                }
                owner.dismissCallback?.onDone()
            }
        }
    }
}
