package app.http

// Request method, body, redirect and cookie policies of a Request2.
enum class Method2 { GET, HEAD, POST, PUT, DELETE }

class RequestBody2(val contentType: String?, val data: ByteArray)

enum class RedirectPolicy { FOLLOW, MANUAL }

enum class CookiePolicy { INCLUDE, OMIT }

// Runs a Request2 and gives its Response2; headers are added to every request that doesn't set them.
abstract class NetworkEngine {
    val headers = Headers2()

    abstract fun execute2(request: Request2): Response2
}
