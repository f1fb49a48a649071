/*
 * Handles a configuration-result broadcast. It writes the received configuration text to
 * config.json in the app's files directory, then starts SocksProxyService with the file path and
 * the reported SOCKS port. Only the action org.example.vpn.CONFIG_RESULT is handled. A false
 * config_status, missing configuration data, or a failed write ends handling without starting the
 * service.
 */
package app.proxy2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File
import java.io.IOException
import org.example.vpn.SocksProxyService

class ConfigResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        val action = intent.action



        if (action == "org.example.vpn.CONFIG_RESULT") {

            val success = intent.getBooleanExtra("config_status", false)

            if (success) {
                val configData = intent.getStringExtra("config_data")
                // The value 27777 is used only when the broadcast carries no actual_socks_port
                // extra.
                val actualSocksPort = intent.getIntExtra("actual_socks_port", 27777) // SOCKS port reported by the sender

                if (configData == null) {
                    return
                }

                // 1. Write config to file
                if(!context.filesDir.exists()) context.filesDir.mkdirs()
                // An IOException from the write leaves configFile null, and the service is then
                // not started.
                val configFile: File? = try {
                    File(context.filesDir, "config.json").apply { writeText(configData) }
                } catch (e: IOException) {
                    null
                }

                if (configFile != null) {

                    // 2. Start the proxy service.
                    val serviceIntent = Intent(context, SocksProxyService::class.java).apply {
                        this.action = "start_proxy"
                        putExtra("config_path", configFile.absolutePath)
                        putExtra("target_socks_port", actualSocksPort)
                    }

                    try {
                        // From API 26 the service is started through startForegroundService; older
                        // versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(serviceIntent)
                        } else {
                            context.startService(serviceIntent)
                        }
                    } catch (e: Exception) {
                    }
                }
            } else {
                val errorMessage = intent.getStringExtra("error_message")
            }
        }
    }
}
