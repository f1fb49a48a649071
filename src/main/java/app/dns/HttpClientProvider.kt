package app.dns

import app.global.AppGlobals
import app.hash.TextHash
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.io.File
import java.net.Proxy

/**
 * Holds the process-wide OkHttp client and builds it. Application interceptors run in the order
 * added: host failover first, then device headers. Network interceptors run after them: signing,
 * response headers, then tracing. Because of this order, the signature covers the final host and
 * the headers DeviceHeaderInterceptor adds. signParams separately produces an MD5 signature over a
 * parameter map.
 */
object HttpClientProvider {

    @Volatile
    @JvmField
    var client: OkHttpClient? = null

    fun signParams(paramsMap: Map<*, *>): String {
        // Entries whose value is "" are dropped. The "k=v" strings are sorted, joined with "&",
        // suffixed with the key and hashed with MD5. For example, {b=2, a=1, c=""} becomes
        // "a=1&b=2&key=" plus the sign key.
        val params = paramsMap.filter { it.value != "" }
        val plainText =
            params.entries.map { "${it.key}=${it.value}" }.sorted().joinToString("&") +
                    "&key=" + AppGlobals.signKey
        return TextHash.of(plainText).digest("MD5").hex()
    }

    fun createClient(): OkHttpClient {
        val builder = ClientConfigurer.apply(
            OkHttpClient.Builder()
                .dns(CustomDns())
                .dns(DohConfig.dns ?: Dns.SYSTEM)
                .cache(Cache(File(AppGlobals.application().cacheDir, ""), 104857600L))
                .addInterceptor(HostFailoverInterceptor())
        )

        // 不走VPN代理
        builder.proxy(Proxy.NO_PROXY)
        builder.addInterceptor(DeviceHeaderInterceptor())

        // The names listed here select which request headers, already set by the application
        // interceptors, are included in the signature.
        builder.addNetworkInterceptor(
            SignInterceptor(
                arrayOf(
                    "appId",
                    "channelId",
                    "",
                    "",
                    "",
                    "userId",
                    "userCreatedAt"
                )
            )
        )

        builder.addNetworkInterceptor(ResponseHeaderInterceptor())

        builder.addNetworkInterceptor(TracingInterceptor())
        return builder.build()
    }
}
