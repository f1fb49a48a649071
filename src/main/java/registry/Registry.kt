/*
 * Small contracts for closing resources, releasing entries and completing cancellable tasks.
 */
package registry

typealias EntryMap<K, V> = Map<K, V>

interface ClosableResource { fun close() }

interface RegistryEntry { fun release() }

interface PendingTask {
    var cancelled: Boolean
    fun complete()
}
