package app.kvstore

import android.os.Parcelable

/**
 * Key-value store behind the settings objects; the Int passed with a write is its expiry in
 * seconds (0 never expires).
 */
interface KvStore {
    fun getString(key: String, defaultValue: String): String
    fun putString(id: Int, key: String, value: String)
    fun getInt(defValue: Int, key: String): Int
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun putBoolean(key: String, id: Int, value: Boolean)
    fun getLong(defValue: Long, key: String): Long
    fun putLong(id: Int, key: String, value: Long)
    fun putInt(value: Int, key: String)
    fun removeKeys(vararg keys: String)
    fun getParcelable(clazz: Class<*>, key: String): Parcelable?
    fun putParcelable(key: String, value: Parcelable?, id: Int)

    fun booleanProperty(defaultValue: Boolean): TypedKvProperty<Boolean>
    fun intProperty(defaultValue: Int): TypedKvProperty<Int>
    fun longProperty(): TypedKvProperty<Long>

    // The settings objects name the same delegates in two spellings.
    fun booleanPref(defaultValue: Boolean) = booleanProperty(defaultValue)
    fun booleanPreference(defaultValue: Boolean) = booleanProperty(defaultValue)
    fun intPref(defaultValue: Int) = intProperty(defaultValue)
    fun intPreference(defaultValue: Int) = intProperty(defaultValue)
    fun longPref() = longProperty()
    fun longPreference() = longProperty()
    fun preference(defaultValue: String) = TypedKvProperty<String>(this, defaultValue, 0)
}
