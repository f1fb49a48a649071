/*
 * Builds four full-size circle views and one AnimatorSet for all of them at construction. The
 * views start invisible, so nothing shows until a caller makes them visible and starts the set.
 * The ripples are added in the constructor, so children added later draw above them.
 */
package com.telrilix.securebrowser.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

/**
 * Circles that grow and fade from the centre behind the children; callers start and end
 * rippleAnimator, show rippleViews and keep isRippling.
 */
class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    var isRippling = false
    val rippleViews = ArrayList<View>()
    val rippleAnimator = AnimatorSet()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x5533B5E5 }

    init {
        val count = 4
        val duration = 3000L
        val animators = ArrayList<Animator>()
        repeat(count) { i ->
            val ripple = object : View(context) {
                override fun onDraw(canvas: Canvas) {
                    // The radius is half the shorter side, so the circle fits centred at any size.
                    val r = minOf(width, height) / 2f
                    canvas.drawCircle(width / 2f, height / 2f, r, paint)
                }
            }
            ripple.visibility = INVISIBLE
            addView(ripple, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            rippleViews.add(ripple)
            // Staggered starts: 4 ripples over 3000 ms get delays of 0, 750, 1500 and 2250 ms, so
            // a new ring starts every 750 ms.
            val delay = i * duration / count
            for (a in listOf(
                ObjectAnimator.ofFloat(ripple, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(ripple, "scaleY", 0.3f, 1f),
                ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f)
            )) {
                a.repeatCount = ValueAnimator.INFINITE
                a.repeatMode = ValueAnimator.RESTART
                // The start delay applies only to the first run. Repeats restart without it, which
                // keeps the stagger.
                a.startDelay = delay
                a.duration = duration
                animators.add(a)
            }
        }
        // All twelve animators run together.
        rippleAnimator.playTogether(animators)
    }
}
