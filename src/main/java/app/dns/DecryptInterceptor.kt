/*
 * Passes each response body through NativeHenUtil.m11 and re-serves the result as JSON with a
 * recomputed Content-Length; responses with header encrypted=0, a null body or a null result pass
 * through unchanged.
 */
package app.dns

import com.lornelix.common.NativeHenUtil
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody

class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        // Only matters for unsuccessful responses: a failed response without this header still
        // goes on to the body step.
        val needDecrypt = req.headers.contains("" to "1")
        val resp = chain.proceed(req)
        if (needDecrypt && !resp.isSuccessful) {
            return resp
        }
        if (resp.headers.contains("encrypted" to "0")) {
            return resp
        }
        val decodedBytes = resp.body?.bytes()?.let { bytes ->
            NativeHenUtil.m11(bytes)
        } ?: return resp
        val jsonType = "application/json".toMediaType()
        val respBody = decodedBytes.toResponseBody(jsonType)
        return resp.newBuilder()
            .header("Content-Type", jsonType.toString())
            .header("Content-Length", respBody.contentLength().toString())
            .body(respBody)
            .build()
    }
}
