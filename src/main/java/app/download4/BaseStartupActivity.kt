/*
 * Base for startup screens. It consumes Home and Back while keyBlocked is set, listens on a
 * LiveEventBus channel named after the instance, and hides the system bars. It also pings every
 * configured server in parallel and routes the screen data's domain to an APK download or a new
 * browser tab. loadLogo reads screenData, so screenData must be set first, and it leaves the
 * logo's local path in pendingUrl for LaunchFirebaseCallback.
 */
package app.download4

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import app.apk.AppSettings
import app.browser.ActivityEventObserver
import app.browser.BrowserActionFunction
import app.browser.LambdaDispatcher
import app.core.AppGlobals
import app.http.DeferredWrapper
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.network.PingRequestAction
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import app.util2.StringUrlUtils
import app.util2.UrlValidator
import app.util3.UiUtils
import app.wrapper.Adapter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OSUtils
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telrilix.securebrowser.base.utils.StringUtil
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

abstract class BaseStartupActivity : ScopedActivity() {
    /**
     * Local path of the logo file set by loadLogo. It is null when there is no screen data or no
     * logo, and it is left as it was if the load throws.
     */
    var pendingUrl: String? = null
    /**
     * While true, onKeyDown swallows Home and Back.
     */
    var keyBlocked = false
    /**
     * Input to loadLogo, which LaunchFirebaseCallback also passes on as an extra.
     */
    var screenData: AppConfigBean.ScreenData? = null
    val observeEnabled = true
    var loaded = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!shouldObserve()) return

        // The channel key is this instance's toString(), so each activity gets its own channel,
        // and the observer is bound to this activity's lifecycle.
        LiveEventBus.get(this.toString(), String::class.java).observe(this, ActivityEventObserver(this, 2))
    }

    @CallSuper
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyBlocked && (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK)) return true

        return super.onKeyDown(keyCode, event)
    }

    @CallSuper
    override fun onInitUi() {
        applyImmersiveBar()
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun buildPingTasks(): ArrayList<Pair<String, DeferredWrapper<String>>> {
        val m = System.currentTimeMillis()
        return StringUrlUtils.parseUrlList(AppSettings.serverHostListD).map { server ->
            val full = server + "/ping"
            val configure = PingRequestAction(1, full, m)
            val deferred = async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val request = DefaultRequestBuilder()
                request.setUrl(full)
                request.method = HttpMethod.GET
                request.setCoroutineContext(coroutineContext[CoroutineExceptionHandler])
                request.addTag(server)
                configure.invoke(request)
                AppGlobals.appContext
                ConverterHolder.setResponseType(request.requestBuilder, typeOf<String>())
                val response = request.client.newCall(request.build2()).execute()
                try {
                    ConverterFactory.converterOf(response.request)
                        .convert(typeOf<String>().javaType, response) as String
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, "An unexpected error occurred in the converter", e)
                }
            }

            Pair(server, DeferredWrapper(deferred))
        }.toCollection(ArrayList())
    }

    /**
     * Null data does nothing. A domain ending in .apk in any letter case, such as app.APK, goes
     * through a permission request to BrowserActionFunction. Any other non-blank domain is queued
     * in BrowserActivity's static fields to open as a new tab.
     */
    fun handleScreenData(data: AppConfigBean.ScreenData?) {
        if (data != null) {
            val domain = data.domain
            if (domain != null && domain.endsWith(".apk", true)) {
                val onGranted = BrowserActionFunction(11, this, domain)
                XXPermissions.with(this).permission(UiUtils.lazySecondary.value).request(Adapter(onGranted, 10))
            } else if (!UrlValidator.isBlankUrl(domain)) {
                BrowserActivity.pendingNewTab = true
                BrowserActivity.pendingUrl2 = domain
            }
        }
    }

    fun applyImmersiveBar() {
        // All bar settings must be made before init(), which applies them.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            barParams.fullScreen = true

            barParams.barHide = BarHide.FLAG_HIDE_BAR
            // Evaluates to true, because barHide was set to FLAG_HIDE_BAR on the line above.
            if (OSUtils.isEMUI3_x()) barParams.hideNavigationBar = barParams.barHide == BarHide.FLAG_HIDE_NAVIGATION_BAR || barParams.barHide == BarHide.FLAG_HIDE_BAR

            barParams.statusBarColor = Color.TRANSPARENT
            barParams.navigationBarColor = Color.TRANSPARENT
            barParams.fullScreen = true
            init()
        }
    }

    /**
     * Subclasses return false to skip the event bus subscription in onCreate.
     */
    open fun shouldObserve(): Boolean = observeEnabled

    open fun onLogoReady() {}

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun loadLogo() {
        val data = screenData
        if (data == null) {
            pendingUrl = null
            return
        }

        val deferred: Deferred<File?> = if (data.domain.isNotEmpty() && data.getProcessedLogo().isNotEmpty()) {
            val logoUrl = data.getProcessedLogo()
            val n = logoUrl.lastIndexOf('.')
            val ext = (if (n > logoUrl.lastIndexOf('/')) logoUrl.substring(n) else null) ?: ".jpg"

            // MD5 of the logo URL in hex, used as the cached file name
            val bytes: ByteArray? = try {
                MessageDigest.getInstance("MD5").digest(data.getProcessedLogo().toByteArray(charset("UTF-8")))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                null
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                null
            }
            val hexDigits = StringUtil.HEX_DIGITS
            // If the digest failed, bytes is null and the !! throws here.
            val length = bytes!!.size
            val chars = CharArray(length shl 1)
            var pos = 0
            // Each byte becomes two hex digits, high nibble first. For example, byte -1 becomes
            // the int -1, so both indices are 15. A 16-byte MD5 digest gives 32 characters.
            for (i in 0 until length) {
                val b = bytes[i].toInt()
                chars[pos++] = hexDigits[(b and 0xf0) ushr 4]
                chars[pos++] = hexDigits[b and 0xf]
            }
            val fileName = String(chars) + ext

            // Cached logos are stored under filesDir/ads and named by the hash of the URL, so the
            // same URL reuses one file.
            val dir = File(filesDir, "ads").apply { if (!exists()) mkdirs() }
            val target = File(dir, fileName)
            // A cache hit skips the network but is still wrapped in a Deferred, so both branches
            // are awaited the same way.
            if (target.exists()) {
                lifecycleScope.async { target }
            } else {
                val url = data.getProcessedLogo()
                val configure = LambdaDispatcher(5, fileName, this)
                DeferredWrapper(async(Dispatchers.IO + SupervisorJob()) {
                    coroutineContext.ensureActive()
                    val request = DefaultRequestBuilder()
                    request.setUrl(url)
                    request.method = HttpMethod.GET
                    request.setCoroutineContext(coroutineContext[CoroutineExceptionHandler])
                    request.addTag("not_change_domain")
                    configure.invoke(request)
                    AppGlobals.appContext
                    ConverterHolder.setResponseType(request.requestBuilder, typeOf<File>())
                    val response = request.client.newCall(request.build2()).execute()
                    try {
                        ConverterFactory.converterOf(response.request)
                            .convert(typeOf<File>().javaType, response) as File
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        throw ConvertException(response, "An unexpected error occurred in the converter", e)
                    }
                })
            }
        } else {
            lifecycleScope.async<File?> {
                null
            }
        }

        // A failed download is only printed, and pendingUrl then keeps its earlier value.
        try {
            val file = deferred.await()
            pendingUrl = file?.path
            println(pendingUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
