package app.registry

// Owner of a registry, and the callback a registry hands it.
interface RegistryOwner

class RegistryCallback(val registry: SerialRegistry)
