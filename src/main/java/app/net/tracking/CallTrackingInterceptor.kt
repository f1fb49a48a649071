/*
 * OkHttp interceptor that wraps request and response bodies with tracked variants and, when the
 * request carries a cache store and an IoMode tag, serves or stores responses through that store.
 * While a call runs it is held as a weak reference in AppGlobals.runningCalls. It is dropped right
 * away when the response has no body or the call fails. Every failure is rethrown as one of the
 * Net library's exception types.
 */
package app.net.tracking

import app.cache.DiskCacheStore
import app.cache.IoMode
import app.core.AppGlobals
import app.download.list.SwitchLambda
import app.download2.ProgressTag
import app.download2.QueueTag
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NetUnknownHostException
import com.drake.net.exception.NoCacheException
import net.evtelin.TrackedRequestBody
import net.evtelin.TrackedResponseBody
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object CallTrackingInterceptor : Interceptor {

    /**
     * A weak reference lets a finished call be garbage-collected even if it is never untracked.
     */
    private fun trackCall(call: Interceptor.Chain) {
        AppGlobals.runningCalls += WeakReference(call.call())
    }

    /**
     * Cleared references met along the way are pruned. The walk stops at the first match, so
     * cleared entries after it stay.
     */
    private fun untrackCall(call: Interceptor.Chain) {
        val iterator = AppGlobals.runningCalls.iterator()
        while (iterator.hasNext()) {
            val ref = iterator.next()
            val item = ref.get()

            if (item == null) {
                iterator.remove()
                continue
            }

            if (item == call.call()) {
                iterator.remove()
                break
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()

        val wrappedBody = req.body?.let {
            TrackedRequestBody(it, req.tag(QueueTag::class.java))
        }

        // A per-request DiskCacheStore tag overrides the global settings.
        val settings = req.tag(DiskCacheStore::class.java) ?: AppGlobals.settings
        val ioMode = req.tag(IoMode::class.java)

        val request = req.newBuilder()
            .apply {
                // OkHttp's own cache is bypassed only when the app store will handle caching, so
                // the two caches never both apply.
                if (settings != null && ioMode != null) {
                    cacheControl(
                        CacheControl.Builder()
                            .noCache()
                            .noStore()
                            .build()
                    )
                }
            }
            .method(req.method, wrappedBody)
            .build()

        // stays null when the failure happened before a response was obtained
        var originResponse: Response? = null
        return try {
            // Tracking starts before any network or cache work so a failure path can always
            // untrack.
            trackCall(chain)
            val response = if (settings == null) {
                chain.proceed(request)
            } else {
                when (ioMode) {
                    IoMode.READ -> {
                        // READ never touches the network; a cache miss fails immediately.
                        settings.readCache(request) ?: throw NoCacheException(request)
                    }

                    // The cache is tried first. On a miss the network response is fetched and
                    // written to the store.
                    IoMode.READ_THEN_REQUEST -> {
                        settings.readCache(request) ?: settings.writeCache(chain.proceed(request))
                    }

                    // The network is tried first. Any exception falls back to the cache, and a
                    // miss then fails with NoCacheException.
                    IoMode.REQUEST_THEN_READ -> {
                        try {
                            settings.writeCache(chain.proceed(request))
                        } catch (ex: Exception) {
                            settings.readCache(request) ?: throw NoCacheException(request)
                        }
                    }

                    IoMode.WRITE -> {
                        settings.writeCache(chain.proceed(request))
                    }

                    else -> chain.proceed(request)
                }
            }
            // The catch-side cleanup uses this to tell whether a response was ever obtained.
            originResponse = response

            val wrappedResponseBody = response.body?.let { responseBody ->
                TrackedResponseBody(
                    responseBody,
                    request.tag(ProgressTag::class.java),
                    SwitchLambda(chain, 7)
                )
            }


            val wrappedResponse = response.newBuilder()
                .body(wrappedResponseBody)
                .build()

            // With no body there is nothing left to read, so the call is untracked here. Otherwise
            // it stays tracked after this method returns.
            if ((wrappedResponse.body) == null) {
                untrackCall(chain)
            }

            return wrappedResponse
        } catch (ex: SocketTimeoutException) {
            NetSocketTimeoutException(request, ex.message, ex)
        } catch (ex: ConnectException) {
            NetConnectException(request, cause = ex)
        } catch (ex: UnknownHostException) {
            NetUnknownHostException(request, ex.message)
        } catch (ex: NetException) {
            ex
        } catch (ex: Throwable) {
            HttpFailureException(request, cause = ex)
        }.also {
            // This runs only on failure, since success returns above. It untracks when no response
            // body was obtained.
            if ((originResponse?.body) == null) {
                untrackCall(chain)
            }
        }.let {
            throw it
        }
    }

}
