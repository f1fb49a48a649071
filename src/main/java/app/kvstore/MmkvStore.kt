/*
 * Implements KvStore on top of one MMKV instance, opened by ID alone or by ID plus group when a
 * group name is given. Reads pass the caller's default through to MMKV, and most writes forward
 * their int argument as MMKV's per-key expiry in seconds. The factory methods hand out
 * TypedKvProperty delegates bound to this store.
 */
package app.kvstore

import android.os.Parcelable
import com.tencent.mmkv.MMKV

class MmkvStore(keyGroup: String, groupName: String?) : KvStore {
    @JvmField
    val mmkv: MMKV =
        if (groupName.isNullOrBlank()) {
            // Turns on MMKV key expiry with a default duration of 0, meaning keys never expire
            // unless a write gives its own duration.
            MMKV.mmkvWithID(keyGroup).apply { enableAutoKeyExpire(0) }
        } else {
            MMKV.mmkvWithID(keyGroup, groupName).apply { enableAutoKeyExpire(0) }
        }

    /**
     * decodeString can still yield null, so the elvis falls back to the caller's default.
     */
    override fun getString(key: String, defaultValue: String): String = mmkv.decodeString(key, defaultValue) ?: defaultValue

    override fun putString(id: Int, key: String, value: String) {
        mmkv.encode(key, value, id)
    }

    override fun getInt(defValue: Int, key: String): Int = mmkv.decodeInt(key, defValue)

    override fun getBoolean(key: String, defValue: Boolean): Boolean = mmkv.decodeBool(key, defValue)

    override fun putBoolean(key: String, id: Int, value: Boolean) {
        mmkv.encode(key, value, id)
    }

    override fun getLong(defValue: Long, key: String): Long = mmkv.decodeLong(key, defValue)

    override fun putLong(id: Int, key: String, value: Long) {
        mmkv.encode(key, value, id)
    }

    /**
     * This write passes no expiry, so the key uses the store's default of never expiring.
     */
    override fun putInt(value: Int, key: String) {
        mmkv.encode(key, value)
    }

    override fun removeKeys(vararg keys: String) {
        mmkv.removeValuesForKeys(keys)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getParcelable(clazz: Class<*>, key: String): Parcelable? {
        return mmkv.decodeParcelable(key, clazz as Class<Parcelable>)
    }

    override fun putParcelable(key: String, value: Parcelable?, id: Int) {
        mmkv.encode(key, value, id)
    }

    /**
     * The last argument picks the value type in TypedKvProperty: 0 for boolean, 1 for int and 2
     * for long.
     */
    override fun booleanProperty(defaultValue: Boolean): TypedKvProperty<Boolean> {
        return TypedKvProperty(this, defaultValue, 0, 0)
    }

    override fun intProperty(defaultValue: Int): TypedKvProperty<Int> {
        return TypedKvProperty(this, defaultValue, 0, 1)
    }

    override fun longProperty(): TypedKvProperty<Long> {
        return TypedKvProperty(this, 0L, 0, 2)
    }
}
