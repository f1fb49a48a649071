/*
 * Serves as two unrelated callbacks through one set of seven untyped slots: a list-item click
 * handler for a user-agent picker, and a future resolver for camera image analysis. Each role
 * casts the slots to different types; for example, executor is a dialog in onClick but an
 * ExecutorService in attachCompleter. So one instance can only serve the role whose types it was
 * built with. On a valid pick, the click path hands the chosen entry, the list, the adapter and
 * three layouts to a background job.
 */
package app.browser

import adapter.MultiItemAdapter
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.telrilix.securebrowser.model.UaBean
import app.ui2.AlertDialogHandle
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import com.chad.library.adapter4.BaseQuickAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
import android.graphics.RectF
import java.util.concurrent.ExecutorService

/**
 * Slot names fit the click role; attachCompleter reads the same slots as image, matrix, rect and
 * analyzer values.
 */
class UaSelectionHandler(
    val adapter: Any?,
    val executor: Any?,
    val activity: Any?,
    val uaList: Any?,
    val firstLayout: Any?,
    val secondLayout: Any?,
    val thirdLayout: Any?
) : OnItemClickListener<Any>,
    Resolver<Any?> {

    /**
     * Uses getOrNull, so an index beyond the items yields null instead of throwing.
     */
    override fun onClick(h: BaseQuickAdapter<Any, *>, view: View, i: Int) {
        with(adapter as MultiItemAdapter) {

            val data = items.getOrNull(
                (i)
            ) as UaBean?

            when {
                // A missing row, an empty name or value, or an already selected entry just closes
                // the dialog with no change.
                data == null || (data.uaName)
                    .length == 0 || (data.uaValue).length == 0 || data.isSelected -> {

                    (executor as AlertDialogHandle).dismiss()

                    return
                }

                else -> {
                    val dialog = executor as AlertDialogHandle

                    // The scope is created here and tied to no lifecycle; the dialog is passed on
                    // to the job rather than dismissed here.
                    CoroutineScope(Dispatchers.Main).launch {
                        BackgroundUpdateJob(
                            activity as BrowserHomeBase,
                            data,
                            uaList as MutableList<UaBean>,
                            this@with,
                            (i),
                            firstLayout as LinearLayout,
                            secondLayout as LinearLayout,
                            thirdLayout as LinearLayout,

                            dialog
                        ).execute()
                    }

                }
            }
        }
    }


    /**
     * Builds a UrlLoadRunnable holding the completer and submits it to the executor, returning at
     * once without waiting for it.
     */
    override fun attachCompleter(i: Completer<Any?>): Any {
        with(executor as ExecutorService) {
            // The adapter slot is passed through uncast.
            val source = adapter
            val data = activity as ImageProxy
            val url = uaList as Matrix
            val id = secondLayout as Rect

            val bean = thirdLayout as ImageAnalysis.Analyzer
            // firstLayout holds a second ImageProxy, passed before the Rect, unlike the
            // constructor's slot order.
            val m = firstLayout as ImageProxy
            val collect = UrlLoadRunnable(
                source,
                data,
                url,
                m,
                id,
                bean,
                i
            )
            // The analysis runs on the executor; the string tags the pending result
            return execute(
                collect
            ).run { "analyzeImage" }
        }
    }
}
