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
}
