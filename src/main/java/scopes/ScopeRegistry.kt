package scopes

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

object ScopeRegistry {
    val scopes = ConcurrentHashMap<String, CoroutineScope>()

    /** Cancels the scope stored under [key] if it is still active, then forgets it. */
    fun cancelScope(key: String) {
        // The entry is removed even when the scope was already inactive, so stale entries never
        // linger.
        scopes[key]?.takeIf { it.isActive }?.cancel()
        scopes.remove(key)
    }
}
