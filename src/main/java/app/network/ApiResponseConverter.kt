/*
 * Converts an OkHttp response by first trying the default converter and, only when it throws
 * ConvertException, interpreting the response by HTTP status. For 2xx it reads the body as a JSON
 * envelope with code, message, is_en and data fields. A code other than 1000 raises
 * ResponseException carrying the server message. Otherwise the data string, passed through
 * Duckgo.encodeData when is_en is true, is deserialized into the KType tagged on the request. A
 * body that is not a JSON object is deserialized whole, while 4xx, 5xx and other statuses map to
 * distinct exceptions.
 */
package app.network

import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.lrclib.Duckgo
import app.convert.ConverterHolder
import app.convert.ResponseConverter
import app.core.ContextHolder
import app.download2.RequestKType
import org.json.JSONException
import app.error.JsonMapWriter
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import java.math.BigDecimal
import kotlin.reflect.KType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class ApiResponseConverter : ResponseConverter {

    private val codeKey = "code"

    /**
     * Only this envelope code counts as success; a missing, null or non-numeric code becomes 0 and
     * so raises ResponseException.
     */
    private val successCode = 1000

    private val messageKey = "message"
    private val isEnKey = "is_en"
    private val dataKey = "data"

    @Throws(IOException::class)
    override fun convert(succeed: Type, response: Response): Any? {
        try {
            return ConverterHolder.DEFAULT.convert(succeed, response)
        } catch (e: ConvertException) {
            val code = response.code
            when (code) {
                in 200..299 -> {
                    // A null body yields a null result rather than an exception.
                    val body = response.body?.string() ?: return null
                    // The target type comes from a RequestKType tag; without it a 2xx response
                    // still fails with ConvertException.
                    val kType: KType? = response.request.tag(RequestKType::class.java)?.value
                    if (kType != null) {
                        var e: JSONException? = null
                        try {
                            val jsonObject = JsonMapWriter(body)
                            var requestCode = 0
                            // The code may be a number or numeric string: "1000" gives 1000, and
                            // "1000.9" also gives 1000 because BigDecimal.toInt truncates; any
                            // other type gives 0.
                            val requestCodeTemp = jsonObject.opt(codeKey)
                            if (JsonMapWriter.NULL != requestCodeTemp) {
                                requestCode = if (requestCodeTemp is Number) {
                                    requestCodeTemp.toInt()
                                } else if (requestCodeTemp is String) {
                                    try {
                                        BigDecimal(requestCodeTemp).toInt()
                                    } catch (ignore: Exception) {
                                        0
                                    }
                                } else {
                                    0
                                }
                            }

                            if (requestCode != successCode) {
                                val message =
                                    jsonObject.optString(messageKey, ContextHolder.application().getString(R.string.unknown))
                                throw ResponseException(response, message, null, requestCode)
                            } else {
                                val isEnTemp = jsonObject.opt(isEnKey)
                                var isEncrypt = false
                                // A Boolean is used directly; anything else goes through
                                // getBoolean, and any failure there counts as not encrypted.
                                if (JsonMapWriter.NULL != isEnTemp) {
                                    isEncrypt = if (isEnTemp is Boolean) {
                                        isEnTemp
                                    } else {
                                        try {
                                            jsonObject.getBoolean(isEnKey)
                                        } catch (ignore: Exception) {
                                            false
                                        }
                                    }
                                }
                                return if (isEncrypt) {
                                    // A missing data field becomes an empty string, which the
                                    // deserializer will reject for most target types.
                                    val isEncryptData = jsonObject.optString(dataKey, "")
                                    parseData(Duckgo.encodeData(isEncryptData), kType)
                                } else {
                                    val notEncryptData = jsonObject.optString(dataKey, "")
                                    parseData(notEncryptData, kType)
                                }
                            }
                        } catch (ignored: JSONException) {
                            e = ignored
                        }
                        e?.printStackTrace()
                        return parseData(body, kType)
                    } else {
                        throw ConvertException(response, "Request does not contain KType")
                    }
                }
                in 400..499 -> {
                    throw RequestParamsException(response, code.toString())
                }
                else -> {
                    // Reached for statuses below 200, 300 to 399, and 500 and above.
                    if (code >= 500) {
                        throw ServerResponseException(response, code.toString())
                    } else {
                        throw ConvertException(response, "Http status code not within range")
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Unknown keys are ignored, and values that do not fit a property are coerced to its
         * default where possible.
         */
        val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
        }

        @JvmStatic
        @Throws(SerializationException::class, IllegalArgumentException::class)
        fun parseData(data: String, type: KType): Any? {
            // The serializer is resolved from the KType, so generic types such as List<Foo> keep
            // their argument serializers.
            val deserializer: DeserializationStrategy<Any?> =
                Json.serializersModule.serializer(type)
            return json.decodeFromString(deserializer, data)
        }
    }
}
