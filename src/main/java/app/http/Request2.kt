package app.http

import java.util.concurrent.TimeUnit
import kotlin.Pair

/**
 * HTTP 请求
 */
data class Request2(
    val url: String,
    val method: Method2 = Method2.GET,
    val headers: Headers2? = Headers2(),
    val connectTimeout: Pair<Long, TimeUnit>? = null,
    val readTimeout: Pair<Long, TimeUnit>? = null,
    val body: RequestBody2? = null,
    val redirect: RedirectPolicy = RedirectPolicy.FOLLOW,
    val cookiePolicy: CookiePolicy = CookiePolicy.INCLUDE,
    val useCaches: Boolean = true
)
