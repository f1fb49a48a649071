package app.scope

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

enum class ScopeKind { CUSTOM, DEFAULT }

/** A background scope of the given [kind]; [loaded] turns true once its loading block has run. */
open class CustomScope(val kind: ScopeKind) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var loaded = false
}

class DefaultScope(kind: ScopeKind) : CustomScope(kind)

/** The loading block launched in [owner]'s scope with the application [context]. */
open class CustomScopeBlock(private val owner: CustomScope, val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.loaded = true
    }
}

class DefaultScopeBlock(owner: DefaultScope, context: Context) : CustomScopeBlock(owner, context)
