package app.dispatch3

import android.animation.ObjectAnimator
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.google.android.material.carousel.CarouselLayoutManager
import java.io.Closeable
import java.util.concurrent.atomic.AtomicReference
import strictmode.Violation

/**
 * Runs one of several actions chosen by type; target must be the class that type expects, or its
 * cast throws ClassCastException. Any type not listed is closed as a Closeable.
 */
class TaskRunner(
        val target: Any,
        val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            8 -> {
                // Type 8 rethrows the Violation on whichever thread runs this, so it surfaces
                // there as an uncaught exception.
                val violation = target as Violation
                throw violation
            }
            // Camera2's open/close state machine, its pending-request queue and result
            // dispatcher (types 2, 4, 5, 11, 12, 13) and EmojiCompat's font loader (type 1) keep
            // their state private to CameraX and emoji2; no code here constructs these types.
            1, 2, 4, 5, 11, 12, 13 -> Unit
            9 -> {
                // The carousel's keyline refresh is private: it is asked to lay out again.
                (target as CarouselLayoutManager).requestLayout()
            }
            7 -> {
                (target as CameraManager.AvailabilityCallback).onCameraAccessPrioritiesChanged()
            }
            0 ->{
                val button = target as View
                // Fades from the button's current alpha to 0.3 over 500 ms.
                val animator = ObjectAnimator.ofFloat(button, "alpha", 0.3f)
                animator.duration = 500L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.start()
            }
            10 -> {
                // Delivers one null result and clears the callback, so a second run does nothing.
                (target as AtomicReference<((Any?) -> Unit)?>).getAndSet(null)?.invoke(null)
            }
            3 -> {
                val device = target as CameraDevice
                device.close()
            }
            6 -> {
                val listeners = target as LinkedHashSet<Runnable>
                // Each listener runs in the set's insertion order.
                for (listener in listeners) {
                    listener.run()
                }
            }
            else -> {
                (target as Closeable).close()
            }
        }
    }

    /**
     * The message is not kept; this builds a type-8 runner that rethrows the violation.
     */
    constructor(message: String, violation: Violation):this(violation,8)

}
