// Stand-in for AppUpdate's download service (com.azhon.appupdate.service): shows the APK download's
// start, progress, end, cancel and failure in a notification and stops when the download is over.
package com.azhon.appupdate.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.io.File

/**
 * This stub has no onStartCommand, so starting it downloads nothing, unlike AppUpdate's service,
 * which fetches the APK once started; only direct calls post notifications.
 */
class DownloadService : Service() {
    private val notifications get() = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    override fun onBind(intent: Intent?): IBinder? = null

    private fun notify(text: String, max: Int = 0, progress: Int = 0, ongoing: Boolean = false) {
        notifications.createNotificationChannel(NotificationChannel("appUpdate", "App update", NotificationManager.IMPORTANCE_LOW))
        val n = Notification.Builder(this, "appUpdate").setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(applicationInfo.loadLabel(packageManager)).setContentText(text)
            .setProgress(max, progress, ongoing && max <= 0).setOngoing(ongoing).build()
        notifications.notify(1011, n)
    }

    fun start() = notify("Downloading", ongoing = true)

    fun a(max: Int, progress: Int) = notify("Downloading", max, progress, true)

    fun b(file: File) {
        notify("Downloaded ${file.name}")
        stopSelf()
    }

    fun cancel() {
        notifications.cancel(1011)
        stopSelf()
    }

    fun c(cause: Throwable) {
        notify("Download failed: ${cause.message}")
        stopSelf()
    }
}
