/*
 * Runs the app's one-time process startup: checks the component and application types, then sets
 * up globals, key-value storage, DNS, HTTP, crash handling, UI helpers and ad blocking in a fixed
 * order. The component manager is built at construction, so the component exists before onCreate.
 * On ARM devices it also loads a bundled domain list and picks a DNS resolver from the saved DoH
 * choice before the HTTP client is built. Later steps use globals that earlier steps set, such as
 * AndroidApplication.instance and AppGlobals.app.
 */
package app.application

import app.apk.CrashHandler
import app.component.ComponentManagerImpl
import app.config.HandlerConfig
import com.kongzue.dialogx.DialogX
import app.dns.AppPrefs
import app.dns.DohConfig
import app.dns.TimedDns
import app.global.AppGlobals
import app.handler.DefaultHandler
import app.inject.ComponentOwner
import app.ui2.ActivityStackHolder
import app.util2.StringHolder
import app.util2.AccountManager
import app.util2.Logger2
import com.lornelix.common.NativeHenUtil
import com.lornelix.common.data.HenDomainTxtItem
import com.lornelix.common.data.HenDomainTxtList
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.base.utils.ScreenUtils
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import org.adblockplus.libadblockplus.android.settings.AdblockHelper
import android.app.Application
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import java.io.File

abstract class AppBase : Application(), ComponentOwner {
    val componentHolder: ComponentManagerImpl
    var initialized = false

    init {
        // Built in the initializer so the component can be read before onCreate runs.
        componentHolder = ComponentManagerImpl(ComponentFactory(this))
    }

    final override val component: Any
        get() = componentHolder.component

    /**
     * The casts only check types: they throw ClassCastException at once if the component is not an
     * AppInjector or the subclass is not an AndroidApplication. The flag limits them to the first
     * call, but initApp runs on every call.
     */
    final override fun onCreate() {
        if (!initialized) {
            initialized = true
            // the component has to be this application's injector
            componentHolder.component as AppInjector
            this as AndroidApplication
        }
        initApp()
    }

