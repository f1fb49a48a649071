package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.core.graphics.drawable.DrawableCompat
import app.showcase.ShowcaseAction
import checkbox.CheckBoxAnimationCallback
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import media.frame.FrameHelper
import overlay.OverlayItem
import progress.ProgressAnimation
import transition.TransitionState
import vector.AnimatedIconDrawable
import java.util.ArrayList

/**
 * Animator listener whose behaviour on each callback is selected by [kind].
 */
class AnimatorCallbackAdapter(private val target: Any?, private val kind: Int) : AnimatorListenerAdapter() {
    /**
     * Each kind casts target to a different type. A mismatched kind and target fails with
     * ClassCastException when the callback fires.
     */
    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                val holder = target as BackAnimationHelper
                val view = holder.view
                // Translation and progress both return to zero, so the view ends at its resting
                // position.
                view.translationY = 0f
                holder.updateProgress(0f)
            }

            1 -> {
                (target as ShowcaseAction).invoke()
            }

            2 -> {
                (target as ShowcaseAction).invoke()
            }

            3 -> {
                val behavior = target as SideSheetBehavior<*>
                behavior.x(5)
                val callback = behavior.a0
                // Layout is requested only while the reference still holds a view.
                if (callback != null && callback.get() != null) {
                    (behavior.a0.get() as View).requestLayout()
                }
            }

            4 -> {
                super.onAnimationEnd(animator)
                val item = target as OverlayItem?
                FrameHelper.handle(item)
                throw NullPointerException()
            }

            5 -> {
                val tracker = target as ProgressAnimation
                // State is reset before the restart, so each end begins a fresh run.
                tracker.resetState()
                tracker.animator.start()
            }

            6 -> {
                val state = target as TransitionState
                state.finishTransition()
                // The listener removes itself, so later runs of the same animator do not finish
                // the transition again.
                animator.removeListener(this)
            }

            7 -> {
                val composite = target as AnimatedIconDrawable
                // The loop walks a copy, so callbacks that change the list during the loop do not
                // disturb it.
                val tintControllers = ArrayList(composite.callbacks)
                var i = 0
                val count = tintControllers.size
                while (i < count) {
                    val controller = (tintControllers[i] as CheckBoxAnimationCallback)
                    val tintList = controller.checkBox.c0
                    if (tintList != null) {
                        DrawableCompat.setTintList(composite, tintList)
                    }
                    ++i
                }
            }

            8 -> {
                val layout = target as ActionBarOverlayLayout
                // End and cancel clear the same two fields, so the layout ends in the same state
                // either way.
                layout.k0 = null
                layout.U = false
            }

            9 -> {
                (target as HideBottomViewOnScrollBehavior<*>).S = null
            }

            else -> {
                // Covers every kind above 9.
                val behavior = target as BottomSheetBehavior<*>
                behavior.L(5)
                val callback = behavior.F0
                if (callback != null && callback.get() != null) {
                    (behavior.F0.get() as View).requestLayout()
                }
            }
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            7 -> {
                val composite = target as AnimatedIconDrawable
                val tintControllers = ArrayList(composite.callbacks)
                var i = 0
                val count = tintControllers.size
                while (i < count) {
                    val controller = (tintControllers[i] as CheckBoxAnimationCallback)
                    val helper = controller.checkBox
                    val tintList = helper.c0
                    if (tintList != null) {
                        // At start the tint is the colour for the helper's current state, falling
                        // back to the default. At end the whole tint list is applied.
                        DrawableCompat.setTint(composite, tintList.getColorForState(helper.g0, tintList.defaultColor))
                    }
                    ++i
                }
            }

            else -> super.onAnimationStart(animator)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            8 -> {
                val layout = target as ActionBarOverlayLayout
                layout.k0 = null
                layout.U = false
            }
            else -> super.onAnimationCancel(animator)
        }
    }
}
