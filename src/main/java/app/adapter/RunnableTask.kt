package app.adapter

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.view.Surface
import android.webkit.WebView
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.view.PreviewView
import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.browser.BrowserWebViewClient
import app.capture.ImageAvailableListener
import app.capture.ImageReaderSource
import app.share.showKeyboard
import org.xbill.DNS.tools.jnamed
import androidx.fragment.app.Fragment
import java.net.Socket
import java.util.concurrent.atomic.AtomicReference

/**
 * taskId selects the action, and the meaning of arg1 and arg2 depends on it. The secondary
 * constructor takes its arguments in reverse order and always produces id 1.
 */
class RunnableTask(val taskId: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    constructor(arg2: Observer<*>, arg1: LiveData<*>) : this(1, arg1, arg2)

    override fun run() {
        when (taskId) {
            0 -> (arg1 as LiveData<Any?>).removeObserver(arg2 as Observer<Any?>)
            1 -> {
                // CameraX's observer adapter keeps its active flag private: the observer gets the
                // live data's current value.
                (arg2 as Observer<Any?>).onChanged((arg1 as LiveData<*>).value)
            }
            2 -> {
                val script = "document.title = '" + (arg1 as BrowserWebViewClient).context.getString(2131886462) + "';"
                (arg2 as WebView).evaluateJavascript(script, null)
            }
            3 -> {
                val task = arg1 as Runnable
                // The finally block starts the next task even if this one throws, so the serial
                // queue never stalls. Id 15 does the same with arg1 and arg2 swapped.
                try {
                    task.run()
                } finally {
                    (arg2 as Runnable).run()
                }
            }
            4 -> {
                val context = (arg1 as Fragment).requireContext()
                context.showKeyboard(arg2 as EditText)
            }
            // CameraX's GL surface processors and its TextureView preview keep their renderer
            // and surface bookkeeping private; no code here constructs these ids.
            5, 6, 8, 9, 11 -> Unit
            7 -> {
                val output = arg1 as SurfaceOutput
                ((arg2 as AtomicReference<*>).get() as Consumer<Any>).accept(SurfaceOutput.Event.of(SurfaceOutput.Event.EVENT_REQUEST_CLOSE, output))
            }
            10 -> (arg1 as PreviewView).surfaceProvider.onSurfaceRequested(arg2 as SurfaceRequest)
            12 -> (arg1 as Context).showKeyboard(arg2 as EditText)
            13 -> (arg1 as ResourcesCompat.FontCallback).onFontRetrieved(arg2 as Typeface)
            14 -> {
                val host = arg1 as FragmentActivity
                host.onBackPressedDispatcher.addCallback(host, arg2 as OnBackPressedCallback)
            }
            15 -> {
                val task = arg2 as Runnable
                try {
                    task.run()
                } finally {
                    (arg1 as Runnable).run()
                }
            }
            16 -> (arg1 as jnamed).TCPclient(arg2 as Socket)
            // Camera2's session-update and capture-callback bookkeeping is private to CameraX.
            17, 18, 19 -> Unit
            20 -> {
                val payload = arg2 as ResultPayload
                (arg1 as ResultReceiver).deliver(payload)
            }
            21 -> {
                (arg1 as Surface).release()
                (arg2 as SurfaceTexture).release()
            }
            // Camera2's use-case attach state is private to CameraX.
            22, 23 -> Unit
            24 -> (arg2 as ImageAvailableListener).onImageAvailable(arg1 as ImageReaderSource)
            25 -> {
                (arg1 as ReleasableNode).release()
                // arg1 is always released, and arg2 is released afterwards only when it is
                // present.
                val next = arg2 as ReleasableNode?
                if (next != null) {
                    next.release()
                }
            }
            26 -> (arg2 as ImageAvailableListener).onImageAvailable(arg1 as ImageReaderSource)
            27 -> (arg1 as Preview.SurfaceProvider).onSurfaceRequested(arg2 as SurfaceRequest)
            else -> {
                val context = (arg1 as Fragment).requireContext()
                context.showKeyboard(arg2 as EditText)
            }
        }
    }
}
