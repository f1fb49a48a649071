/*
 * Each get() builds a new HiltComponentHolder for the same app.
 */
package app.application

/**
 * Supplies the application component of [app].
 */
class ComponentFactory(private val app: AppBase) {
    fun get(): Any = HiltComponentHolder(app)
}
