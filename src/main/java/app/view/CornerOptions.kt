/*
 * A mutable flag holder tagged with an immutable kind; exhausted starts false and callers set it.
 */
package app.view

// Progress state of a tracked request body (kind 2): set once its listeners are used up.
class CornerOptions(val kind: Int) {
    @JvmField
    var exhausted = false
}
