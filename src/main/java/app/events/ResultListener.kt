/*
 * A single callback in which data may be null but label cannot.
 */
package app.events

/** Gets the entry picked from an item's option list, with the item it was opened for. */
interface ResultListener {
    fun onResult(data: Any?, label: String)
}
