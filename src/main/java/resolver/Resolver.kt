/*
 * Base for resolvers, with one global nullable instance that callers set and read.
 */
package resolver

/** Turns a source (a name or a location) into the value it stands for. */
abstract class Resolver {
    abstract fun resolve(source: Any?): Any?

    companion object {
        @JvmField var instance: Resolver? = null
    }
}
