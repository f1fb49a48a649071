package app.reflect

/**
 * Keeps the nested entries that the handler and accessor classes register when they load, and
 * builds the exception that their calls throw.
 */
object ReflectionHelper {
    /** Maps type to inner, so a nested entry can also be read as a map. */
    class Entry(val type: Class<*>, val inner: Any?, val depth: Int = 1) : HashMap<Any?, Any?>() {
        init { put(type, inner) }
    }

    @JvmField val installed = ArrayList<Any>()

    @JvmStatic fun createEntry(type: Class<*>, inner: Any?): HashMap<Any?, Any?> = Entry(type, inner)
    @JvmStatic fun chain(type: Class<*>, inner: Any?): Any = createEntry(type, inner)
    @JvmStatic fun wrapDepth(entry: Any, depth: Int): Any = (entry as Entry).let { Entry(it.type, it.inner, depth) }
    @JvmStatic fun step(entry: Any, depth: Int): Any = wrapDepth(entry, depth)
    @JvmStatic fun registerProxies(entry: Any) { installed.add(entry) }
    @JvmStatic fun install(entry: Any) = registerProxies(entry)
    @JvmStatic fun createFailure(target: Any?): RuntimeException = UnsupportedOperationException("No handler for $target")
    @JvmStatic fun failure(target: Any?): RuntimeException = createFailure(target)
}
