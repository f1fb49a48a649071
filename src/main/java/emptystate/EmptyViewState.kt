/*
 * Distinguishes an empty result from an error for an empty-state view.
 */
package emptystate

enum class EmptyViewState { EMPTY, ERROR }
