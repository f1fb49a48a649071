/*
 * One-shot layout callback: it unregisters itself before running the action, so a layout pass that
 * the action causes cannot call it again.
 */
package app.showcase.layout

import android.view.View
import android.view.ViewTreeObserver

/** Runs [action] once, on the first layout of [view], and then stops listening. */
class GlobalLayoutListener(private val view: View, private val action: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        action()
    }
}
