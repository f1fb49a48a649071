/*
 * Touch listener that returns false, so events are never consumed and dispatch carries on
 * normally.
 */
package touch

import android.view.MotionEvent
import android.view.View

/** Lets touches reach the views under the showcase overlay. */
class ShowcaseTouchListener(val view: View, val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = false
}
