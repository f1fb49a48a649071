/*
 * Mutable point for a focused view's centre; both coordinates start at zero.
 */
package app.showcase.focus

/** Centre of a focused view in window coordinates. */
class ViewCenter {
    var x = 0
    var y = 0
}
