/*
 * Function object that starts the given Animation on its view when invoked.
 */
package showcaseui

import android.view.View
import android.view.animation.Animation

/** Plays an enter animation on the showcase view. */
class AnimationAction(val view: View, val kind: Int) : (Animation) -> Unit {
    override fun invoke(animation: Animation) = view.startAnimation(animation)
}
