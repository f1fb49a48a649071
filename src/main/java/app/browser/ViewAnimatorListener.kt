/*
 * Applies one of four per-frame updates chosen by kind: progress on a CircleProgressBar, a
 * ProgressButton step, an EditText width, or, for any other kind including 1 and 3, a
 * ButtonFadeController fade. Kinds 0 and 4 need Int animator values and the rest need Float, or
 * the cast throws.
 */
package app.browser

import android.animation.ValueAnimator
import android.widget.EditText
import app.animation.ButtonFadeController
import app.math.InterpolationUtils
import com.dinuscxj.progressbar.CircleProgressBar
import com.telrilix.securebrowser.widget.ProgressButton

class ViewAnimatorListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val intValue = valueAnimator.animatedValue as Int
                val progressBar = target as CircleProgressBar
                progressBar.setProgress(intValue)
            }

            2 -> {
                val fraction = valueAnimator.animatedValue as Float
                val progressButton = target as ProgressButton
                val start = progressButton.animatedProgress
                // start is read from the button on every frame, so each update builds on the
                // previous frame's result.
                progressButton.animatedProgress = InterpolationUtils.interpolate(progressButton.targetProgress, start, fraction, start)
                progressButton.invalidate()
            }

            4 -> {
                val editText = target as EditText
                val layoutParams = editText.layoutParams
                val intValue = valueAnimator.animatedValue as Int
                layoutParams.width = intValue
                // Reassigning layoutParams makes the view request a new layout, which changing the
                // width field alone does not.
                editText.layoutParams = layoutParams
            }

            else -> {
                val customLottieAnimationView = target as ButtonFadeController
                val floatValue = valueAnimator.animatedValue as Float
                // A value of 0.5 gives 127.5, which is truncated to alpha 127.
                customLottieAnimationView.drawable.setAlpha((floatValue * 255).toInt())
                customLottieAnimationView.fadeFraction = floatValue
            }
        }
    }
}
