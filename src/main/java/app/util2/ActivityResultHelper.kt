/*
 * Launches an activity for a result without registering a launcher in advance: each launch
 * registers its own launcher under a fresh key and unregisters it when the result arrives.
 */
package app.util2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultCallback
import java.util.concurrent.atomic.AtomicInteger

/** Starts an activity for a result through registry and hands the result to a callback once. */
class ActivityResultHelper private constructor(private val registry: ActivityResultRegistry) {

    fun launch(intent: Intent, options: ActivityOptionsCompat?, callback: ActivityResultCallback<in ActivityResult>) {
        var launcher: ActivityResultLauncher<Intent>? = null
        // The counter is shared by all helpers, so each launch gets a distinct key: activity_rq#0,
        // then activity_rq#1.
        launcher = registry.register("activity_rq#" + nextKey.getAndIncrement(), ActivityResultContracts.StartActivityForResult()) {
            // launcher is assigned before any result can arrive, so unregistering here frees the
            // key after one result.
            launcher?.unregister()
            callback.onActivityResult(ActivityResult(it.data, it.resultCode))
        }
        launcher.launch(intent, options)
    }

    companion object {
        private val nextKey = AtomicInteger()

        @JvmStatic
        fun get(registry: ActivityResultRegistry) = ActivityResultHelper(registry)
    }
}
