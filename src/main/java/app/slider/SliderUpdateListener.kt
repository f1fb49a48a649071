/*
 * Applies animator updates to a NiftySlider in one of two modes, fixed by which constructor is
 * used. Mode 0 scales the slider's drawable bounds by the animated fraction of a SliderAnimator.
 * Mode 1 feeds the animated value into the slider's state and redraws it.
 */
package app.slider

import android.animation.ValueAnimator
import app.animation.SliderAnimator
import app.interpolator.SliderInterpolator
import com.litao.slider.BaseSlider
import com.litao.slider.NiftySlider

class SliderUpdateListener : ValueAnimator.AnimatorUpdateListener {
    val slider: NiftySlider
    val animator: ValueAnimator
    val mode: Int

    // Mode 0 constructor
    constructor(animator: SliderAnimator, slider: NiftySlider) {
        this.mode = 0
        this.slider = slider
        this.animator = animator
    }

    // Mode 1 constructor
    constructor(slider: NiftySlider, animator: ValueAnimator) {
        this.mode = 1
        this.slider = slider
        this.animator = animator
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Mode 0: resize the drawables by the animated fraction
                val animatedValue = (animator as SliderAnimator).animatedValue.toString().toFloat()
                
                // For example, e0 = 40 with a value of 0.5 gives a width of 20, and toInt
                // truncates toward zero.
                val targetW = (slider.e0 * animatedValue).toInt()
                val targetH = (slider.f0 * animatedValue).toInt()
                
                slider.c0.setBounds(0, 0, targetW, targetH)
                slider.d0?.let { BaseSlider.a(it, targetW, targetH) }
                slider.postInvalidate()
            }
            else -> {
                // Mode 1: apply the animated value to the slider
                val animatedValue = animation.animatedValue.toString().toFloat()
                
                slider.M0 = animatedValue
                
                animator.interpolator = SliderInterpolator(2) 
                
                BaseSlider.G(slider, animatedValue, slider.B0)
                slider.B()
                slider.postInvalidate()
                slider.F0 = true
            }
        }
    }
}
