/*
 * Connects one registry key to an Android Lifecycle. The key's callback is installed on ON_START
 * and removed on ON_STOP, and the key is unregistered on ON_DESTROY. While the callback is
 * removed, dispatchResult parks results in the registry, and the next ON_START delivers them.
 */
package app.activityresult

import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import contract.ActivityResultContract

class RegistryLifecycleObserver(
    /**
     * The registry that this lifecycle observer is managing dispatching to/from.
     */
    val registry: ActivityResultRegistry,
    val mKey: String,
    val mCallback: ActivityResultCallback<Any?>,
    val mContract: ActivityResultContract<*, Any?>
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (Lifecycle.Event.ON_START == event) {
            // On ON_START the callback is reinstalled first. Any parsed pending result is then
            // delivered, followed by any raw parked result, which is parsed with this observer's
            // contract.
            registry.keyToCallback[mKey] = CallbackAndContract<Any?>(mContract, mCallback)
            if (registry.pendingResults.containsKey(mKey)) {
                val pendingResult: Any? = registry.pendingResults[mKey]
                registry.pendingResults.remove(mKey)
                mCallback.onActivityResult(pendingResult)
            }
            val pendingResultsBundle =
                registry.pendingResultsBundle
            val activityResult =
                BundleCompat.getParcelable(
                    pendingResultsBundle, mKey, ActivityResult::class.java
                )
            if (activityResult != null) {
                pendingResultsBundle.remove(mKey)
                mCallback.onActivityResult(
                    mContract.parseResult(
                        activityResult.data,
                        activityResult.resultCode
                    )
                )
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            // Until the next ON_START, dispatchResult finds no callback for this key and parks its
            // results.
            registry.keyToCallback.remove(mKey)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            // unregister also detaches the observers stored for this key in keyToLifecycle.
            registry.unregister(mKey)
        }
    }

}
