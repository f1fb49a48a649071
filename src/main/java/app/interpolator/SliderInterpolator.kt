package app.interpolator

import android.animation.TimeInterpolator

/** Slider interpolators by kind: 2 decelerates (quadratic ease-out), others are linear. */
class SliderInterpolator(private val kind: Int) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float =
        if (kind == 2) 1f - (1f - input) * (1f - input) else input
}
