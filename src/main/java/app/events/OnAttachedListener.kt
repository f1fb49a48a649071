/*
 * The default body does nothing, so implementers override it only when needed.
 */
package app.events

/** Told when the search field is attached to its window. */
interface OnAttachedListener {
    fun onAttached() {}
}
