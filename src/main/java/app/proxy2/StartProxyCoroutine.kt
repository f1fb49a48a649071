package app.proxy2

import android.content.Intent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.example.vpn.SocksProxyService

internal suspend fun SocksProxyService.startProxyCoroutine(configPath: String, socksPort: Int) {
        try {
            val configFile = File(configPath)
            if (!configFile.exists() || !configFile.canRead()) {
                // فایل کانفیگ هنوز وجود ندارد یا قابل خواندن نیست
                sendConnectionResult(false, "Config file not found or unreadable.")
                return
            }

            val configContent = configFile.readText()

            withContext(Dispatchers.IO){
                v2RayPoint.setConfigureFileContent(configContent)
                v2RayPoint.setDomainName("www.baidu.com:443")
                v2RayPoint.runLoop(false) // از کتابخانه Libv2ray شروع به کار کنید
            }
            delay(2000)

            isVpnActive = true
            // اطلاع‌رسانی وضعیت اتصال به فرانت‌اند
            sendBroadcast(Intent("leap_vpn.state_changed").apply {
                putExtra("state", "connected")
            })
            sendConnectionResult(true, socksPort = socksPort)

        } catch (e: Exception) {
            isVpnActive = false
            // متوقف کردن Xray در صورت بروز خطا
            if (v2RayPoint.isRunning) {
                try {
                    v2RayPoint.stopLoop()
                } catch (ignored: Exception) {
                }
            }
            sendConnectionResult(false, e.message ?: "Failed to start proxy")
            withContext(Dispatchers.Main) {
                stopSelf()
            }
        }
    }
