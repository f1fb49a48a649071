package com.telrilix.securebrowser.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.browser.ViewAnimatorListener

/**
 * Button that fills with the progress of a download. [state]: 0 idle, 1 downloading, 2 stopped
 * (paused or failed), 3 finished.
 */
class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var state = 0
    var targetProgress = 0f
    var animatedProgress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(80, 255, 255, 255) }
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        addUpdateListener(ViewAnimatorListener(this@ProgressButton, 2))
    }

    /** Shows [text] with the bar moving to [progress] percent. */
    fun showProgress(text: String, progress: Float) {
        // Example: 42.7 gives state 1, the text "Saving 42%" and a target of 42.7. 100 or more
        // gives state 3, the plain text and no bar.
        state = if (progress >= 100f) 3 else 1
        // Negative input stays in state 1 with a target of 0.
        targetProgress = progress.coerceIn(0f, 100f)
        this.text = if (state == 1) "$text ${progress.toInt()}%" else text
        // Cancelling and then starting restarts the 300 ms animation from the beginning on every
        // update.
        animator.cancel()
        animator.start()
    }

    fun showProgress(text: String, progress: Int) = showProgress(text, progress.toFloat())

    override fun onDraw(canvas: Canvas) {
        // Drawn before super so the text lies on top. At width 200 and progress 50, the bar is 100
        // px wide. Only states 1 and 2 show the bar, and only outside code sets state 2.
        if (state == 1 || state == 2) canvas.drawRect(0f, 0f, width * animatedProgress / 100f, height.toFloat(), paint)
        super.onDraw(canvas)
    }
}