    fun initApp() {
        val start = System.currentTimeMillis()
        // Application.onCreate is called here rather than in onCreate, so it runs at the start of
        // each initApp call.
        super.onCreate()
        val end = System.currentTimeMillis()

        val app = this as AndroidApplication
        // Set before anything below reads the application through AndroidApplication.instance or
        // AppGlobals.
        AndroidApplication.instance = app

        AppGlobals.app = app
        val abis = Build.SUPPORTED_ABIS
        // the following setup only runs on ARM devices
        for (abi in abis) {
            // The break at the end of this block means it runs at most once, even when several
            // supported ABIs match.
            if (abi.contains("arm") || abi.contains("armeabi") || abi.contains("aarch")) {
                AppGlobals.appId = "YOUR_APP_ID"
                AppGlobals.appKey = "YOUR_APP_KEY"
                val kvStore = AppGlobals.helper
                val context = AppGlobals.app
                // Storage lives under files/mmkv with logging off; MMKV is initialized again
                // further down with warning-level logging.
                MMKV.initialize(context, context.filesDir.absolutePath + "/mmkv", MMKVLogLevel.LevelNone)
                kvStore.mmkv = MMKV.defaultMMKV()

                // bundled domain list, decoded natively
                try {
                    val bytes = NativeHenUtil.decode(
                        Base64.decode(
                            "moEv6iDdx1XUw314HWCR0OmbR/0oeknuGXCxDAq/ipFyzGlGjAIzkXv5sSGnQP+KXMwpBMncOIwIry6zcaG35jBu+NVWlWLN4HFPz1fQ5zKJHBgDAv7pt5hquKRR0JmL",
                            Base64.NO_WRAP
                        )
                    )
                    val text = String(bytes, Charsets.UTF_8)
                    // Expects a JSON array of HenDomainTxtItem and stores it under "mTxtLocal".
                    // Any decode or parse failure is only logged, and startup goes on without the
                    // list.
                    val list = Json.decodeFromString(ListSerializer(HenDomainTxtItem.serializer()), text)
                    AppPrefs.store.put(HenDomainTxtList(list), "mTxtLocal")
                } catch (e: Exception) {
                    Logger2.log("eLine ======>>>>>> loadLocalJson err " + e.message)
                }

                // With no saved id the lookup uses "custom", so DohConfig.dns is set only when
                // some DohConfig entry has that id.
                val defaultDohId = AppPrefs.store.get("mDefaultDoh", "custom", null) as String?
                val doh = DohConfig.dohList.firstOrNull { it.id == defaultDohId }
                // A missing entry or an empty URL sets DohConfig.dns to null.
                if (doh != null && doh.url.isNotEmpty()) {
                    val url = doh.url.toHttpUrlOrNull()
                    val dns: Dns
                    // Only URLs that start with "http" and parse as an OkHttp HttpUrl get
                    // DNS-over-HTTPS; any other value falls back to TimedDns.
                    if (doh.url.startsWith("http") && url != null) {
                        // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB cache in cacheDir/hDoh.
                        val cache = Cache(File(AppGlobals.app.cacheDir, "hDoh"), 104857600L)
                        try {
                            // Clears DoH responses cached by earlier runs at each start; a failure
                            // is logged and the resolver is still built.
                            cache.evictAll()
                        } catch (e: Exception) {
                            Logger2.log("doh clean " + e.message)
                        }
                        val client = OkHttpClient.Builder().cache(cache).build()
                        dns = DnsOverHttps.Builder().client(client).url(url).bootstrapDnsHosts(doh.getDohHosts())
                            .build()
                    } else {
                        dns = TimedDns()
                    }
                    DohConfig.dns = dns
                } else {
                    DohConfig.dns = null
                }
                break
            }
        }

        AndroidApplication.activityStackHolder = ActivityStackHolder(7)
        // the FileProvider authority (manifest) the update installer shares downloaded APKs through
        StringHolder.value = app.packageName + ".fileprovider"

        LiveEventBus.config()
            .lifecycleObserverAlwaysActive(true)
            .autoClear(true)

        val mmkvContext = AccountManager.appHook
        val rootDir = mmkvContext.filesDir.absolutePath + "/mmkv"
        val rootFile = File(rootDir)
        // Creates the directory first so MMKV gets an existing root under AccountManager.appHook's
        // files dir.
        if (!rootFile.exists()) {
            rootFile.mkdirs()
        }
        MMKV.initialize(mmkvContext.applicationContext, rootDir, MMKVLogLevel.LevelWarning)
        // The proxy settings' selector is the process default before the client is built, since
        // OkHttp reads the default selector when it builds the client.
        (component as HiltComponentHolder).proxyConfigProvider.get()
        app.setupHttpClient(false)

        val crashHandler = CrashHandler
        crashHandler.context = app.applicationContext
        // The handler that was in place is saved in CrashHandler before the replacement is
        // installed, so it stays reachable.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)

        TextUtils.isEmpty("tag")

        DialogX.init(app)
        HandlerConfig.handler = DefaultHandler()
        HandlerConfig.enabled = true
        Toaster.init(app)
        Toaster.setDebugMode(false)
        val screenHeight = ScreenUtils.getScreenHeight(app)
        // The toast sits a third of the screen height below center; for example, a 1920 px screen
        // gives an offset of 640 px.
        Toaster.setGravity(Gravity.CENTER, 0, screenHeight / 3)

        val jsEngine = AdblockHelper.get()
        // The engine is initialized only once, in the private "adblock" app directory, and the
        // listener is attached at that point.
        if (!jsEngine.isInit) {
            val str = app.getDir("adblock", MODE_PRIVATE).absolutePath
            jsEngine.init(app, str, "ADBLOCK").addEngineCreatedListener(
                AdblockEngineListener()
            )
        }
        // Registered last, after every helper above is ready.
        app.registerActivityLifecycleCallbacks(
            ActivityLifecycleHandler
                (
                owner = app,
                mode = 0
            )
        )
    }
}
