// Material Components and AppCompat internals inlined by R8 into AnimatorCallbackAdapter: the private animator listeners of the back-gesture helpers, SideSheet/BottomSheet hide (setStateInternal + viewRef relayout), progress indicator restart, MaterialCheckBox's animated-icon tint, ActionBarOverlayLayout's hide/show and HideBottomViewOnScrollBehavior (kinds 0, 3-9, the else branch's tail, onAnimationStart/onAnimationCancel).
// Cannot compile: BackAnimationHelper, OverlayItem, FrameHelper, ProgressAnimation, TransitionState, AnimatedIconDrawable, CheckBoxAnimationCallback and the fields x/a0/L/F0/k0/U/S/c0/g0 are R8's names for private library members that exist nowhere on the classpath.
// Built class instead: only kind 1 is constructed (ShowcaseAction) and kinds 1/2 run it; kinds 0 and 3-9 are dropped and the else branch hides the BottomSheetBehavior through its public state setter.
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 5-7 ---
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.core.graphics.drawable.DrawableCompat
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 9-10 ---
import checkbox.CheckBoxAnimationCallback
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 12-18 ---
import com.google.android.material.sidesheet.SideSheetBehavior
import media.frame.FrameHelper
import overlay.OverlayItem
import progress.ProgressAnimation
import transition.TransitionState
import vector.AnimatedIconDrawable
import java.util.ArrayList
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 30-37 ---
            0 -> {
                // Each kind casts target to its own type, so a target of any other type throws
                // ClassCastException before any work is done.
                val holder = target as BackAnimationHelper
                val view = holder.view
                // Translation and progress both return to zero, so the view ends at its resting
                // position.
                view.translationY = 0f
                holder.updateProgress(0f)
            }
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 47-106 ---
            3 -> {
                // x(5) is called before the relayout check, so it runs even when a0 is null or its
                // reference is empty.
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
                // Calling start() on the animator whose end is being reported makes it run again,
                // so the animation loops for as long as this listener stays attached.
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
                // On end, each controller whose checkbox has a non-null c0 applies its whole list
                // to the drawable in turn. When several do, the last one in callbacks order wins;
                // when none do, the tint is left as it was.
                val composite = target as AnimatedIconDrawable
                // The loop walks a copy, so callbacks that change the list during the loop do not
                // disturb it.
                val tintControllers = ArrayList(composite.callbacks)
                var i = 0
                val count = tintControllers.size
                while (i < count) {
                    // Every element of callbacks must be a CheckBoxAnimationCallback, or the cast
                    // throws.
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

            /**
             * Kind 9 has no cancel case, but a cancelled ValueAnimator reports onAnimationEnd
             * after onAnimationCancel, so on such an animator S is cleared either way.
             */
            9 -> {
                (target as HideBottomViewOnScrollBehavior<*>).S = null
            }
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 111-115 ---
                behavior.L(5)
                /**
                 * The else branch repeats kind 3's steps with L(5) and F0: L(5) always runs, and
                 * the relayout runs only while the reference still holds a view.
                 */
                val callback = behavior.F0
                if (callback != null && callback.get() != null) {
                    (behavior.F0.get() as View).requestLayout()
                }
// --- first commit, src/main/java/ui/animation/AnimatorCallbackAdapter.kt lines 120-153 ---
    override fun onAnimationStart(animator: Animator) {
        // Only kind 7 acts on start; every other kind passes the call to the superclass.
        when (kind) {
            7 -> {
                val composite = target as AnimatedIconDrawable
                // This is the same copy-and-walk as the end branch, but here each controller sets
                // one plain colour instead of the whole list.
                val tintControllers = ArrayList(composite.callbacks)
                var i = 0
                val count = tintControllers.size
                while (i < count) {
                    val controller = (tintControllers[i] as CheckBoxAnimationCallback)
                    val helper = controller.checkBox
                    // getColorForState looks up the state set held in g0 and falls back to the
                    // list's defaultColor when no entry matches.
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
        // Only kind 8 has its own cancel handling; every other kind passes the call to the
        // superclass.
        when (kind) {
            8 -> {
                val layout = target as ActionBarOverlayLayout
                layout.k0 = null
                layout.U = false
            }
            else -> super.onAnimationCancel(animator)
        }
    }
