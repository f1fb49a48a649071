/*
 * Single-method callback; each implementer decides how the page opens.
 */
package app.callback

/** A click target that opens the frame-layout search page. */
interface ClickCallback {
    fun openFrameLayout()
}
