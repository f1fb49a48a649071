/*
 * Maps property reads and writes onto two abstract key-based calls. A read passes the default and
 * the property's name. A write passes the value, groupNameHash and the name.
 */
package prefs

import app.kvstore.KvStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over a [KvStore]: the property's name is the key, [defaultValue] the value
 * read while none is stored, [groupNameHash] the expiry passed with each write.
 */
abstract class PreferenceDelegate<T>(
    @JvmField val kv: KvStore,
    @JvmField val defaultValue: Any?,
    @JvmField val groupNameHash: Int,
) : ReadWriteProperty<Any?, T> {
    abstract fun getValue(defaultValue: Any?, key: String): Any?
    abstract fun setValue(value: Any?, id: Int, key: String)

    /**
     * The cast is unchecked. A stored value of the wrong type therefore fails with a
     * ClassCastException where the caller uses it, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getValue(defaultValue, property.name) as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setValue(value, groupNameHash, property.name)
}
