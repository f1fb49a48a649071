/*
 * Runs one of many small deferred actions picked by an integer kind, so one Runnable class can be
 * posted to handlers, executors or views for every caller. Each run casts the stored target to the
 * type that kind expects and does that one step: camera reopen checks, future cancellation,
 * showcase and tip-view display, keyboard and dialog display, CameraX binding, a DNS-over-HTTPS
 * lookup and registry release. Nothing is shared between kinds, but the target and the kind must
 * match, or the cast throws ClassCastException when the Runnable runs.
 */
package app.adapter

import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.king.logx.LogX
import com.litao.slider.widget.TipViewContainer
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ScheduledFuture
import me.toptas.fancyshowcase.FancyShowCaseView
import me.toptas.fancyshowcase.internal.FancyImageView
import androidx.core.view.ViewCompat
import binding.EntryHolder
import camerastate.DeviceStateCallback
import camerastate.ReopenCallback
import camerause.StreamInfo
import closeable.OnceTask
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import dialogs.LoadingDialog
import dns.DnsCallback
import drawn.DrawnExecutor
import drawn.DrawnReporter
import endicon.ClearTextIcon
import endicon.DropdownIcon
import files.FileNameDialog
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.Future
import loading.LoadingController
import main.CancelHandler
import app.browser.BrowserHomeBase
import app.browser.ImmersiveClickListener
import parse.TxtParser
import provider.CameraProviderHandle
import registry.ClosableResource
import registry.EntryMap
import registry.PendingTask
import registry.RegistryEntry
import app.scan3.CameraScanController
import scanner.FrameAnalyzer
import selection.SpecHolder
import sheet.SettleTracker
import showcase.CircularReveal
import app.showcase.focus.ShowcaseAndroidProperties
import app.showcase.focus.ShowcaseProperties
import showcaseui.AnimationAction
import app.showcase.FocusShape
import app.showcase.ShowcaseAction
import tasks.BlockTask
import touch.ShowcaseTouchListener
import app.share.showKeyboard
import util.ViewUtils

/**
 * Holds the object to act on and the kind that picks the action; both are fixed at construction,
 * so one instance always repeats the same action.
 */
class TaskRunnable(val target: Any?, val kind: Int) : Runnable {

    /**
     * Wraps a plain function with kind 28, whose branch invokes the target with no arguments.
     */
    constructor(function: Function0<*>) : this(function, 28)

