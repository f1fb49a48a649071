/*
 * Wraps one deferred callback as a Runnable: the constructor stores an integer code, a kind
 * selector, an owner and a payload, and run() uses kind to decide how to cast owner and payload
 * and which method receives the code. Kinds 0, 3 and 4 forward a result to a listener. Kinds 1 and
 * 2 feed the activity-result registry. Kind 5 and every other value report to camera callbacks. No
 * state is shared between instances, so each task runs independently of the order in which tasks
 * were queued.
 */
package app.dispatch

import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import app.activityresult.ActivityResultRegistry
import app.activityresult.CallbackAndContract
import app.adapter.ResultListener
import app.adapter.ResultPayload
import camera.zoom.CameraCallbackHolder
import camera.zoom.CameraHolder
import app.payload.CallbackPayload
import contract.ActivityResultContract
import java.io.Serializable

class DispatchTask(val code: Int, val kind: Int, val owner: Any?, val payload: Any?) : Runnable {

    /**
     * Same fields in a different argument order, with the AutoCloseable stored as payload; which
     * kind uses it is decided only by the kind argument.
     */
    constructor(owner: Any?, closeable: AutoCloseable?, code: Int, kind: Int) : this(code, kind, owner, closeable)

    override fun run() {
        // Each branch assumes a concrete owner and payload type, and a mismatch throws
        // ClassCastException when the task runs; any kind outside 0 to 5 falls into the
        // camera-device error branch.
        when (kind) {
            0 -> (this.owner as ResultRelay).listener.onResultReceived(this.code, this.payload as Serializable?)
            1 -> {
                // Delivers a synchronous result to the registered callback, or keeps it pending
                val registry = this.owner as ActivityResultRegistry
                val synchronousResult = this.payload as ActivityResultContract.SynchronousResult<*>
                // A request code with no registered key leaves the result undelivered and not
                // stored.
                val key = registry.requestCodeToKey[this.code]
                if (key != null) {
                    @Suppress("UNCHECKED_CAST")
                    val callbackAndContract = registry.keyToCallback[key] as CallbackAndContract<Any?>?
                    val result = synchronousResult.value
                    // With no entry or no callback yet, the value replaces any bundled pending
                    // result for the key and is kept in pendingResults.
                    if (callbackAndContract?.callback == null) {
                        registry.pendingResultsBundle.remove(key)
                        registry.pendingResults[key] = result
                    } else {
                        val callback = callbackAndContract.callback!!
                        // Delivery happens only if the key was still marked launched; removing it
                        // means a second result for the same key is not delivered.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(result)
                        }
                    }
                }
            }
            2 -> {
                val registry = this.owner as ActivityResultRegistry
                val exception = this.payload as IntentSender.SendIntentException
                // The exception travels inside an Intent under the intent-sender extra, dispatched
                // with result code 0, which matches Activity.RESULT_CANCELED.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                registry.dispatchResult(this.code, 0, intent)
            }
            3 -> (this.owner as ResultListener).deliverCallbackResult(this.code, this.payload as CallbackPayload?)
            4 -> (this.owner as ResultListener).deliverPayloadResult(this.code, this.payload as ResultPayload?)
            // Here the code is passed as the capture sequence id.
            5 -> ((this.owner as CameraCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(this.payload as CameraCaptureSession, this.code)
            else -> ((this.owner as CameraHolder).callback as CameraDevice.StateCallback)
                .onError(this.payload as CameraDevice, this.code)
        }
    }
}
