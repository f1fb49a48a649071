/*
 * Wraps one Gson instance for converting an object to or from JSON text.
 */
package json

import com.google.gson.Gson

/** Gson reads and writes of one object as JSON text. */
class JsonParser(private val gson: Gson = Gson()) {
    fun fromJson(clazz: Class<*>, json: String): Any? = gson.fromJson(json, clazz)

    fun toJson(value: Any?): String? = gson.toJson(value)
}
