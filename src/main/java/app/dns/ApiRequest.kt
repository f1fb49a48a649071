/*
 * Holds one HTTP call's method, URL, optional headers, optional JSON body and result callbacks,
 * and sends it asynchronously through the shared OkHttp client. execute first makes sure the
 * client exists, then builds the OkHttp request and enqueues it. Completion goes to a
 * DispatchAdapter built with this object and 11, so the response is handled on OkHttp's callback
 * thread, not in execute.
 */
package app.dns

import app.adapter.DispatchAdapter
import kotlinx.serialization.json.Json
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.reflect.KType

class ApiRequest(
    val method: String,
    val url: String,
    val serializerType: KType,
) {
    var headers: Map<String, String>? = null
    var body: String? = null
    var onSuccess: ((Any?) -> Any?)? = null
    var onFailure: ((Throwable) -> Unit)? = null
    val json = Json {
        ignoreUnknownKeys = true // 忽略未知字段
        isLenient = true         // 宽松模式，例如允许单引号、字符串数字等
        coerceInputValues = true // 若字段为null但类型非可空则用默认值
    }

    fun execute() {
        // Double-checked creation: the volatile field is read without a lock, then checked again
        // inside the lock, so threads racing on the first request build the client only once.
        val client = HttpClientProvider.client ?: synchronized(HttpClientProvider) {
            HttpClientProvider.client ?: HttpClientProvider.createClient().also { HttpClientProvider.client = it }
        }

        when (method) {
            "GET" -> {
            }

            else -> {}
        }

        val builder = Request.Builder().url(url)
        headers?.forEach { (k, v) ->
            builder.addHeader(k, v)
        }
        // The method is compared case-insensitively. Any method other than POST, such as PUT,
        // keeps OkHttp's default and is sent as GET.
        when (method.uppercase()) {

            "GET" -> {
                // GET 请求，不需要处理 HTTP Method，因为 OkHttp 默认为 GET
            }

            "POST" -> {

                // OkHttp's post needs a body, so a null body becomes an empty form body rather
                // than no body.
                builder.post(
                    if (body != null) {
                        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
                        val content = body!!
                        content.toRequestBody(jsonMediaType)
                    } else {
                        FormBody.Builder().build()
                    }
                )
            }

            else -> {
            }
        }
        client.newCall(builder.build()).enqueue(
            DispatchAdapter(this, 11)
        )
    }
}
