/*
 * Foreground service that runs a V2Ray-based SOCKS proxy and reports its state through broadcasts.
 * onCreate copies bundled assets into a directory from ContextHolder and creates the notification
 * channel. onStartCommand first enters the foreground, then branches on the intent action. Start
 * launches StartProxyCoroutine on the IO scope, stop ends the library loop and the service, and
 * status broadcasts the current state. vpnActive is the flag these paths share. onDestroy stops
 * the loop, cancels the scope's job and clears ContextHolder.
 */
package org.example.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import proxy.ProxyHost
import app.proxy2.StartProxyCoroutine
import app.search.SearchPluginParser
import util.ContextHolder
import config.NetConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import libv2ray.Libv2ray
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import com.telrilix.securebrowser.R

class SocksProxyService : Service(), ProxyHost {
    companion object{
        var contextRef: SoftReference<Service?>?=null
    }

    override fun onBind(intent: Intent?): IBinder? = null
    var vpnActive = false

    /**
     * Parent job for serviceScope, so cancelling it in onDestroy cancels every coroutine launched
     * there.
     */
    val serviceJob = Job()
    val serviceScope = CoroutineScope(Dispatchers.IO + serviceJob)

    // Initialize V2RayPoint and its callback handler
    val v2RayPoint = Libv2ray.newV2RayPoint(
        SearchPluginParser(),
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 // true for API 25+
    )

    override fun onCreate() {
        super.onCreate()
        ContextHolder.store(SoftReference(this))
        // Copy every asset whose name contains a dot into the app's asset directory
        val assets= assets
        // Lists the top-level asset names; a null result skips copying entirely.
        assets.list("")?.let{names->
            val dir= File(ContextHolder.dirPath(this))
            if (dir.exists().not()){ dir.mkdirs() }
            names.forEach{name->
                if (name.contains(".")){
                    val newFile=assets.open(name)
                    val exFile= File(dir,name)
                    val out= FileOutputStream(exFile)
                    // Copies in 1024-byte chunks until read returns -1. FileOutputStream
                    // truncates, so an existing copy is overwritten on each create.
                    val buffer= ByteArray(1024)
                    var len: Int
                    while ((newFile.read(buffer).also{len=it}) != -1){
                        out.write(buffer,0,len)
                    }
                    newFile.close();out.flush();out.close()
                }
            }
        }
        // Notification channels exist only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel = NetConfig.createChannel()
            NetConfig.applyChannelSettings(channel)
            val manager= getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        if (v2RayPoint.isRunning) {
            try {
                v2RayPoint.stopLoop()
            } catch (e: Exception) {

            }
        }
        vpnActive = false
        serviceJob.cancel()
        ContextHolder.store(null)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification: Notification= NotificationCompat.Builder(this@SocksProxyService, "SocksProxyChannel")
            .setContentTitle("服务运行中")
            .setContentText("连接服务")
            .setSmallIcon(R.drawable.ic_upload)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .build()
        // Runs before the action branch, so every command, stop and status included, puts the
        // service in the foreground with notification id 1.
        startForeground(1, notification)
        when (intent?.action) {
            "start_proxy" -> {
                val cfgPath = intent.getStringExtra("config_path")
                // Falls back to port 10808 when the extra is absent.
                val socksPort = intent.getIntExtra("target_socks_port", 10808)
                // A start request is ignored while vpnActive is already true. A missing config
                // path is reported as a failed connection.
                if (!vpnActive) {
                    if (cfgPath != null) {
                        // Run the proxy start-up on the IO scope
                        serviceScope.launch(block = StartProxyCoroutine(cfgPath, this@SocksProxyService, socksPort))
                    } else {
                        // Error case
                        sendConnectionResult(false, "Configuration path is null.", null)
                    }
                }
            }

            "signal_stop_leap" -> {
                val wasActive = vpnActive
                val isLibActuallyRunning = v2RayPoint.isRunning // Check library status

                // Stopping proceeds if either the flag or the library reports running, which
                // covers a library loop left running while the flag is false.
                if (wasActive || isLibActuallyRunning) {
                    val wasCurrentlyActive = vpnActive
                    if (v2RayPoint.isRunning) {
                        try {
                            v2RayPoint.stopLoop()
                        } catch (e: Exception) {
                        }
                    }
                    vpnActive = false

                    // Send state change broadcast
                    sendBroadcast(Intent("leap_vpn.state_changed").putExtra("state", "disconnected"))
                    // The failure result is sent only if the flag was set. A loop running only in
                    // the library produces just the state broadcast.
                    if (wasCurrentlyActive) {
                        sendConnectionResult(false, "SOCKS proxy stopped.", null)
                    }
                }
                // The service stops itself whether or not anything was running.
                stopSelf()
            }

            "check_status" -> {
                sendBroadcast(
                    Intent("leap_vpn.state_changed").putExtra(
                        "state",
                        if (vpnActive) "connected" else "disconnected"
                    )
                )
            }
        }
        // Once killed, the service is not recreated until a new start command arrives.
        return START_NOT_STICKY
    }

    /**
     * Builds the connection-result intent and sends it through LocalBroadcastManager. The port is
     * added only for a success with a non-null port, so (false, msg, 10808) carries no port extra,
     * and a null message adds no message extra.
     */
    fun sendConnectionResult(success: Boolean, message: String?, port: Int?) {
        val intent = Intent("org.example.vpn.ACTION_VPN_CONNECTION_RESULT")
        intent.putExtra("EXTRA_VPN_SUCCESS", success)
        message?.let { intent.putExtra("EXTRA_VPN_MESSAGE", it) }
        if (port != null && success) {
            intent.putExtra("EXTRA_VPN_PORT", port)
        }
        // Use LocalBroadcastManager for intra-app communication
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }
}
