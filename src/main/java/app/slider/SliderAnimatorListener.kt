/*
 * When an animation ends, invokes each function in the slider's g1 with the slider itself; start,
 * repeat and cancel events are ignored.
 */
package app.slider

import android.animation.Animator
import com.litao.slider.NiftySlider

class SliderAnimatorListener(val slider: NiftySlider) : Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        slider.g1.forEach { function ->
            function.invoke(slider)
        }
    }
}
