/*
 * Implementations receive the target reflection Type and the whole response.
 */
package app.convert

import java.lang.reflect.Type
import okhttp3.Response

/**
 * Turns a response into the type a request asked for.
 */
interface ResponseConverter {
    fun convert(succeed: Type, response: Response): Any?
}
