/*
 * Links string keys to random request codes and routes each returned activity result to the
 * callback registered for its key. register reserves a code, stores the callback with its
 * contract, and at once delivers any result that was waiting. dispatchResult either calls the
 * callback or parks the raw result in pendingResultsBundle until a callback appears. unregister
 * undoes all of this, but keeps the request code while a launch is still outstanding.
 * RegistryLifecycleObserver shares these maps and adds or removes callbacks as a lifecycle starts
 * and stops.
 */
package app.activityresult

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.BundleCompat
import contract.ActivityResultContract
import kotlin.random.Random

/**
 * A registry for activity results that is responsible for receiving activity results,
 * matching them back up with their matching [ActivityResultContract] and calling their
 * respective [ActivityResultCallback].
 *
 * Implementations call [dispatchResult] when they receive a result from an Activity or
 * equivalent and implement [onLaunch] to actually start the Activity or equivalent.
 */
abstract class ActivityResultRegistry {

    /**
     * A map from request codes to their matching keys.
     */
    val requestCodeToKey = LinkedHashMap<Int, String>()

    /**
     * A map from keys to their matching request codes.
     */
    val keyToRequestCode = LinkedHashMap<String, Int>()

    /**
     * A map from keys to their lifecycle containers.
     */
    val keyToLifecycle = LinkedHashMap<String, LifecycleContainer>()

    /**
     * Keys whose launch is still waiting for its result. A key is removed from here when
     * its activity result is received.
     */
    val launchedKeys = ArrayList<String>()

    /**
     * Callbacks and contracts of the registered keys; not persisted.
     */
    @Transient
    val keyToCallback = LinkedHashMap<String, CallbackAndContract<*>>()

    /**
     * pendingResults should contain any results not yet dispatched to a registered callback.
     */
    val pendingResults = LinkedHashMap<String, Any?>()
    val pendingResultsBundle: Bundle = Bundle()

    /**
     * Called when the launcher is launched. Implementations should start an
     * Activity for result (or equivalent).
     *
     * @param requestCode       the local request code to pass to `startActivityForResult`
     * @param contract          the contract this launch represents
     * @param input             the input from the call site
     * @param options           optional ActivityOptions from the call site
     */
    abstract fun <I, O> onLaunch(
        requestCode: Int,
        contract: ActivityResultContract<I, O>,
        input: I,
        options: ActivityOptionsCompat?
    )

    /**
     * Call to be invoked when an activity from a call to [.onLaunch] returns.
     *
     * @param requestCode   the local request code passed to `startActivityForResult`
     * @param resultCode    the result code returned from the `Activity`
     * @param data          any additional data from the `Activity`
     * @return `true` if the request code belongs to a registered key
     */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // A request code that reserveRequestCode never issued yields false, so the caller learns
        // the result is not for this registry.
        val key = requestCodeToKey[requestCode]
        if (key == null) {
            return false
        }
        @Suppress("UNCHECKED_CAST")
        val callbackAndContract =
            keyToCallback[key] as CallbackAndContract<Any?>?
        if (callbackAndContract?.callback != null && launchedKeys.contains(key)) {
            callbackAndContract.callback.onActivityResult(callbackAndContract.contract.parseResult(data, resultCode))
            // Removing the key marks the launch as finished. unregister can then release the key's
            // request code.
            launchedKeys.remove(key)
            return true
        }
        // No callback can parse the result now, so keep the raw result instead of any
        // parsed pending one
        pendingResults.remove(key)
        // The result is stored unparsed, so the callback that registers later parses it with its
        // own contract. A second result for the same key overwrites the first.
        pendingResultsBundle.putParcelable(key, ActivityResult(data, resultCode))
        return true
    }

    /**
     * Register a `requestCode` to a given `key` and add a callback.
     *
     * @param key       the resulting with the key
     * @param contract  the contract this registration represents
     * @param callback  the callback to be called for the resulting
     * @return a launcher for this new registration
     */
    fun <I, O> register(
        key: String, contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        // Save the callback to be called on registration
        reserveRequestCode(key)
        // The callback is stored before pending results are checked, so later dispatches for this
        // key go straight to it.
        keyToCallback[key] = CallbackAndContract<O>(contract, callback)
        // A parsed pending result is handed over first and a raw one from the bundle second. If
        // both exist, the callback is invoked twice within this call.
        if (pendingResults.containsKey(key)) {
            val pendingResult = pendingResults[key]
            // Remove the pending result and pass it to the callback
            pendingResults.remove(key)
            @Suppress("UNCHECKED_CAST")
            callback.onActivityResult(pendingResult as O)
        }
        // And now let's check if there is any pending result bundle
        @Suppress("deprecation")
        val activityResult = BundleCompat.getParcelable<ActivityResult>(
            pendingResultsBundle, key, ActivityResult::class.java
        )
        if (activityResult != null) {
            pendingResultsBundle.remove(key)
            callback.onActivityResult(
                contract.parseResult(
                    activityResult.data,
                    activityResult.resultCode
                )
            )
        }
        // The launcher carries the registry, the key and the contract, so launches made through it
        // map back to this registration.
        return ActivityResultLauncher(this, key, contract)
    }

    /**
     * Persists the `requestCode` for later use.
     *
     * If the key already exists within the registry, this method does nothing.
     * @param key the key to reserve a request code for
     */
    fun reserveRequestCode(key: String) {
        // A key that already has a code keeps it. A result for an earlier launch under this key
        // still finds its way back.
        if (keyToRequestCode[key] != null) {
            return
        }
        // Draw random request codes until one is not taken yet
        val nextRequestCode = generateSequence { Random.nextInt(Int.MAX_VALUE) }
            .first { !requestCodeToKey.containsKey(it) }
        // Save it
        requestCodeToKey[nextRequestCode] = key
        // Both maps are written together so each stays the inverse of the other.
        // Random.nextInt(Int.MAX_VALUE) yields values from 0 to Int.MAX_VALUE - 1, so codes are
        // never negative.
        keyToRequestCode[key] = nextRequestCode
    }

    /**
     * Updates any data needed when an Activity from the `key` no longer exists.
     *
     * @param key the key to unregister
     */
    fun unregister(key: String) {
        // Release the request code unless a launch for this key still waits for its result
        if (!launchedKeys.contains(key)) {
            keyToRequestCode.remove(key)?.let { requestCode ->
                requestCodeToKey.remove(requestCode)
            }
        }
        // Without a callback, a result that later arrives for a still-launched key is parked in
        // pendingResultsBundle.
        keyToCallback.remove(key)

        // Remove any parsed pending results for this key
        if (pendingResults.containsKey(key)) {
            pendingResults.remove(key)
        }
        // And then the pending result bundle
        if (pendingResultsBundle.containsKey(key)) {
            @Suppress("deprecation")
            val activityResult = BundleCompat.getParcelable<ActivityResult>(
                pendingResultsBundle, key, ActivityResult::class.java
            )
            pendingResultsBundle.remove(key)
        }
        // And now any lifecycle information
        val wrappedLifecycle =
            keyToLifecycle[key]
        if (wrappedLifecycle != null) {
            // Every observer is detached from its lifecycle before the container is dropped, so no
            // further lifecycle events reach observers for this key.
            for (observer in wrappedLifecycle.observers) {
                wrappedLifecycle.lifecycle.removeObserver(observer)
            }
            wrappedLifecycle.observers.clear()
            keyToLifecycle.remove(key)
        }
    }

}
