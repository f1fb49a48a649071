package http

/** Request settings that an [HttpService] component is built around. */
class HttpRequest

/** A service component over its [request] settings (see app.util.AppHelper.createComponent). */
class HttpService(val request: HttpRequest)
