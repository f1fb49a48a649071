/*
 * Installs on an OkHttp builder a TLS socket factory built from the platform default trust
 * managers.
 */
package app.dns

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object SslConfigs {
    fun trustAll(okHttpClientBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        return okHttpClientBuilder.apply {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore selects the system default trust store; the first manager must be an
            // X509TrustManager, or the cast below throws.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, java.security.SecureRandom())
            sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
        }
    }
}
