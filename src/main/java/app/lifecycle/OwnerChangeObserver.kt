package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.coroutines.CoroutineScopeHolder
import kotlinx.coroutines.cancel

/** Each new owner cancels the scope when its lifecycle reaches event. */
class OwnerChangeObserver(val event: Lifecycle.Event, val holder: CoroutineScopeHolder) : Observer<LifecycleOwner?> {
    override fun onChanged(value: LifecycleOwner?) {
        value?.lifecycle?.addObserver(LifecycleEventObserver { _, e -> if (e == event) holder.cancel() })
    }
}
