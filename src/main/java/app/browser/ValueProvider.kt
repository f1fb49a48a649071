/*
 * Acts as a numbered factory: invoke picks one value by implId, ranging from constants and shared
 * singletons to freshly built clients, serializers, scopes and reflected methods. Most branches
 * build a new object on each call. The device id branches read and write persisted storage, so
 * repeat calls return the same id. Branch 26 builds on branch 25, since it looks up
 * beginTransaction on the return type of the method that branch 25 finds. Branch 28 only resets a
 * counter and returns Unit.
 */
package app.browser

import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.Build
import android.os.CancellationSignal
import android.provider.Settings
import android.util.Base64
import adapter.AreaAdapter
import adapter.BrowserNavAdapter
import adapter.FilterListModel
import app.apk.AppSettings
import app.dispatch4.BindingRegistry
import app.dns.DohConfig
import app.dns.SslConfigs
import app.error.JsonMapWriter
import app.global.AppGlobals
import app.ref.AppRef
import java.lang.reflect.Method
import app.storage.DeviceStore
import android.app.Application
import android.content.pm.PackageManager
import app.util2.StringUrlUtils
import java.net.Proxy
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.adblockplus.libadblockplus.android.settings.AdblockHelper

/**
 * Holds only the branch selector and caches nothing between calls, so each invoke recomputes its
 * value.
 */
class ValueProvider(
    private val implId: Int
) : (() -> Any?) {
    override fun invoke(): Any? {
        // Ids 9, 10, 12 and 19 all return the AppGlobals object itself. Any id not listed falls to
        // the persisted upper-case device id.
        return when (implId) {
            // resource id
            0 -> 2131099756
            1 -> adFilterEngineRef()
            2 -> appPackageName()
            3 -> appVersionName()
            4 -> userAgent()
            5 -> serverBase()
            6 -> tempOkHttp()
            7 -> proxyOkHttp()
            8 -> defaultJson()
            9 -> appGlobals()
            10 -> appGlobals()
            11 -> true
            12 -> appGlobals()
            13 -> emptyValue()
            14 -> deviceId()
            15 -> configuredJson()
            16 -> BrowserNavAdapter()
            17 -> FilterListModel()
            18 -> BindingRegistry()
            19 -> appGlobals()
            20 -> AreaAdapter()
            21 -> Unit
            22 -> Unit
            23 -> ListSerializer(Int.serializer())
            24 -> scanScope()
            25 -> sqliteThreadSession()
            26 -> sqliteBeginTransaction()
            27 -> appRef()
            28 -> {
                // Sets the shared counter in AppSettings back to zero; Unit is returned so the
                // branch still yields a value.
                AppSettings.resetCounter = 0
                Unit
            }
            else -> devicesId()
        }
    }

    private fun adFilterEngineRef(): Any? {
        // If any link of this chain is null, the result is null instead of an exception.
        val engine = AdblockHelper.get()?.provider?.engine?.filterEngine ?: return null
        return engine
    }

    private fun appPackageName(): Any {
        return AppGlobals.getApplication().packageName
    }

    private fun appVersionName(): Any {
        val app = AppGlobals.getApplication()
        // Flags 0 asks only for the package's basic info. A null versionName becomes an empty
        // string.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    private fun userAgent(): Any {
        // Joins the package name, version name, a fixed 0.1.2 and the http.agent property, e.g.
        // pkg/1.4/0.1.2 Dalvik/2.1.0. If the property is unset, the suffix reads null.
        return "${appPackageName()}/${appVersionName()}/0.1.2 ${System.getProperty("http.agent")}"
    }

    private fun serverBase(): Any {
        return StringUrlUtils.parseUrlList(AppSettings.serverHostList)
    }

    private fun tempOkHttp(): Any {
        // Two-second connect, read and write timeouts with no retry make an unreachable host fail
        // quickly. DNS uses the system resolver when no DoH resolver is set.
        return SslConfigs.trustAll(OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .dns(DohConfig.dns ?: Dns.SYSTEM)
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)).build()
    }

    private fun proxyOkHttp(): Any {
        return SslConfigs.trustAll(OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .dns(DohConfig.dns ?: Dns.SYSTEM)
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)).build()
    }

    private fun defaultJson(): Any {
        return Json { ignoreUnknownKeys = true }
    }

    private fun appGlobals(): Any {
        return AppGlobals
    }

    private fun emptyValue(): Any {
        return ""
    }

    // Device description as Base64-encoded JSON; a random uuid is generated and stored once.
    private fun deviceId(): Any {
        // A stored value that is empty or only whitespace counts as missing and is replaced by a
        // new random UUID.
        var uuid = DeviceStore.prefs().get("mUuid", "", null) as String
        if (uuid.isBlank()) {
            uuid = UUID.randomUUID().toString()
            DeviceStore.prefs().put(uuid, "mUuid")
        }
        // A missing ANDROID_ID becomes an empty string. Orientation is the Configuration constant
        // written as a number.
        val map = mapOf(
            "brand" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "type" to "phone",
            "resolutionX" to Resources.getSystem().displayMetrics.widthPixels.toString(),
            "resolutionY" to Resources.getSystem().displayMetrics.heightPixels.toString(),
            "orientation" to Resources.getSystem().configuration.orientation.toString(),
            "osName" to "android",
            "osVersion" to Build.VERSION.RELEASE,
            "osLevel" to Build.VERSION.SDK_INT.toString(),
            "abi" to Build.SUPPORTED_ABIS.joinToString(","),
            "androidId" to (Settings.Secure.getString(AppGlobals.getApplication().contentResolver, Settings.Secure.ANDROID_ID) ?: ""),
            "uuid" to uuid,
            "gaid" to DeviceStore.gaid,
        )
        val json = JsonMapWriter(map).toString()
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
    }

    private fun configuredJson(): Any {
        return Json { ignoreUnknownKeys = true }
    }

    private fun scanScope(): Any {
        // Each call makes an independent scope on the IO dispatcher with its own Job, so
        // cancelling it affects only the coroutines launched in it.
        return CoroutineScope(Dispatchers.IO)
    }

    // Hidden SQLiteDatabase API looked up by reflection; null when unavailable.
    private fun sqliteThreadSession(): Any? {
        return runCatching {
            SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                // Access must be opened before the private method can be invoked.
                isAccessible = true
            }
        }.getOrNull()
    }

    private fun sqliteBeginTransaction(): Any? {
        // The session class is taken from the return type of getThreadSession. If that method was
        // not found, null propagates. The four parameter types must match exactly, or the lookup
        // fails and yields null.
        return runCatching {
            (sqliteThreadSession() as Method?)?.returnType?.getDeclaredMethod(
                "beginTransaction",
                Int::class.javaPrimitiveType,
                SQLiteTransactionListener::class.java,
                Int::class.javaPrimitiveType,
                CancellationSignal::class.java
            )
        }.getOrNull()
    }

    private fun appRef(): Any {
        // A new AppRef wrapping the application is built on every call.
        return AppRef(AppGlobals.getApplication())
    }

    private fun devicesId(): Any {
        // An empty stored id triggers one generation: a random UUID upper-cased in the default
        // locale. It is saved, so later calls return the same value.
        var v = AppSettings.androidDevicesId
        if ("" == v) {
            v = UUID.randomUUID().toString().uppercase(Locale.getDefault())
            AppSettings.androidDevicesId = v
        }
        return v
    }
}
