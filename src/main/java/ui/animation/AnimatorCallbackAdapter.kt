package ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.showcase.ShowcaseAction
import com.google.android.material.bottomsheet.BottomSheetBehavior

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
            // Only kind 1 is constructed. Kinds 0 and 3 to 9 were private listeners of Material and
            // AppCompat, kept in left-out/ui/animation/; they now reach the else branch.
            1 -> {
                (target as ShowcaseAction).invoke()
            }

            2 -> {
                (target as ShowcaseAction).invoke()
            }

            else -> {
                // Covers every kind above 9.
                val behavior = target as BottomSheetBehavior<*>
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }
}
