/*
 * Launches a document chooser by registering a fresh launcher with the registry on each call. The
 * result goes to the caller's callback, and then the launcher unregisters itself, because a
 * registration made without a lifecycle stays until it is unregistered.
 */
package picker

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import java.util.concurrent.atomic.AtomicInteger

/** Opens a document chooser through the registry; the launcher is dropped once the result is in. */
class DocumentPicker(
    private val registry: ActivityResultRegistry,
    private val contract: ActivityResultContract<Array<String>, Uri?>
) {
    var launcher: ActivityResultLauncher<Array<String>>? = null

    fun launch(input: Array<String>, options: ActivityOptionsCompat?, callback: ActivityResultCallback<Uri?>) {
        // Keys come from a counter shared by all instances, so the first call registers
        // "document_picker#0" and the next "#1", and keys never clash.
        launcher = registry.register("document_picker#" + keys.getAndIncrement(), contract) {
            callback.onActivityResult(it)
            launcher?.unregister()
        }
        // Not null here, since it was assigned just above.
        launcher!!.launch(input, options)
    }

    companion object {
        private val keys = AtomicInteger()
    }
}
