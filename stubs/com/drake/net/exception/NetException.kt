// Stand-in for the Net library's exceptions (com.drake.net.exception): request/response failures.
package com.drake.net.exception

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/** A failure of [request]; the subclasses name the cause. */
open class NetException(open val request: Request, message: String? = null, cause: Throwable? = null) :
    IOException(message, cause)

class NetConnectException(request: Request, message: String? = null, cause: Throwable? = null) : NetException(request, message, cause)

class NetSocketTimeoutException(request: Request, message: String? = null, cause: Throwable? = null) : NetException(request, message, cause)

class NetUnknownHostException(request: Request, message: String? = null, cause: Throwable? = null) : NetException(request, message, cause)

class HttpFailureException(request: Request, message: String? = null, cause: Throwable? = null) : NetException(request, message, cause)

class NoCacheException(request: Request, message: String? = null, cause: Throwable? = null) : NetException(request, message, cause)

/** A failure tied to a received [response]. */
open class HttpResponseException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)

class ConvertException(response: Response, message: String? = null, cause: Throwable? = null) : HttpResponseException(response, message, cause)

class RequestParamsException(response: Response, message: String? = null, cause: Throwable? = null) : HttpResponseException(response, message, cause)

class ServerResponseException(response: Response, message: String? = null, cause: Throwable? = null) : HttpResponseException(response, message, cause)

/** The server answered with an error [tag] (its business code). */
class ResponseException(response: Response, message: String? = null, cause: Throwable? = null, val tag: Any? = null) :
    HttpResponseException(response, message, cause)

class URLParseException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
