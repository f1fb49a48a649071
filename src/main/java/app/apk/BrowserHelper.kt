/*
 * Holds shared browser helpers: a config result kept in companion fields, a VPN start routine, and
 * file helpers for offline pages and Downloads. startVpn clears the manual proxy settings first,
 * then resets the shared SerialRegistry, attaches a PortResultCallback to it, registers a
 * ConnectionReceiver for the result broadcast and only then launches the VPN. If a setup step
 * fails, the callback gets false and an error message. saveToDownloads and resolveFilePath both
 * branch on SDK level, using the media store on newer releases and the public Downloads folder or
 * the unchanged name otherwise.
 */
package app.apk

import android.util.Log
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.adapter.StringUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import app.browser.ApiCompat
import app.browser2.ConnectionReceiver
import app.download4.DownloadBaseActivity
import app.error.JsonMapWriter
import androidx.webkit.WebViewFeature
import app.vpn.VpnLauncher
import app.registry.SerialRegistry
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BrowserHelper {
  // Receives the outcome of the API line discovery (app.dns.LineManager.fetchConfig).
  fun notifyConfig(content: String, needPay: Boolean) {
    // The values go into companion fields, so every instance and every static caller reads the
    // same latest result.
    siteContent = content
    payRequired = needPay
  }

  fun showMessage(message: String) {
    Log.w("BrowserHelper", message)
  }

companion object {
  val instance by lazy { BrowserHelper() }
  var siteContent = ""
  /**
   * Stays true until notifyConfig reports otherwise.
   */
  var payRequired = true


  @JvmStatic
  fun startVpn(
    vpnKeyName: String,
    isOpenPrivacyHome: Boolean,
    callback: (Any?) -> Unit
  ) {
    // The manual proxy is cleared before the feature check, so it is reset even when the function
    // returns early below.
    AppSettings.proxyType = 0
    AppSettings.saveProxyType = 0
    AppSettings.proxyAddress = ""
    AppSettings.proxyPort = 0

    AppSettings.userWebViewIsSupportProxy = WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")
    // Without WebView proxy override support no connection is tried: the VPN is marked closed and
    // callback receives null.
    if (!AppSettings.userWebViewIsSupportProxy) {
      // 不支持代理覆盖
      AppSettings.isVPNOpen = false
      callback(null)
      return
    }

    // This start timestamp is captured before any setup and handed to the result callback.
    val currentTime = System.currentTimeMillis()

    // 获取区域名称
    val country = vpnKeyName.takeIf { it.isNotEmpty() }
      ?: AndroidApplication.instance
        .getString(2131886333)

    val manager = VpnLauncher.manager


    val resultCallback = PortResultCallback(country, currentTime, isOpenPrivacyHome, callback)

    // A failed registration is retried once; if it still fails, the callback reports false and the
    // registry is left untouched.
    if (!manager.receiverRegistered) {
      manager.registerReceiver()
      if (!manager.receiverRegistered) {
        resultCallback(false, "Failed to register receiver, cannot start connection.")
        return
      }
    }

    val connection: SerialRegistry = manager.connection
    // The registry owner supplies the Context used for preferences, broadcast registration and the
    // launch.
    val context = connection.owner as Context
    // The registry is reset first, then tasks is set to this call's callback, which the catch
    // block below reads back.
    connection.release()
    connection.tasks = resultCallback

    try {
      val prefs = context.getSharedPreferences("VpnPrefs", Context.MODE_PRIVATE)
      val edit = prefs.edit()
      // apply writes the region asynchronously without blocking this call.
      edit.putString("SELECTED_REGION", country)
      edit.apply()

      // The receiver is registered before launch, so a result broadcast sent during the launch is
      // not missed.
      connection.extra = ConnectionReceiver(connection, 1)
      val intentFilter = IntentFilter("org.example.vpn.ACTION_VPN_CONNECTION_RESULT")
      LocalBroadcaster.getInstance(context).registerReceiver(connection.extra as ConnectionReceiver, intentFilter)

      VpnLauncher.launch(context)

    } catch (e: Exception) {
      // Any setup failure becomes a JSON error with code -1, is passed as false to the stored
      // callback, and the registry is released.
      val error = JsonMapWriter().apply {
        put("code", -1)
        put("msg", "Error initiating VPN start: " + e.message)
      }.toString()

      (connection.tasks as PortResultCallback?)?.invoke(false, error)
      connection.release()
    }
  }


  @JvmStatic
  fun resolveOfflinePagePath(context: BrowserActivity, fileName: String): String {
    // The directory path ends in a separator and is passed together with fileName to
    // StringUtils.concat.
    val path = context.filesDir.absolutePath + File.separator + "OFFLINE_PAGE_PATH" + File.separator
    val dir = File(path)
    // On a directory failure the sentinel "SAVE_PAGE_ERROR" comes back in place of a path, so
    // callers must check for it.
    if (!dir.exists() && !dir.mkdirs()) {
      return "SAVE_PAGE_ERROR"
    }
    return StringUtils.concat(path, fileName)
  }

  @JvmStatic
  @Throws(IOException::class)
  fun saveToDownloads(context: DownloadBaseActivity, content: FileInputStream, filename: String): Uri {
    // On SDK 30 and up a media store row with only a display name is inserted; uri!! throws if the
    // insert returns null, and content is copied through a 16 KiB buffer and closed.
    if (Build.VERSION.SDK_INT >= 30) {
      val resolver = context.applicationContext.contentResolver
      val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
      }

      val uri = resolver.insert(ApiCompat.downloadsContentUri(), values)
      resolver.openOutputStream(uri!!).use { out ->
        BufferedOutputStream(out, 16384).use { writer ->
          content.use { it.copyTo(writer) }
        }
      }
      return uri
    } else {
      val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
      var outFile = File(downloadsDir, StringUtils.concat("", filename))
      var baseName = outFile.nameWithoutExtension
      var extension = outFile.extension
      var index = 1
      // Names are made unique by counting up: if "report.pdf" exists, "report (1).pdf" is tried
      // next, then "report (2).pdf".
      while (outFile.exists()) {
        val newName = "$baseName ($index).$extension"
        outFile = File(downloadsDir, newName)
        index++
      }

      // Creates the Downloads folder if it is missing, before the stream opens.
      outFile.parentFile?.mkdirs()

      BufferedOutputStream(FileOutputStream(outFile), 16384).use { writer ->
        content.use { it.copyTo(writer) }
      }

      val contentUri = Uri.fromFile(outFile)
      // A media scan is requested for the new file so it appears in other apps.
      context.sendBroadcast(Intent().apply {
        action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
        data = contentUri
      })

      // The FileProvider URI is returned, not the file URI used for the scan; its authority must
      // match the provider declared in the manifest.
      val shareUri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        outFile
      )

      return shareUri
    }
  }

  /**
   * Learns the name the media store would assign: it inserts a temporary row, reads back
   * DISPLAY_NAME and passes the row to DeleteUriSuspend. Below SDK 29, or when the insert returns
   * null, url is returned unchanged, as it also is when the query yields nothing.
   */
  suspend fun resolveFilePath(activity: BrowserActivity, url: String): String {
    // A Downloads entry named url shows the name the media store gives it (e.g. "a (1).mhtml").
    val uri = withContext(Dispatchers.IO) {
      if (Build.VERSION.SDK_INT < 29) null else activity.contentResolver.insert(ApiCompat.downloadsContentUri(),
        ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, url) })
    } ?: return url

    val realPath = withContext(Dispatchers.IO) {
      activity.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    withContext(Dispatchers.IO) { DeleteUriSuspend(activity, uri).delete() }

    return realPath ?: url
  }
}
}
