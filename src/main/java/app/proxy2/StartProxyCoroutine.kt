/*
 * Starts the proxy engine for a SocksProxyService from a configuration file and reports the
 * outcome. The file is read, handed to v2RayPoint, and the engine loop is run on the IO
 * dispatcher. After a short wait, vpnActive is set, a connected state is broadcast, and a success
 * result carrying the SOCKS port is sent. Any exception instead clears vpnActive, stops a running
 * engine, reports failure and stops the service. StartProxyCoroutine wraps this as a block that
 * the service can launch in a CoroutineScope.
 */
package app.proxy2

import android.content.Intent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import org.example.vpn.SocksProxyService
import proxy.ProxyHost

internal suspend fun SocksProxyService.startProxyCoroutine(configPath: String, socksPort: Int) {
        try {
            val configFile = File(configPath)
            if (!configFile.exists() || !configFile.canRead()) {
                // فایل کانفیگ هنوز وجود ندارد یا قابل خواندن نیست
                sendConnectionResult(false, "Config file not found or unreadable.", null)
                // The method returns before v2RayPoint is touched, so no engine runs for a missing
                // or unreadable file.
                return
            }

            val configContent = configFile.readText()

            // The configuration and domain are set before runLoop, all on the IO dispatcher.
            withContext(Dispatchers.IO){
                v2RayPoint.setConfigureFileContent(configContent)
                v2RayPoint.setDomainName("www.baidu.com:443")
                v2RayPoint.runLoop(false) // از کتابخانه Libv2ray شروع به کار کنید
            }
            // Connected is reported two seconds after runLoop returns, not in response to any
            // signal from v2RayPoint.
            delay(2000)

            vpnActive = true
            // اطلاع‌رسانی وضعیت اتصال به فرانت‌اند
            sendBroadcast(Intent("leap_vpn.state_changed").apply {
                putExtra("state", "connected")
            })
            sendConnectionResult(true, null, socksPort)

        } catch (e: Exception) {
            // Failure handling sets vpnActive false before it stops the engine and reports the
            // failure. A null exception message is reported as "Failed to start proxy".
            vpnActive = false
            // متوقف کردن Xray در صورت بروز خطا
            if (v2RayPoint.isRunning) {
                try {
                    v2RayPoint.stopLoop()
                } catch (ignored: Exception) {
                }
            }
            sendConnectionResult(false, e.message ?: "Failed to start proxy", null)
            // stopSelf runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                stopSelf()
            }
        }
    }

// The start-up as the block the service launches on its IO scope.
class StartProxyCoroutine(val configPath: String, val host: ProxyHost, val socksPort: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * The cast requires host to be a SocksProxyService; any other ProxyHost causes a
     * ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope) = (host as SocksProxyService).startProxyCoroutine(configPath, socksPort)
}
