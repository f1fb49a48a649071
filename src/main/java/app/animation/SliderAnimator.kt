package app.animation

import android.animation.ValueAnimator

/** Animator of the slider thumb's size; its animated value is the size fraction. */
open class SliderAnimator : ValueAnimator()
