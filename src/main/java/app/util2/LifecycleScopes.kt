package app.util2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.coroutines.CoroutineScopeHolder
import app.lifecycle.OwnerChangeObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Starts a new [CoroutineScope] tracked by the lifecycle of this [Fragment]'s view.
 */
fun Fragment.launchOnViewDestroy(block: suspend CoroutineScope.() -> Unit): CoroutineScopeHolder {
    // The block runs on the main dispatcher.
    val holder = CoroutineScopeHolder(Dispatchers.Main)
    // The block starts before the view lifecycle is observed.
    holder.start(block)
    // The fragment owns this observation, and every view owner it posts goes to the ON_DESTROY
    // observer.
    viewLifecycleOwnerLiveData.observe(this, OwnerChangeObserver(Lifecycle.Event.ON_DESTROY, holder))
    return holder
}
/**
 * Tracked by the lifecycle of this [LifecycleOwner].
 */
fun LifecycleOwner.launchOnDestroy(block: suspend CoroutineScope.() -> Unit): CoroutineScopeHolder {
    // The holder is bound to this owner's ON_DESTROY event.
    val holder = CoroutineScopeHolder(this, Lifecycle.Event.ON_DESTROY, Dispatchers.Main)
    holder.start(block)
    return holder
}
