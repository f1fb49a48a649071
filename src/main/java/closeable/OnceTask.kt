package closeable

/**
 * A task with a mutable fired flag next to its complete call.
 */
interface OnceTask {
    var fired: Boolean
    fun complete()
}
