/*
 * Launches a coroutine in the activity's lifecycle scope that gathers device details and packs
 * them into a 16-byte identifier. It then starts a report request and, when a crash log is stored,
 * a crash-log upload, both on the IO dispatcher. While those run, it picks the splash entry and
 * calls splashi. After that it awaits both replies. The identifier holds two longs: one from the
 * Android ID, and a DRM or serial hash XORed with a hash of hardware facts written into a shared
 * byte buffer. The replies are only printed, except that a crash-log reply with code 1000 clears
 * the stored log.
 */
package app.browser.ui

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaDrm
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.browser.NavRequestAction
import app.browser.ValueProvider
import com.hjq.gson.factory.GsonFactory
import com.telrilix.securebrowser.base.utils.ScreenUtils
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.telrilix.securebrowser.model.ipa.BaseResponesBean
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import common.ChunkState
import app.http.DeferredWrapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.apk.AppSettings
import app.apk.CrashLogStore
import app.apk.ListTypeToken
import util.HashUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.net.NetworkInterface
import java.nio.ByteBuffer
import java.util.Locale
import java.util.UUID

/**
 * Outside the two async blocks, everything here runs on lifecycleScope's main dispatcher.
 * start_time is passed to both request builders.
 */
fun FirebaseDeployActivity.splashInit(start_time: Long) = lifecycleScope.launch {
    var device_key = Build.BRAND + "_" + Build.MODEL + "_" + Build.SUPPORTED_ABIS[0]
    //随机ID
    var androidDevicesId = AppSettings.androidDevicesId
    // A new uppercase UUID is made and saved only when the stored value is empty, so later calls
    // reuse the saved one.
    if (androidDevicesId == "") {
        androidDevicesId = UUID.randomUUID().toString().uppercase(Locale.getDefault())
        AppSettings.androidDevicesId = androidDevicesId
    }
    val device_ver = "Android_" + Build.VERSION.RELEASE


    val ss = Resources.getSystem()
    val density = ss.displayMetrics.densityDpi
    var dpi_classs = ""
    val displayWidth = ScreenUtils.getScreenWidth(this@splashInit)
    val displayHeight = ScreenUtils.getScreenHeight(this@splashInit)
    // The density picks the first bucket whose upper bound it does not exceed. For example, 420
    // gives 420_xxhdpi, so device_dpi reads "DPI: 420_xxhdpi W:1080 H:2340".
    dpi_classs = (density.toString() + "_" +
            if (density <= 160) "mdpi" else if (density <= 240) "hdpi" else if (density <= 320) "xhdpi" else if (density <= 480) "xxhdpi" else "xxxhdpi")
    val device_dpi = "DPI: $dpi_classs" + " W:$displayWidth H:$displayHeight"

    // putLong writes big-endian by default: the Android-ID long fills bytes 0 to 7 and the
    // combined hash fills bytes 8 to 15, so the write order fixes the layout.
    val idbase = ByteBuffer.allocate(16)

    val androidId: String = try {
        val id = Settings.Secure.getString(contentResolver, "android_id")
        // An empty ID, or any of the three listed fixed values, counts as no ID.
        if (TextUtils.isEmpty(id) || id == "9774d56d682e549c" || id == "0000000000000000" || id == "0123456789abcdef") {
            ""
        } else {
            id
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
    var devDeviceId: Long? = null
    // Only a 16-character ID is parsed as hex. A parse failure leaves null, which sends the ID to
    // the byte hash below.
    if (androidId.length == 16) {
        try {
            devDeviceId = fromHexString(androidId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // With no hex value, an empty ID gives 0 and any other ID is hashed from its bytes.
    if (devDeviceId == null) {
        devDeviceId = if (androidId.isEmpty()) {
            0L
        } else {
            val androidIdBin = androidId.toByteArray()
            HashUtils.hash(androidIdBin.size, androidIdBin)
        }
    }
    idbase.putLong(devDeviceId)

    val chunk = ChunkState(5)

    // The buffer is 1024 bytes. Every fact below is written through chunk into this one buffer,
    // and its order decides the hash taken further down.
    val buf = ByteBuffer.allocate(Math.max(1024, 16))
    chunk.mBuf = buf
    chunk.add(Build.MODEL)
    chunk.end()
    var freq = 0
    try {
        val path = File("/sys/devices/system/cpu/")
        // This counts the sysfs entries accepted by cpuFilter. If there are none, or an exception
        // occurs, the runtime processor count is used, so freq holds a count.
        val files = path.listFiles(HashUtils.cpuFilter)

        if (files != null && files.isNotEmpty()) {
            freq = files.size
        } else {
            freq = Runtime.getRuntime().availableProcessors()
        }
    } catch (e: java.lang.Exception) {
        e.message
        freq = Runtime.getRuntime().availableProcessors()
    }

    chunk.reset(4)
    chunk.mBuf.putInt(freq)
    chunk.end()
    var memSize = 0L
    val activityManager = this@splashInit
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    if (activityManager != null) {
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val dLen: Long = memoryInfo.totalMem
        // The value is rounded up to whole GiB: shr 30 drops the low 30 bits, and if any of them
        // are set one is added. For example, 5.6 GiB gives 5 + 1 = 6.
        val i2: Long = dLen shr 30 // GiB
        memSize = i2 + if (dLen and 1073741823 == 0L) 0 else 1
    } else {
        try {
            // This fallback treats the digits on the first line of /proc/meminfo as kB. If
            // MemTotal: is missing, substring throws and memSize stays 0.
            val textFile = BufferedReader(FileReader("/proc/meminfo"), 2048)
            val memSizeLine = textFile.readLine()

            var targetString: String = memSizeLine.substring(memSizeLine.indexOf("MemTotal:"))
            textFile.close()
            targetString = targetString.replace("\\D+".toRegex(), "")

            val memSizeKB = targetString.toInt()
            val dLen: Long = memSizeKB * 1024L
            val i2: Long = dLen shr 30 // GiB
            memSize = i2 + if (dLen and 1073741823 == 0L) 0 else 1

        } catch (e: java.lang.Exception) {
            e.message
            memSize = 0
        }

    }
    chunk.reset(4)
    chunk.mBuf.putInt(memSize.toInt())
    chunk.end()

    // total storage rounded up to a power of two GiB
    var storageSize = 1073741824L
    val extSize = StatFs(Environment.getDataDirectory().path).totalBytes
    // Doubling starts at 1 GiB. A 100 GiB partition steps through 2, 4 and so on up to 128, so 128
    // is written; anything at or below 1 GiB writes 1.
    while (extSize > storageSize) {
        storageSize = storageSize shl 1
    }
    chunk.reset(4)
    chunk.mBuf.putInt((storageSize shr 30).toInt())
    chunk.end()

    val wm = this@splashInit.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    //获取屏幕信息
    val dm: DisplayMetrics =
        if (wm != null) {
            // Real metrics include the system bars. The resource metrics are used only when no
            // WindowManager is returned.
            DisplayMetrics().also {
                wm.defaultDisplay.getRealMetrics(it)
            }
        } else {
            this@splashInit.resources.displayMetrics
        }
    // xdpi and ydpi are floats, so the text carries their decimal form.
    chunk.add(dm.widthPixels.toString() + "x" + dm.heightPixels + " " + dm.xdpi + "x" + dm.ydpi)

    try {
        val sensorManager: SensorManager? =
            this@splashInit.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val allSensors: List<Sensor>? = sensorManager?.getSensorList(Sensor.TYPE_ALL)
        // Each sensor writes its name, vendor, type and resolution in turn. An exception stops the
        // loop but keeps whatever was already written.
        allSensors?.forEach { sensor ->
            chunk.add(sensor.name)
            chunk.end()
            chunk.add(sensor.vendor)
            chunk.end()
            chunk.reset(4)
            chunk.mBuf.putInt(sensor.type)
            chunk.end()
            chunk.reset(4)
            chunk.mBuf.putFloat(sensor.resolution)
            chunk.end()
        }
    } catch (e: Exception) {
        e.message
    }

    var interfaces: String
    try {
        val en = NetworkInterface.getNetworkInterfaces()
        if (en != null) {
            // Names are joined with a trailing comma each, for example "wlan0,lo,". The string is
            // empty when there are no interfaces or an error occurs.
            val sb = StringBuilder(1024)
            while (en.hasMoreElements()) {
                sb.append(en.nextElement().name)
                sb.append(',')
            }
            interfaces = sb.toString()
        } else {
            interfaces = ""
        }
    } catch (e: Exception) {
        e.message
        interfaces = ""
    }

    chunk.add(interfaces)
    val interfaceByte = chunk.mBuf.array()
    // Only the first position() bytes of the backing array are hashed, so the unused tail of the
    // 1024 bytes is left out.
    val interfaceHash: Long = HashUtils.hash(chunk.mBuf.position(), interfaceByte)

    var drmHash: Long = 0
    var mediaDrm: MediaDrm? = null
    try {
        // Widevine DRM scheme
        mediaDrm = MediaDrm(UUID(-1301668207276963122L, -6645017420763422227L))
        // The DRM ID is hashed. On failure, the fallback uses Build.SERIAL only below API level O;
        // from O onward drmHash is 0.
        val wIdBytes = mediaDrm.getPropertyByteArray("deviceUniqueId")
        drmHash = HashUtils.hash(wIdBytes.size, wIdBytes)
    } catch (e: Exception) {
        e.printStackTrace()
        // On failure, release is called and the field nulled, so the finally block does nothing
        // more. On success, finally releases it once.
        mediaDrm?.release()
        mediaDrm = null
        var serial = Build.SERIAL

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            drmHash = 0
        } else {
            if (TextUtils.isEmpty(serial) || serial.equals(Build.UNKNOWN)) {
                serial = ""
            }
            drmHash = if (serial.isNotEmpty()) {
                val wIdBytes = serial.toByteArray()
                HashUtils.hash(wIdBytes.size, wIdBytes)
            } else {
                0
            }
        }
    } finally {
        mediaDrm?.release()
    }

    // When drmHash is 0, the second long equals interfaceHash.
    drmHash = drmHash xor interfaceHash

    idbase.putLong(drmHash)

    // URL-safe encoding with no wrap and no padding turns the 16 bytes into 22 characters that fit
    // a query string as they are.
    val easNonce = Base64.encodeToString(idbase.array(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    val APP_VER_CODE = 10003

    // device= carries device_key, while the device_key= slot carries easNonce.
    val neturl = String.format(
        "/log/v1/app.js?device=%1\$s&device_id=%2\$s&device_ver=%3\$s&device_dpi=%4\$s&device_key=%5\$s&ver=%6\$s",
        device_key,
        androidDevicesId,
        device_ver,
        device_dpi,
        easNonce,
        APP_VER_CODE
    )
    val splashscheck = SignParamsLambda(0, neturl, start_time)
    // A fresh SupervisorJob becomes each async's parent, so these requests are not children of
    // this coroutine. Their failure does not cancel it, and await rethrows into the catch blocks
    // below.
    val responseCheck: Deferred<String?> = DeferredWrapper(
        async(Dispatchers.IO + SupervisorJob()) { SignedPostCall(neturl, splashscheck).execute(this) }
    )

    val responseErrorlog: Deferred<String?> = if (CrashLogStore.crashLog.isNotEmpty()) {
        val paramsselogs = NavRequestAction(3, start_time)
        DeferredWrapper(
            async(Dispatchers.IO + SupervisorJob()) { ErrorLogPost(paramsselogs).execute(this) }
        )
    } else {
        // With no stored crash log, a deferred yielding null keeps the await below uniform.
        lifecycleScope.async { null }
    }

    var imageObj: AppConfigBean.ScreenData? = null
    if (AppSettings.splashEnable) {
        val dataStr = AppSettings.splashList
        var childs: List<AppConfigBean.ScreenData>? = null
        if (dataStr != "") childs = GsonFactory.getSingletonGson().fromJson(
            dataStr,
            ListTypeToken(AppConfigBean.ScreenData::class.java),
        )
        if (childs != null) {
            val index = AppSettings.splashIndex
            // A negative or too-large splashIndex calls ValueProvider(28) and then takes the first
            // entry, or null if the list is empty.
            imageObj = if (index < 0 || index >= childs.size) {
                ValueProvider(28).invoke()
                childs.firstOrNull()
            } else {
                childs[index]
            }
            imageObj?.isSplashAd = true
        }
    }
    // Both the splash entry and splashi run before either reply is awaited, so the network does
    // not hold them up.
    screenData = imageObj

    splashi()

    try {
        val response = responseCheck.await()
        // An empty reply prints "null,null". Parse and network errors are caught and printed.
        val baseData: BaseResponesBean? =
            if (response.isNullOrEmpty()) null else GsonFactory.getSingletonGson().fromJson(
                response,
                BaseResponesBean::class.java,
            )
        println("${baseData?.code?.toString()},${baseData?.msg}")
    } catch (e: Exception) {
        e.printStackTrace()
    }

    try {
        val response = responseErrorlog.await()
        val baseData: BaseResponesBean? =
            if (response.isNullOrEmpty()) null else GsonFactory.getSingletonGson().fromJson(
                response,
                BaseResponesBean::class.java,
            )
        println("${baseData?.code?.toString()},${baseData?.msg}")
        // Only code 1000 clears the crash log. Any other reply leaves it stored, so a later call
        // posts it again.
        if (baseData != null && baseData.code == 1000) {
            CrashLogStore.crashLog = ""
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Parses hex digits of either case by shifting four bits per digit. Sixteen digits fill all 64
 * bits, so "ffffffffffffffff" gives -1. An empty string gives 0, while any other character or more
 * than 16 bytes throws NumberFormatException.
 */
private fun fromHexString(str: String): Long {
    if (str.isEmpty()) return 0x00
    val chars = str.toByteArray()
    if (chars.size > 16) throw NumberFormatException("invalid hex number")
    var out = 0L
    for (char in chars) {
        // Each char is a Byte, and subtracting the range base gives the digit value. For example,
        // 'c' gives 99 - 97 + 10 = 12.
        val byte = when (char.toChar()) {
            in '0'..'9' -> char - '0'.code.toByte()
            in 'a'..'f' -> char - 'a'.code.toByte() + 10
            in 'A'..'F' -> char - 'A'.code.toByte() + 10
            else -> throw NumberFormatException("invalid hex number")
        }
        out = out shl 4
        out = out or byte.toLong()
    }
    return out
}
