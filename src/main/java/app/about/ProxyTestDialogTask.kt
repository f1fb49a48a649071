/*
 * Tests the configured proxy by sending one plain HTTP request through it while a loading dialog
 * is shown. An OkHttp client is built on the IO dispatcher from the stored type, address and port.
 * It gets a proxy authenticator only when both the login and the password are set. Success, or any
 * failure other than cancellation, is reported through ProxySettingsFragment.showTestResult, and
 * the dialog is dismissed in every case.
 */
package app.about

import app.apk.AppSettings
import app.dialog.LoadingDialog
import app.proxy.ProxyAuthenticator
import app.proxy.ProxyConfig
import app.download.bridge.CallCancelHandler
import app.wrapper.Adapter
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ProxyTestDialogTask(
    private val fragment: ProxySettingsFragment
){
    suspend fun run(){
        val loadingDialog = LoadingDialog(fragment.requireContext())
        loadingDialog.show()

        try {
            withContext(Dispatchers.IO) {
                val proxyType = AppSettings.proxyKind

                val okHttpClient: OkHttpClient

                // An empty login or an empty password on its own is enough to skip authentication.
                okHttpClient = if (AppSettings.proxyLogin2.isEmpty()
                    || AppSettings.proxyPassword2.isEmpty()
                ) {
                    // A port outside 0 to 65535 makes InetSocketAddress throw, and the catch below
                    // reports that as a failed test.
                    OkHttpClient.Builder().proxy(
                        Proxy(
                            proxyType, InetSocketAddress(
                                AppSettings.proxyAddress2,
                                AppSettings.proxyPort2
                            )
                        )
                    ).build()
                } else
                    OkHttpClient.Builder().proxy(
                        Proxy(
                            proxyType, InetSocketAddress(
                                AppSettings.proxyAddress2,
                                AppSettings.proxyPort2
                            )
                        )
                    ).proxyAuthenticator(
                        ProxyAuthenticator(ProxyConfig())
                    )
                        .build()

                val call = okHttpClient.newCall(
                    Request.Builder().url("http://neverssl.com").build()
                )

                // Waits for the enqueued call; cancelling the coroutine cancels the call
                val response = suspendCancellableCoroutine<Response> { continuation ->
                    continuation.invokeOnCancellation(CallCancelHandler(call, 2))
                    call.enqueue(Adapter(continuation, 11))
                }

                // Any non-2xx status is turned into an exception carrying the status message, and
                // use closes the response in both cases.
                response.use { response ->
                    if (!response.isSuccessful) {
                        throw IllegalStateException(response.message.toString())
                    }
                }
            }

            ProxySettingsFragment.showTestResult(fragment, null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            ProxySettingsFragment.showTestResult(fragment, e)
        } finally {
            loadingDialog.dismiss()
        }

    }
}
