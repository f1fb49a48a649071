/*
 * Single-method interface that supplies a value, possibly null, when asked.
 */
package supply

// Supplies the state a registry saves (the registry's provider role).
fun interface Provider {
    fun provide(): Any?
}
