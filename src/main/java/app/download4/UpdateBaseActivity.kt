/*
 * Base activity that holds the downloaded APK file, records the raw coordinates of each
 * touch-down, and runs the app update check. startUpdateCheck picks a coroutine scope depending on
 * showToast, then checkUpdate fetches an UpdateVersionBean on Dispatchers.IO. Empty or not-newer
 * results end the check, with a toast only when asked. Otherwise an UpdateDialogFragment is shown,
 * and it can be dismissed only when AppSettings.forceUpdateVersion is false.
 */
package app.download4

import app.apk.AppSettings
import app.browser.CallbackDispatcher
import app.browser.DeferredAction
import app.browser.NavRequestAction
import app.http.DeferredWrapper
import app.download3.UpdateDialogFragment
import app.http2.DefaultRequestBuilder
import app.http2.HttpMethod
import app.coroutines.CoroutineScopeHolder
import app.share.AppUtils
import app.util2.ConverterFactory
import app.util2.ConverterHolder
import app.util2.launchOnDestroy
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.UpdateVersionBean
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

abstract class UpdateBaseActivity : BaseStartupActivity() {

    /**
     * Set by ApkDownloadListener.downloaded when a download finishes; null until then.
     */
    var apkFile: File? = null

    /** Last touch-down point on screen (x, y); item popups are offset by half of it. */
    var zoom = 0f
    var maxZoom = 0f

    override fun dispatchTouchEvent(ev: android.view.MotionEvent): Boolean {
        // Only ACTION_DOWN records coordinates; the event is always passed on to super.
        if (ev.actionMasked == android.view.MotionEvent.ACTION_DOWN) {
            zoom = ev.rawX
            maxZoom = ev.rawY
        }
        return super.dispatchTouchEvent(ev)
    }

    fun startUpdateCheck(showToast: Boolean) {
        // A manual check runs in a new CoroutineScopeHolder on Main; a silent check goes through
        // launchOnDestroy.
        if (showToast) {
            CoroutineScopeHolder(Dispatchers.Main).start {
                checkUpdate(showToast = true)
            }
        } else {
            launchOnDestroy {
                checkUpdate(showToast = false)
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun checkUpdate(showToast: Boolean) {
        val requestBlock = NavRequestAction(5, System.currentTimeMillis())
        // The new SupervisorJob becomes the parent of this async. Failures still reach this method
        // through await.
        val versionBean = DeferredWrapper(async(Dispatchers.IO + SupervisorJob()) {
            // Throws CancellationException before any network work if the job is already
            // cancelled.
            coroutineContext.ensureActive()
            val request = DefaultRequestBuilder()
            request.setUrl("/conf/v1/up.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser")
            request.method = HttpMethod.GET
            request.setCoroutineContext(coroutineContext[CoroutineExceptionHandler])
            request.addTag(null)
            requestBlock.invoke(request)
            ConverterHolder.setResponseType(request.requestBuilder, typeOf<UpdateVersionBean?>())
            // execute() blocks the thread, which is why this block runs on Dispatchers.IO.
            val response = request.client.newCall(request.build2()).execute()
            // Cancellation and NetException pass through unchanged; any other converter error is
            // wrapped in a ConvertException that carries the response.
            try {
                ConverterFactory.converterOf(response.request)
                    .convert(typeOf<UpdateVersionBean?>().javaType, response) as UpdateVersionBean?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
            }
        }).await()
        // A null body ends the check silently, even for a manual check.
        if (versionBean == null) {
            return
        }

        // An empty remark, versionName or versionPath, or a null divData, counts as no update.
        if (versionBean.remark.isEmpty() || versionBean.versionName.isEmpty() || versionBean.versionPath.isEmpty() || versionBean.divData == null) {
            if (showToast) {
                AppUtils.showToast(this@UpdateBaseActivity, getString(R.string.download_no_update))
            }
            return
        }

        // The check compares against the same 10003 sent in the query. For example, 10003 counts
        // as no update, while 10004 shows the dialog.
        if (versionBean.version <= 10003) {
            // 版本不需要更新
            if (showToast) {
                AppUtils.showToast(this@UpdateBaseActivity, getString(R.string.download_no_update))
            }
            return
        }

        val updateDialogFragment = UpdateDialogFragment(versionBean,
            CallbackDispatcher(this@UpdateBaseActivity, 1),
            DeferredAction(this@UpdateBaseActivity, 14))

        updateDialogFragment.show(supportFragmentManager, "updateVersionDialog")

        // The dialog can still be null right after show(), so the fragment's isCancelable flag is
        // set as well.
        val cancelable = !AppSettings.forceUpdateVersion
        updateDialogFragment.isCancelable = cancelable
        updateDialogFragment.dialog?.setCancelable(cancelable)
    }


}
