/*
 * Handles the result of an image pick: it loads the chosen image, runs a barcode scan task on it
 * and reports any failure through the activity. The same class also acts as the scan task's
 * failure listener, which is why it implements FailureListener and a new instance is attached to
 * the pending task. Success goes to a LambdaDispatcher built with code 4, the activity and the
 * image URI. Both listeners run on the main executor and are registered against the activity.
 */
package app.scan

import android.app.Activity
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultCallback
import app.browser.LambdaDispatcher
import app.browser.ListenerDispatcher
import app.options.ScanOptions
import app.services.ComponentRegistry
import app.tasks.ExecutorListener
import app.tasks.FailureListener
import app.tasks.ListenerRegistry
import app.tasks.MainExecutors
import app.util2.ComponentNames
import app.util2.ImageInputs
import app.wrapper.ModuleChecks
import app.wrapper.ScanEngine
import app.wrapper.ScanTask
import app.wrapper.ScannerComponent
import com.telrilix.securebrowser.page.scan.CameraScannerActivity
import java.util.Objects
import java.util.concurrent.Executor

class ScanResultCallback(val activity: CameraScannerActivity) : ActivityResultCallback<Any>,
    FailureListener {

    override fun onActivityResult(result: Any) {
        val activity = activity
        // The cast throws ClassCastException for any other result type, and the string from
        // Objects.toString is discarded.
        Objects.toString(result as ActivityResult)
        // A cancelled or failed pick returns silently.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        // A missing intent or a null URI ends handling without any message.
        val data = result.data ?: return
        val uri = data.data
        if (uri != null) {
            try {
                val image = ImageInputs.fromFilePath(activity, uri)
                val options = ScanOptions(0)
                val component = ComponentRegistry.getInstance().get(ScannerComponent::class.java) as ScannerComponent
                // The engine comes from the component's cache, keyed by these options. The
                // component name depends on whether the scanning module is bundled.
                val task = ScanTask(
                    options,
                    component.engineCache.get(options) as ScanEngine?,
                    component.executorSelector.executorProvider.get() as Executor?,
                    ComponentNames.forBarcode(
                        if (ModuleChecks.isBundled()) "barcode-scanning" else "play-services-mlkit-barcode-scanning"
                    )
                ).process(image)
                val pending = task.pending
                // Listeners are tied to the activity lifecycle as well as to the pending task.
                val successListener = ExecutorListener(
                    MainExecutors.EXECUTOR,
                    ListenerDispatcher(LambdaDispatcher(4, activity, uri), 4)
                )
                pending.addListener(successListener)
                ListenerRegistry.forActivity(activity).register(successListener)
                val failureListener = ExecutorListener(MainExecutors.EXECUTOR, ScanResultCallback(activity))
                pending.addListener(failureListener)
                ListenerRegistry.forActivity(activity).register(failureListener)
                // The task starts only after both listeners have been added and registered.
                task.start()
            } catch (e: Exception) {
                // Any exception while loading the image or setting up the task shows the same
                // failure message as a failed scan.
                activity.showScanFailure()
            }
        }
    }

    override fun onFailure(exception: Exception) {
        activity.showScanFailure()
    }
}
