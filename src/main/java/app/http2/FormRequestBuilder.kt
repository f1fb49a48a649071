/*
 * Builds an OkHttp request whose body is a URL-encoded form, or a multipart body when multipart
 * parts were added first; in that case the form fields are copied into the multipart body as
 * form-data parts.
 */
package app.http2

import app.convert.ResponseConverter
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

class FormRequestBuilder() : RequestBuilder() {
    val multipartBuilder = MultipartBody.Builder()
    val formBuilder = FormBody.Builder()
    val mediaType: MediaType = ResponseHeaderInterceptor.mediaType
    var defaultMethod = HttpMethod.POST

    override fun build2(): Request {
        val formBody = formBuilder.build()
        var body: RequestBody = formBody
        try {
            // This build only checks for parts: OkHttp throws IllegalStateException when none were
            // added, which jumps to the catch and keeps the form body.
            multipartBuilder.build()
            for (i in 0 until formBody.size) {
                multipartBuilder.addFormDataPart(formBody.name(i), formBody.value(i))
            }
            body = multipartBuilder.setType(mediaType).build()
        } catch (e: IllegalStateException) {
            // No multipart parts: the plain form body is sent.
        }
        // Uses defaultMethod, POST unless changed, not the inherited method field.
        requestBuilder.method(defaultMethod.name, body).url(urlBuilder.build())
        requestBuilder.tag(ResponseConverter::class.java, converter)
        return requestBuilder.build()
    }

}
