package app.dns

import com.lornelix.common.NativeHenUtil
import kotlin.text.Charsets
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException

// api签名
class SignInterceptor(val signHeaders: Array<String>) : Interceptor {
    /**
     * Signs each request at the network layer. It adds a timestamp header, then builds a
     * "|"-joined plaintext of the lowercased method, path, sorted query, timestamp, selected
     * header pairs and an empty body part. The plaintext is hashed with NativeHenUtil.md5 and sent
     * as a lowercase hex "sign" header. Example plaintext:
     * "get|/v1/x|a=1&b=2|123|appId=7&channelId=c|".
     */
    val timestampKey: String = "timestamp"
    val signKey: String = "sign"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val headerName = timestampKey

        val original = chain.request()
        val timeHeaderValue = System.currentTimeMillis().toString()
        val builder = original.newBuilder().addHeader(headerName, timeHeaderValue)

        // This copy is only read from; builder is what gets sent. Both use the same timestamp
        // value, so the signed time matches the header.
        val request = original.newBuilder().addHeader(headerName, timeHeaderValue).build()

        val uri = request.url.toUri()
        val method = request.method.lowercase()
        val path = uri.path
        // Whole "name=value" pairs are sorted. A repeated name contributes its first value each
        // time it appears, and a parameter without a value is signed as "name=null".
        var querySignString =
            request.url.queryParameterNames.map { it + "=" + request.url.queryParameter(it) }
                .sorted().joinToString("&")
        if (request.url.queryParameterNames.isEmpty()) {
            querySignString = ""
        }
        // Headers missing from the request are skipped rather than signed as empty, and pairs keep
        // the order of signHeaders. userId and userCreatedAt therefore appear only on requests
        // that had the X-USER marker.
        val signHeaderValue = signHeaders.mapNotNull { name ->
            val headerValue = request.header(name)
            headerValue?.let {
                name + "=" + headerValue
            }
        }.joinToString("&")

        val bodySignString = ""

        // 元数据
        val plainText = arrayOf(
            method,
            path,
            querySignString,
            timeHeaderValue,
            signHeaderValue,
            bodySignString
        ).joinToString("|")

        val buffer = Buffer()
        buffer.writeString(plainText, 0, plainText.length, Charsets.UTF_8)
        // 小写十六进制的md5，失败时为空
        val signValue = NativeHenUtil.md5(buffer.readByteArray(buffer.size))?.let { bytes ->
            val hex = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Masking makes bytes unsigned, so -1 becomes 255 ("ff"). Values below 16 get a
                // leading zero, so 10 becomes "0a".
                val v = b.toInt() and 0xff
                if (v < 16) {
                    hex.append("0")
                }
                hex.append(Integer.toHexString(v))
            }
            hex.toString()
        } ?: ""
        // If md5 returns null, the sign header is sent with an empty value.
        builder.addHeader(signKey, signValue)

        return chain.proceed(builder.build())
    }
}
