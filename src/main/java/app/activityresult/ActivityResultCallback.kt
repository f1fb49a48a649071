/*
 * Launches result contracts through an ActivityResultRegistry. A launcher may start only while its
 * key has a request code in the registry, and unregister hands the key back to the registry.
 */
package app.activityresult

import androidx.core.app.ActivityOptionsCompat
import contract.ActivityResultContract

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

class CallbackAndContract<O>(
    val contract: ActivityResultContract<*, O>,
    val callback: ActivityResultCallback<O>?
)

/** Starts the registered contract under its key; unregister releases the key. */
class ActivityResultLauncher<I>(
    val registry: ActivityResultRegistry,
    val key: String,
    val contract: ActivityResultContract<I, *>
) {
    fun launch(input: I, options: ActivityOptionsCompat? = null) {
        val requestCode = registry.keyToRequestCode[key]
            ?: throw IllegalStateException("Attempting to launch an unregistered launcher with contract $contract and input $input")
        // The key is marked as launched before onLaunch and unmarked if onLaunch throws, so a
        // failed start leaves no stale entry.
        registry.launchedKeys.add(key)
        try {
            registry.onLaunch(requestCode, contract, input, options)
        } catch (e: Exception) {
            registry.launchedKeys.remove(key)
            throw e
        }
    }

    fun unregister() = registry.unregister(key)
}
