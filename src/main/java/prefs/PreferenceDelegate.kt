package prefs

import app.kvstore.KvStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over a [KvStore]: the property's name is the key, [defaultValue] the value
 * read while none is stored, [groupNameHash] the expiry passed with each write.
 */
abstract class PreferenceDelegate(
    @JvmField val kv: KvStore,
    @JvmField val defaultValue: Any?,
    @JvmField val groupNameHash: Int,
) : ReadWriteProperty<Any?, Any?> {
    abstract fun getValue(defaultValue: Any?, key: String): Any?
    abstract fun setValue(value: Any?, id: Int, key: String)

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? = getValue(defaultValue, property.name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) = setValue(value, groupNameHash, property.name)
}
