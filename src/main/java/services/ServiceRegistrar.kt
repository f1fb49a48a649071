/*
 * Components are built from a locator that hands out one instance, or a set, for each type.
 */
package services

// Where a component looks up the components it depends on.
interface ServiceLocator {
    fun <T> get(type: Class<T>): T

    fun <T> setOf(type: Class<T>): Set<T>
}

// Builds a component from the locator it lives in.
interface ServiceRegistrar {
    fun createComponent(locator: ServiceLocator): Any
}
