/*
 * Mutable holder that Java code reads through plain fields; release only clears the reference.
 */
package app.ui

/** Holds the search feature for a screen and whether that screen is started; release drops the holder. */
class AppWrapper(@JvmField var holder: Any?) {
    @JvmField var started = false

    fun release() {
        holder = null
    }
}
