/*
 * Describes List<T> as a ParameterizedType with no owner, so Gson can parse a JSON array into a
 * typed list.
 */
package app.apk

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListTypeToken<T>(private val clz: Class<T>) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf<Type>(clz)
    }

    override fun getOwnerType(): Type? = null

    override fun getRawType(): Type = List::class.java
}
