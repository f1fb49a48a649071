/*
 * Pairs a pending cache editor with a done flag that starts false.
 */
package app.cache

// A cache entry being written: its DiskLruCache editor, and whether it was already committed.
class EditorHolder(@JvmField val editor: Any?) {
    @JvmField
    var done = false
}
