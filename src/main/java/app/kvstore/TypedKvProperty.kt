/*
 * A preference delegate for one primitive or string value in a KvStore, with typeTag choosing the
 * getter and setter. The default is cast to the tagged type, so a mismatched default fails with a
 * cast error on read.
 */
package app.kvstore

import prefs.PreferenceDelegate

class TypedKvProperty<T>(
    kvHolder: KvStore,
    defaultValue: Any,
    groupNameHash: Int,
    @JvmField val typeTag: Int
) : PreferenceDelegate<T>(kvHolder, defaultValue, groupNameHash) {
    /**
     * Builds a string property, using tag 3.
     */
    constructor(kvHolder: KvStore, defaultValue: String, groupNameHash: Int) : this(kvHolder, defaultValue, groupNameHash, TYPE_STRING)

    override fun getValue(defaultValue: Any?, key: String): Any? {
        return when (typeTag) {
            TYPE_BOOLEAN -> kv.getBoolean(key, defaultValue as Boolean)
            // Int and long defaults go through Number, so any numeric box is accepted.
            TYPE_INT -> kv.getInt((defaultValue as Number).toInt(), key)
            TYPE_LONG -> kv.getLong((defaultValue as Number).toLong(), key)
            else -> kv.getString(key, defaultValue as String)
        }
    }

    override fun setValue(value: Any?, groupNameHash: Int, key: String) {
        when (typeTag) {
            TYPE_BOOLEAN -> kv.putBoolean(key, groupNameHash, value as Boolean)
            // Unlike the other branches, the int write does not pass groupNameHash on to the
            // store.
            TYPE_INT -> kv.putInt((value as Number).toInt(), key)
            TYPE_LONG -> kv.putLong(groupNameHash, key, (value as Number).toLong())
            else -> kv.putString(groupNameHash, key, value as String)
        }
    }

    private companion object {
        const val TYPE_BOOLEAN = 0
        const val TYPE_INT = 1
        const val TYPE_LONG = 2
        const val TYPE_STRING = 3
    }
}
