/*
 * A no-argument factory that returns a non-null object of any type.
 */
package cache

// Makes a new instance each time it is asked.
interface InstanceFactory {
    fun create(): Any
}
