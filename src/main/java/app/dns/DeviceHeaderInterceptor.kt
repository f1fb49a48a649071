/*
 * Adds app, device and, when asked, user identification headers to each outgoing request. The
 * device ID comes from DeviceStore. When none is stored, it takes the Android ID, or makes a
 * random 21-digit ID if that value is blank or contains "0000", and saves it with the current
 * time. User headers are added only when the request carries the marker header X-USER: 1, which is
 * then removed.
 */
package app.dns

import android.provider.Settings
import app.global.AppGlobals
import app.storage.DeviceStore
import app.util2.ChannelUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DeviceHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // newBuilder keeps the original headers and addHeader appends, so a header the caller
        // already set is sent twice rather than replaced.
        val requestBuilder = original.newBuilder()
            .addHeader("User-Agent", AppGlobals.userAgent.value)
            .addHeader("appId", AppGlobals.appId)
            .addHeader("platform", "android")
            .addHeader("appVersion", AppGlobals.appVersion.value)
            .addHeader("sdkVersion", "0.1.2")
            .addHeader("package", AppGlobals.packageName.value)
            .addHeader("channelId", ChannelUtil.getChannel(AppGlobals.application()) ?: "")
            .addHeader("encrypt", "1")

        // 有自定义用户请求信息
        if (original.headers.contains("X-USER" to "1")) {
            // The marker only selects this branch and is not sent to the server.
            requestBuilder.removeHeader("X-USER")
            // The stored values are cast to String, so these prefs must hold strings under these
            // keys; the default is an empty string when nothing is stored.
            requestBuilder.addHeader("X-Token", AppPrefs.store.get("mToken", "", null) as String)
            requestBuilder.addHeader("userId", AppPrefs.store.get("mUserId", "", null) as String)
            requestBuilder.addHeader("userCreatedAt", AppPrefs.userCreatedAt.toString())
        }

        // 设备信息/设备注册时间
        var deviceId = DeviceStore.prefs().get("mDeviceId", "", null) as String
        // This branch runs only when no ID is stored, such as on the first request after install
        // or after the prefs are cleared.
        if (deviceId.isBlank()) {
            val id = Settings.Secure.getString(
                AppGlobals.application().contentResolver,
                Settings.Secure.ANDROID_ID
            ).orEmpty()
            if (id.isBlank() || id.contains("0000")) {
                // The generated ID is 21 random decimal digits, for example
                // "402918375610293847561".
                deviceId = List(21) { ('0'..'9').random() }.joinToString("")
                // The creation time is saved with the new ID, so deviceCreatedAt records when the
                // ID was first assigned.
                DeviceStore.prefs().put(System.currentTimeMillis(), "mDeviceCreatedAt")
                DeviceStore.prefs().put(deviceId, "mDeviceId")
            } else {
                deviceId = id
                DeviceStore.prefs().put(System.currentTimeMillis(), "mDeviceCreatedAt")
                DeviceStore.prefs().put(id, "mDeviceId")
            }
        }
        requestBuilder.addHeader("deviceId", deviceId)

        // The value is read as Number so that either an Int or a Long stored under the key works.
        // A value of zero or less, which includes a missing key, is backfilled with the current
        // time below.
        val deviceCreatedAt = (DeviceStore.prefs().get("mDeviceCreatedAt", 0L, null) as Number).toLong()
        val deviceCreatedAtValue = if (deviceCreatedAt <= 0L) {
            val now = System.currentTimeMillis()
            DeviceStore.prefs().put(now, "mDeviceCreatedAt")
            now.toString()
        } else {
            deviceCreatedAt.toString()
        }
        requestBuilder.addHeader("deviceCreatedAt", deviceCreatedAtValue)
        requestBuilder.addHeader("deviceInfo", DeviceStore.deviceInfo.value)

        val url = chain.request().url
        // The URL is rebuilt unchanged.
        val newUrl = url.newBuilder().build()
        requestBuilder.url(newUrl)

        return chain.proceed(requestBuilder.build())
    }
}
