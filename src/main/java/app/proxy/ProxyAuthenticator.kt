/*
 * Supplies proxy credentials from AppSettings both to OkHttp's authenticator hook and to the
 * java.net Authenticator, but only when the configured proxy kind is not DIRECT.
 */
package app.proxy

import app.apk.AppSettings
import java.net.PasswordAuthentication
import java.net.Proxy
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ProxyAuthenticator(val config: ProxyConfig) : java.net.Authenticator(), okhttp3.Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val settings = AppSettings
        if (settings.proxyKind == Proxy.Type.DIRECT) {
            return null
        }
        // Credentials are added only if the failed request lacked them. A second challenge after
        // sending them returns null, so OkHttp stops instead of retrying endlessly.
        if (response.request.header("Proxy-Authorization") == null) {
            val login = settings.proxyLogin2
            val password = settings.proxyPassword2
            return response.request.newBuilder().header("Proxy-Authorization", Credentials.basic(login, password)).build()
        } else {
            return null
        }
    }

    /**
     * The password is copied into a new char array on each call.
     */
    public override fun getPasswordAuthentication(): PasswordAuthentication? {
        val settings = AppSettings
        if (settings.proxyKind != Proxy.Type.DIRECT) {
            return PasswordAuthentication(settings.proxyLogin2, settings.proxyPassword2.toCharArray())
        }
        return null
    }
}
