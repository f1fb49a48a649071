package app.kvstore

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * KvStore backed by a single MMKV instance. A null or blank groupName selects the one-argument
 * mmkvWithID overload.
 */
class MmkvStore(keyGroup: String, groupName: String?) : KvStore {
    @JvmField
    val mmkv: MMKV =
        if (groupName.isNullOrBlank()) {
            // Turns on per-key expiry with a default duration of 0, which MMKV treats as never
            // expiring.
            MMKV.mmkvWithID(keyGroup).apply { enableAutoKeyExpire(0) }
        } else {
            MMKV.mmkvWithID(keyGroup, groupName).apply { enableAutoKeyExpire(0) }
        }

    /**
     * A null from the store is replaced by defaultValue, so this never returns null.
     */
    override fun getString(key: String, defaultValue: String): String = mmkv.h(key, defaultValue) ?: defaultValue

    override fun putString(id: Int, key: String, value: String) {
        mmkv.k(id, key, value)
    }

    override fun getInt(defValue: Int, key: String): Int = mmkv.d(defValue, key)

    override fun getBoolean(key: String, defValue: Boolean): Boolean = mmkv.b(key, defValue)

    override fun putBoolean(key: String, id: Int, value: Boolean) {
        mmkv.n(key, id, value)
    }

    override fun getLong(defValue: Long, key: String): Long = mmkv.e(defValue, key)

    override fun putLong(id: Int, key: String, value: Long) {
        mmkv.j(id, key, value)
    }

    override fun putInt(value: Int, key: String) {
        mmkv.i(value, key)
    }

    override fun removeKeys(vararg keys: String) {
        // The vararg arrives as an array, so a single call can clear several keys.
        mmkv.removeValuesForKeys(keys)
    }

    override fun getParcelable(clazz: Class<*>, key: String): Parcelable? {
        return mmkv.f(clazz, key)
    }

    override fun putParcelable(key: String, value: Parcelable?, id: Int) {
        mmkv.p(key, value, id)
    }

    /**
     * The literals 0, 1 and 2 must match TypedKvProperty's boolean, int and long tags.
     * groupNameHash is always 0 here.
     */
    fun booleanProperty(defaultValue: Boolean): TypedKvProperty {
        return TypedKvProperty(this, defaultValue, 0, 0)
    }

    fun intProperty(defaultValue: Int): TypedKvProperty {
        return TypedKvProperty(this, defaultValue, 0, 1)
    }

    /**
     * The default is fixed at 0L.
     */
    fun longProperty(): TypedKvProperty {
        return TypedKvProperty(this, 0L, 0, 2)
    }
}
