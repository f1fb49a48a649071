package app.http2

import okhttp3.MultipartBody

// Request methods a RequestBuilder sends with.
enum class HttpMethod { GET, HEAD, POST, PUT, DELETE, PATCH }

// Builds a request to a URL (or a path on the base URL) with query and headers.
class DefaultRequestBuilder : RequestBuilder()

// Content type of multipart form bodies.
object ResponseHeaderInterceptor {
    val mediaType = MultipartBody.FORM
}
