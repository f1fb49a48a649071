/*
 * A preference delegate that stores a whole object under one key, either as JSON text for the
 * config Area type or as a Parcelable of a given class. The constructor used fixes the type tag,
 * and getValue and setValue branch on that tag.
 */
package app.kvstore

import prefs.PreferenceDelegate
import android.os.Parcelable
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import json.JsonParser

class ObjectKvProperty<T> : PreferenceDelegate<T> {
    @JvmField
    val typeTag: Int

    @JvmField
    val clazz: Class<*>

    constructor(kvHolder: KvStore, area: AppConfigBean.Area?) : super(kvHolder, area, 0) {
        typeTag = TYPE_JSON
        clazz = AppConfigBean.Area::class.java
    }

    constructor(kvHolder: KvStore, clazz: Class<*>) : super(kvHolder, null, 0) {
        typeTag = TYPE_PARCELABLE
        this.clazz = clazz
    }

    /**
     * In JSON mode, a missing or blank string, or text that fails to parse, returns the passed-in
     * value. For example, a stored "" never reaches the parser.
     */
    override fun getValue(value: Any?, k: String): Any? {
        return when (typeTag) {
            TYPE_JSON -> {
                val raw = kv.getString(k, "")
                if (raw.isNullOrBlank()) value else runCatching {
                    JsonParser().fromJson(clazz, raw)
                }.getOrNull() ?: value
            }
            else -> kv.getParcelable(clazz, k)
        }
    }

    override fun setValue(value: Any?, id: Int, k: String) {
        when (typeTag) {
            TYPE_JSON -> {
                // A null value removes the key instead of writing text, so a later read falls back
                // to the default.
                if (value == null) kv.removeKeys(k) else kv.putString(id, k, JsonParser().toJson(value)!!)
            }
            else -> kv.putParcelable(k, value as Parcelable?, id)
        }
    }

    private companion object {
        const val TYPE_JSON = 0
        const val TYPE_PARCELABLE = 1
    }
}
