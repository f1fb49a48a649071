/*
 * Packs the showcase view's deferred steps into one Function0, chosen by funId. Branch 4 measures
 * the screen and the focused view, then posts TaskRunnable 8 to the content view. The fallback
 * branch registers a global layout listener that runs branch 1. Branch 1 plays a circular reveal
 * from the focus area out to the view's diagonal, with branch 0, a no-op, attached through the
 * animation listener.
 */
package app.showcase

import android.animation.Animator
import android.app.Activity
import android.util.DisplayMetrics
import android.view.ViewAnimationUtils
import android.view.animation.AnimationUtils
import app.adapter.TaskRunnable
import app.showcase.layout.GlobalLayoutListener
import app.util2.ContentViewFinder
import app.util2.StatusBarUtils
import me.toptas.fancyshowcase.FancyShowCaseView
import ui.animation.AnimatorCallbackAdapter
import kotlin.math.hypot

class ShowcaseAction(private val showCaseView: FancyShowCaseView, private val funId: Int) :
    Function0<Unit> {

    override fun invoke() {
        when (funId) {
            1 -> {
                // The diagonal reaches every corner from any centre inside the view; for example,
                // a 300 by 400 view gives 500.
                val finalRadius = hypot(showCaseView.width.toDouble(), showCaseView.height.toDouble())
                    .toInt()

                val props = showCaseView.w
                val focusedView = props.focusedView
                val startRadius: Int

                if (focusedView != null) {
                    // The reveal starts at half the focused view's scaled width, so it opens from
                    // around the highlighted view.
                    startRadius = focusedView.getScaledWidth() / 2
                } else {
                    if (props.focusCircleRadius > 0 ||
                        props.focusRectangleWidth > 0 ||
                        props.focusRectangleHeight > 0
                    ) {
                        // Custom focus area passed from the calling party
                        showCaseView.z = props.focusPositionX
                        showCaseView.S = props.focusPositionY
                    }
                    startRadius = 0
                }

                val activity = showCaseView.c
                val animator: Animator = ViewAnimationUtils.createCircularReveal(
                    showCaseView,
                    showCaseView.z,
                    showCaseView.S,
                    startRadius.toFloat(),
                    finalRadius.toFloat()
                )
                animator.duration = showCaseView.y.toLong()
                animator.addListener(AnimatorCallbackAdapter(ShowcaseAction(showCaseView, 0), 1))
                animator.interpolator =
                    AnimationUtils.loadInterpolator(activity, android.R.interpolator.accelerate_cubic)
                animator.start()
            }

            2 -> {
                showCaseView.c()
            }

            3 -> {
                showCaseView.c()
            }

            4 -> {
                val presenter = showCaseView.presenter!!
                val deviceParams = presenter.device
                val displayMetrics = (deviceParams.top as Activity).resources.displayMetrics
                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                val props = presenter.props
                // Screen height excludes the status bar height unless props.fitSystemWindows is
                // true.
                presenter.screenHeight = heightPixels -
                    if (props.fitSystemWindows) 0
                    else StatusBarUtils.getStatusBarHeight(deviceParams.top as Activity)

                if (props.focusedView != null) {
                    val focusWidth = props.focusedView!!.getScaledWidth().toDouble()
                    val sizeFactor = props.focusRectSizeFactor
                    // The focus rectangle size is the focused view's scaled size times
                    // focusRectSizeFactor, truncated to Int.
                    presenter.focusWidth = (focusWidth * sizeFactor).toInt()
                    presenter.focusHeight = (props.focusedView!!.getScaledHeight() * sizeFactor).toInt()
                    props.focusedView?.let {
                        val center = presenter.getViewCenter(it)
                        presenter.circleCenterX = center.x
                        presenter.circleCenterY = center.y
                    }
                    // The radius is half the focused view's diagonal, truncated, then scaled. For
                    // example, 60 by 80 gives 100, which halves to 50, and a factor of 1.2 gives
                    // 60.
                    presenter.focusRadius = ((hypot(
                        props.focusedView!!.getScaledWidth().toDouble(),
                        props.focusedView!!.getScaledHeight().toDouble()
                    ) / 2).toInt() * props.focusCircleRadiusFactor).toInt()
                    presenter.hasFocus = true
                } else {
                    // Without a focused view, hasFocus is false and none of the focus sizes or
                    // centre values are updated.
                    presenter.hasFocus = false
                }

                val root = ContentViewFinder.findContentView(showCaseView.c)
                showCaseView.T = root
                // If no content view is found, nothing is posted; otherwise TaskRunnable 8 runs
                // after the configured delay in milliseconds.
                root?.postDelayed(TaskRunnable(showCaseView, 8), showCaseView.w.delay.toLong())
            }

            0 -> {
                // Nothing left to do once the reveal animation has ended
            }

            else -> {
                // Defers the reveal to a global layout pass, when the width and height used for
                // the radius are available.
                val onLayout = ShowcaseAction(showCaseView, 1)
                showCaseView.viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutListener(showCaseView, onLayout)
                )
            }
        }
    }
}
