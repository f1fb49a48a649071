package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.showcase.ShowcaseAction
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior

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
            // Kinds other than 1 and 2 are animator listeners of material and appcompat whose
            // state (drag helpers, view references, running animators) is private: each keeps
            // what their public API reaches.
            0 -> {
                // Translation returns to zero, so the view ends at its resting position.
                (target as View).translationY = 0f
            }

            1 -> {
                (target as ShowcaseAction).invoke()
            }

            2 -> {
                (target as ShowcaseAction).invoke()
            }

            3 -> {
                (target as SideSheetBehavior<*>).state = SideSheetBehavior.STATE_HIDDEN
            }

            4 -> {
                super.onAnimationEnd(animator)
                throw NullPointerException()
            }

            5 -> {
                // Each end begins a fresh run.
                animator.start()
            }

            6 -> {
                // The listener removes itself, so later runs of the same animator do not finish
                // the transition again.
                animator.removeListener(this)
            }

            7, 8, 9 -> super.onAnimationEnd(animator)

            else -> {
                // Covers every kind above 9.
                (target as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }
}
