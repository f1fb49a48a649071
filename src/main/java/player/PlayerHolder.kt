/*
 * Base for holding a player object and a retry counter that starts at zero.
 */
package player

/** Holds a player; release frees it, stop halts playback. */
abstract class PlayerHolder {
    @JvmField var player: Any? = null
    @JvmField var retryCount = 0

    abstract fun release()
    abstract fun isActive(): Boolean
    abstract fun stop()
}
