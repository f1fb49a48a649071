/*
 * Stores typed values in an MMKV instance, which must be assigned to mmkv before get or put is
 * called. Booleans, ints, longs, floats, strings and Parcelables map to MMKV's own encoders. A set
 * is saved as a JSON string array and parsed back with the shared Json settings.
 */
package app.storage

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass

class MmkvStorage {
    lateinit var mmkv: MMKV

    private val json: Json by lazy {
        Json {
            prettyPrint = false
            ignoreUnknownKeys = true
            encodeDefaults = true
            isLenient = true
            allowSpecialFloatingPointValues = true
            allowStructuredMapKeys = true
            coerceInputValues = true
            useArrayPolymorphism = true
        }
    }

    /**
     * The runtime type of default picks the decoder, so the value must have been put with the same
     * type; for example, default 0 reads an Int and 0L reads a Long.
     */
    fun get(key: String, default: Any, clz: KClass<*>?): Any {
        return when (default) {
            is Boolean -> {
                mmkv.decodeBool(key, default)
            }

            is Int -> {
                        mmkv.decodeInt(key, default)
            }

            is Long -> {
                mmkv.decodeLong(key, default)
            }

            is Float -> {
                mmkv.decodeFloat(key, default)
            }

            is String -> {
                // A missing key returns default rather than null.
                mmkv.decodeString(key, null) ?: default
            }

            is Set<*> -> {
                val value = mmkv.decodeString(key) ?: return default
                try {
                    val deserializer = SetSerializer(String.serializer())
                    json.decodeFromString(deserializer, value)
                } catch (e: Exception) {
                    // Stored text that is not a JSON string array falls back to default.
                    default
                }
            }

            else -> {
                // Other types load only when clz names a Parcelable class; otherwise default is
                // returned unread.
                if (clz != null && Parcelable::class.java.isAssignableFrom(clz.java)) {
                    @Suppress("UNCHECKED_CAST") val pClz =
                        clz.java as Class<Parcelable>
                    mmkv.decodeParcelable(key, pClz) ?: default
                } else {
                    default
                }
            }
        }
    }

    fun put(value: Any?, key: String) {
        if (value is Boolean) {
            mmkv.encode(key, value)
        } else if (value is Int) {
            mmkv.encode(key, value)
        } else if (value is Long) {
            mmkv.encode(key, value)
        } else if (value is Float) {
            mmkv.encode(key, value)
        } else if (value is String) {
            mmkv.encode(key, value)
        } else if (value is Set<*>) {
            // Elements that are not strings are dropped, so setOf(1, "a") is stored as ["a"].
            val setValue = value.filterIsInstance<String>().toSet()
            val serializer = SetSerializer(String.serializer())
            val jsonString = json.encodeToString(serializer, setValue)
            mmkv.encode(key, jsonString)
        } else if (value is Parcelable) {
            mmkv.encode(key, value)
        } else {
            throw IllegalArgumentException("Unsupported type: ${value!!::class}")
        }
    }
}
