/*
 * Owns the application component. lazy's default synchronized mode means that concurrent first
 * accesses still call factory.get() only once.
 */
package app.component

import app.application.ComponentFactory
import app.inject.ComponentOwner

/**
 * Creates the application component on first use, once, from the factory.
 */
class ComponentManagerImpl(private val factory: ComponentFactory) : ComponentOwner {
    override val component: Any by lazy { factory.get() }
}