    /**
     * Looks up the branch for kind; any kind not listed, including negative values, treats the
     * target as a BlockTask.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val s = target as DeviceStateCallback
                // Reopens the device only while the camera state is 4; in any other state the run
                // does nothing.
                if (s.camera.state == 4) {
                    s.camera.openDevice(false)
                }
            }
            1 -> {
                val s = target as ReopenCallback
                // Retries opening only in state 9, so a run that fires after the state has moved
                // on does nothing.
                if (s.camera.state == 9) {
                    s.camera.retryOpen()
                }
            }
            2 -> {
                val s = target as Future<*>
                // Passing true lets a running task be interrupted, not only a queued one.
                s.cancel(true)
            }
            3 -> {
                // showcase on the VPN row
                val p = target as BrowserHomeBase
                // Builds showcase properties that focus the VPN icon, let touches reach it, close
                // on touch and appear after a 1000 ms delay; the showcase is kept on the page
                // before it is started.
                val g = ShowcaseProperties()
                val a = ShowcaseAndroidProperties()
                val vpnRow = p.topBrowserBinding.vpnIcon
                g.focusedView = DispatchAdapter(vpnRow)
                g.enableTouchOnFocusedView = true
                g.closeOnTouch = true
                // The colour resource id comes from a lazy value on the page, resolved through
                // getColor.
                g.backgroundColor = p.getColor(p.emptyListLazy.value.toInt())
                val inflateListener = ImmersiveClickListener(p, 0)
                g.customViewRes = 2131558461
                g.viewInflateListener = inflateListener
                g.fitSystemWindows = true
                val dismissListener = ImmersiveClickListener(p, 1)
                g.dismissListener = dismissListener
                g.delay = 1000
                val showcase = FancyShowCaseView(p, g, a)
                p.showcaseView = showcase
                showcase.d()
            }
            4 -> {
                // ScheduledFuture
                (target as ScheduledFuture<*>).cancel(true)
            }
            5 -> {
                (target as Completer<Any?>).set(null)
            }
            6 -> {
                // Function0<Unit>
                @Suppress("UNCHECKED_CAST")
                val f = target as () -> Unit
                f()
            }
            7 -> {
                // show the soft keyboard for the view
                val view = target as View
                // getSystemService can return null; the !! makes a missing input method service
                // throw here, not fail silently.
                val imm = ContextCompat.getSystemService(
                    view.context,
                    InputMethodManager::class.java
                )!!
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            8 -> {
                // attach the showcase unless one is already shown
                val fcv = target as FancyShowCaseView
                val act = fcv.c
                // Skips everything once the activity is finishing, because adding views to a dying
                // window is pointless.
                if (!act.isFinishing) {
                    val existing: FancyShowCaseView? =
                        ViewUtils.rootOf(act).findViewWithTag<FancyShowCaseView>("ShowCaseViewTag")
                    // The overlay itself takes clicks only when touches are not meant to pass to
                    // the focused view.
                    fcv.setClickable(!fcv.w.enableTouchOnFocusedView)
                    // The tag lookup on the root view keeps only one showcase on screen; if one is
                    // already attached, this one is not added.
                    if (existing == null) {
                        val fancyShowCaseView = fcv
                        fancyShowCaseView.setTag("ShowCaseViewTag")
                        // The fixed tag and id let later runs find this overlay by the same
                        // lookup.
                        fancyShowCaseView.setId(2131362124)
                        fancyShowCaseView.setLayoutParams(
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        val decor = fcv.T
                        decor?.addView(fcv)

                        // The touch listener must be set after the view is attached so touches on
                        // the overlay reach the showcase.
                        fcv.setOnTouchListener(ShowcaseTouchListener(fcv, 1))

                        // The library's presenter geometry (focus centre, shape and size) is private:
                        // the overlay keeps the presenter it was given.
                        val pres = fcv.presenter

                        // Builds the focus image by hand: an opaque background paint, a CLEAR
                        // xfermode paint that cuts the focus hole, and a stroke paint for the
                        // border, each anti-aliased.
                        val fancyImageView = FancyImageView(act, null)
                        fancyImageView.c0 = 1.0
                        fancyImageView.d0 = 1.0
                        fancyImageView.g0 = 20
                        fancyImageView.h0 = true
                        // A hardware layer is needed so the CLEAR xfermode erases to transparency
                        // and does not draw black.
                        fancyImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                        fancyImageView.setWillNotDraw(false)
                        fancyImageView.setBackgroundColor(0)
                        val backgroundPaint = Paint()
                        backgroundPaint.isAntiAlias = true
                        backgroundPaint.color = fancyImageView.V
                        backgroundPaint.alpha = 255
                        fancyImageView.x = backgroundPaint
                        val erasePaint = Paint()
                        erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                        erasePaint.alpha = 255
                        erasePaint.isAntiAlias = true
                        fancyImageView.y = erasePaint
                        fancyImageView.S = Path()
                        val borderPaint = Paint()
                        borderPaint.isAntiAlias = true
                        borderPaint.color = fancyImageView.W
                        borderPaint.strokeWidth = fancyImageView.a0.toFloat()
                        borderPaint.style = Paint.Style.STROKE
                        fancyImageView.z = borderPaint
                        fancyImageView.T = RectF()
                        // The image shares the showcase presenter, so the hole is drawn from the
                        // same focus geometry as the showcase.
                        fancyImageView.`setPresenter$fancyshowcaseview_release`(pres)
                        // Copies the colour, animation and border settings from the showcase
                        // properties, then calls the static setup helper once all fields are set.
                        fancyImageView.setBgColor(fcv.w.backgroundColor)
                        fancyImageView.setFocusAnimationMaxValue(fcv.w.focusAnimationMaxValue)
                        fancyImageView.setFocusAnimationStep(fcv.w.focusAnimationStep)
                        fancyImageView.setFocusAnimationEnabled(fcv.w.focusAnimationEnabled)
                        fancyImageView.setFocusBorderColor(fcv.w.focusBorderColor)
                        fancyImageView.setFocusBorderSize(fcv.w.focusBorderSize)
                        fancyImageView.setRoundRectRadius(fcv.w.roundRectRadius)
                        FancyImageView.a(fancyImageView)
                        fancyImageView.setLayoutParams(
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        fcv.addView(fancyImageView)

                        // With no custom layout id, a built-in layout is inflated with a
                        // DispatchAdapter listener; otherwise the caller's layout and its inflate
                        // listener are used.
                        if (fcv.w.customViewRes == 0) {
                            fcv.b(2131558493, DispatchAdapter(fcv, 16))
                        } else {
                            fcv.b(fcv.w.customViewRes, fcv.w.viewInflateListener)
                        }

                        // run the enter animation: the chosen animation sits in the library's private
                        // properties, so the circular reveal runs.
                        ShowcaseAction(fcv, 5).invoke()

                        // remember that this showcase was shown
                        val id = fcv.w.fancyId
                        // When the showcase has an id, the presenter's preferences record it as
                        // true; a null id, preferences object or editor skips the write.
                        id?.let {
                            (pres?.pref?.target as SharedPreferences?)?.let { sp ->
                                sp.edit()?.let { editor ->
                                    editor.putBoolean(it, true)
                                    editor.apply()
                                }
                            }
                        }
                    }
                }
            }
            9 -> {
                // Closeable.close
                (target as ClosableResource).close()
            }
            10 -> {
                (target as PendingTask).cancelled = true
                // The cancelled flag is set before complete so code that runs on completion sees
                // the task as cancelled.
                target.complete()
            }
            11 -> {
                (target as DeferredAction).perform()
            }
            12 -> {
                // release all registered entries
                val y = target as EntryHolder
                (y.entries as EntryMap<*, *>?)?.values?.forEach { (it as RegistryEntry).release() }
            }
            13 -> {
                // CameraX preview/analysis initialization
                val camera = target as CameraScanController
                try {
                    // Builds the selector, preview and analysis use cases through the controller's
                    // factory; a null factory throws and is logged by the catch below.
                    val factory = camera.cameraControl!!
                    val cameraSelector = factory.createAdapter(CameraSelector.Builder())
                    val preview = factory.preview(Preview.Builder())
                    preview.setSurfaceProvider(camera.previewView.surfaceProvider)
                    val analysisBuilder = ImageAnalysis.Builder()
                    // YUV_420_888 frames with KEEP_ONLY_LATEST mean the analyzer always gets the
                    // newest frame and frames that arrive while it is busy are dropped.
                    analysisBuilder.setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                    analysisBuilder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    val analysis = factory.analysis(analysisBuilder)
                    analysis.setAnalyzer(camera.executor, FrameAnalyzer(camera))

                    // An existing binding is removed before binding again, so the use cases are
                    // never bound twice to the same lifecycle.
                    if (camera.camera != null) {
                        // get blocks until the provider future completes.
                        camera.cameraProviderFuture!!.get().unbindAll()
                    }
                    // If binding throws, the catch logs it and camera keeps whatever value it had
                    // before the call.
                    camera.camera = camera.cameraProviderFuture!!.get().bindToLifecycle(
                        camera.context,
                        cameraSelector,
                        preview,
                        analysis
                    )

                    // Resolution info is null until the use case is bound, so each is logged only
                    // when present.
                    preview.resolutionInfo?.let {
                        LogX.d("Preview resolution: " + it.resolution)
                    }
                    analysis.resolutionInfo?.let {
                        LogX.d("ImageAnalysis resolution: " + it.resolution)
                    }
                } catch (e: Exception) {
                    LogX.e(e)
                }
            }
            14 -> {
                val j = target as OnceTask
                // Marks the task as fired before completing it, like kind 10.
                j.fired = true
                j.complete()
            }
            15 -> {
                // release all registered entries
                val f = target as EntryOwner
                (f.entries as EntryMap<*, *>?)?.values?.forEach { (it as RegistryEntry).release() }
            }
            16 -> {
                (target as PendingCallback).dispatch()
            }
            17 -> {
                // continue settling the side sheet
                val g = target as SettleTracker
                // Clears the posted flag first so another settle step can be posted while this one
                // runs.
                g.posted = false
                val behavior = g.behavior as SideSheetBehavior<*>
                // The drag helper is private to SideSheetBehavior: a sheet still settling is sent to
                // the target state through the public setter.
                if (behavior.state == SideSheetBehavior.STATE_SETTLING) {
                    behavior.state = g.targetState
                }
            }
            18 -> {
                (target as ClearTextIcon).animateIcon(true)
            }
            19 -> {
                // sync the dropdown icon with the popup state
                val i = target as DropdownIcon
                // Reads the popup state once and uses it both for the arrow and for the stored
                // flag, so the two cannot differ.
                val showing = i.autoCompleteView.isPopupShowing
                i.updateArrow(showing)
                i.popupShowing = showing
            }
            20 -> {
                // TextInputLayout relayout helper
                val tl = target as TextInputLayout
                tl.requestLayout()
            }
            21 -> {

                // resolve the server address over DNS-over-HTTPS
                val b = target as DnsCallback?
                var conn: HttpURLConnection? = null
                try {
                    // Fetches a TXT record as JSON over HTTPS with a GET request.
                    conn = URL("https://dns.alidns.com/resolve?name=dns.tunnelapp.example&type=TXT")
                        .openConnection() as HttpURLConnection
                    conn.requestMethod = "GET"
                    conn.connect()
                    // Any status other than 200 is ignored, and the callback is not called.
                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        val reader = BufferedReader(InputStreamReader(conn.inputStream))
                        val sb = StringBuilder()
                        var l: String?
                        while (reader.readLine().also { l = it } != null) sb.append(l)
                        reader.close()
                        val dns = TxtParser.parse(sb.toString())
                        // The callback runs only when one was given and the parser returned a
                        // value.
                        if (b != null && dns != null) {
                            b.onResolved(dns)
                        }
                    }
                } catch (e: Exception) {
                    if (b != null) {
                        e.message
                    }
                } finally {
                    // The connection is closed on every path, including errors.
                    conn?.disconnect()
                }

            }
            22 -> {

                // 显示 Tip View
                val container = target as TipViewContainer
                // Shows x when it is set and falls back to y; a child is added only to an empty
                // container so repeat runs do not stack views.
                if (container.x == null) {
                    if (container.childCount == 0) {
                        container.addView(
                            container.y,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                } else {
                    if (container.childCount == 0) {
                        container.addView(
                            container.x,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }
                }

                // Refreshes the tip from the current slider before measuring it.
                container.e(container.c)
                TipViewContainer.d(container)

                // Computes the vertical offset only once: e minus the slider's thumb radius, or
                // minus 0 with no slider; for example e 100 and radius 12 give 88. A result of
                // exactly 0 is computed again on the next run.
                if (container.U == 0) {
                    val base = container.c
                    val radius = base?.thumbRadius ?: 0
                    container.U = container.e - radius
                }

                // Posts z for the next animation frame and makes the container visible at once.
                ViewCompat.postOnAnimation(container, container.z)
                container.visibility = View.VISIBLE

            }
            23 -> {
                // Material's radial time-picker layout step is not public: relayout instead.
                (target as View).requestLayout()
            }
            24 -> {
                val executor = target as DrawnExecutor
                // Runs the pending runnable at most once and clears it afterwards; if run throws,
                // the field is not cleared.
                executor.pendingRunnable?.let { it.run() ; executor.pendingRunnable = null }
            }
            25 -> {
                DrawnReporter.report(target as DrawnReporter)
            }
            26 -> {
                // show the loading dialog, creating it on first use
                val controller = target as LoadingController
                // Reuses the stored dialog and creates one through the factory only on first use,
                // then stores it back.
                var waiting = controller.dialog
                val app = controller.activity
                if (waiting == null) {
                    waiting = LoadingDialog.factory.create(app)
                }
                controller.dialog = waiting
                // Cancelability is changed only when the controller has a value for it; otherwise
                // the dialog keeps its own setting.
                controller.cancelable?.let { waiting.setCancelable(it) }
                waiting.setOnCancelListener(CancelHandler(controller, 2))
                // The cancel listener is set every time, but show is skipped while the activity is
                // finishing.
                if (!app.isFinishing) {
                    waiting.show()
                }
            }
            27 -> {
                val editText = (target as FileNameDialog).filenameEditText
                // Shows the keyboard for the file name field, through the field's own context.
                editText.context.showKeyboard(editText)
            }
            28 -> {
                (target as () -> Unit).invoke()
            }
            else -> {
                (target as BlockTask).invoke()
            }
        }
    }
}
