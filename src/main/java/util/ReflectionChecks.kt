/*
 * Tells whether a class can be instantiated. Interfaces and abstract classes get a message naming
 * the class, and every other class gets null.
 */
package util

import java.lang.reflect.Modifier

object ReflectionChecks {
    /** Null when rawType can be instantiated, else why it cannot. */
    @JvmStatic
    fun checkInstantiable(rawType: Class<*>): String? = when {
        rawType.isInterface -> "Interfaces can't be instantiated: ${rawType.name}"
        // Interfaces are tested first, since they also carry the abstract modifier.
        Modifier.isAbstract(rawType.modifiers) -> "Abstract classes can't be instantiated: ${rawType.name}"
        else -> null
    }
}
