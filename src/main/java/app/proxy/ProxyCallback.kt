package app.proxy

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Run by the WebView when a proxy override is set or cleared: resumes the waiting coroutine.
class ProxyCallback(val continuation: Continuation<Unit>, val kind: Int) : Runnable {
    override fun run() = continuation.resume(Unit)
}
