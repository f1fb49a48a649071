/*
 * Starts coroutines on the IO or main dispatcher, either from any scope through the extensions or
 * through the object in a LifecycleOwner's lifecycleScope.
 */
package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CoroutineScope.launchIo(
    block: suspend CoroutineScope.() -> Unit
) {
    // The Job is dropped, so callers cannot cancel this one coroutine alone; only cancelling the
    // scope stops it.
    launch(Dispatchers.IO) { block() }
}

fun CoroutineScope.launchMain(
    block: suspend CoroutineScope.() -> Unit
) {
    launch(Dispatchers.Main) { block() }
}

/**
 * Suspends the caller until block finishes on IO and passes its value through unchanged.
 */
suspend fun <T> withIoContext(block: suspend () -> T): T? {
    return withContext(Dispatchers.IO) { block() }
}

/** Launches a block in the lifecycle scope of an activity or fragment (cancelled when it is destroyed). */
object CoroutineUtils {
    /**
     * With no dispatcher given, the block runs on lifecycleScope's own main-thread dispatcher.
     */
    @JvmStatic
    fun launch(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) = owner.lifecycleScope.launch(block = block)

    @JvmStatic
    fun launchMain(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) = owner.lifecycleScope.launch(Dispatchers.Main, block = block)

    @JvmStatic
    fun launchIo(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) = owner.lifecycleScope.launch(Dispatchers.IO, block = block)
}
