/*
 * Forwards an animator's start and end to a navigation callback. With callback null both do
 * nothing, and bookEnabled is only stored.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.lifecycle2.NavigationCallback

/** Tells callback when the search field's width animation starts and ends. */
class AnimatorCallbackListener(val bookEnabled: Boolean, val callback: NavigationCallback?) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        callback?.onAnimationStart()
    }

    override fun onAnimationEnd(animation: Animator) {
        callback?.onAnimationEnd()
    }
}
