package components

// Where a component looks up the others it depends on.
interface ComponentContainer {
    fun <T> setOf(type: Class<T>): Set<T>
}

// Builds a component from the container it lives in.
interface ComponentFactory {
    fun create(container: ComponentContainer): Any
}

// A component that depends on no other.
class StandaloneComponent
