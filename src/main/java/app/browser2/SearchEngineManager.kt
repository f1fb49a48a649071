package app.browser2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.browser.DeferredAction
import app.search.config.SdkAdapter
import app.search2.SearchPluginLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlin.collections.listOf

/**
 * Loads search engines from every provider. Loads may run concurrently in scope on
 * Dispatchers.Default.
 */
class SearchEngineManager {
    val providers = listOf(SearchPluginLoader(SdkAdapter(6)))
    val scope = CoroutineScope(Dispatchers.Default)
    val lazyValue = lazy(DeferredAction(this,5))

    var pendingLoad: Deferred<List<IconResult>>? = null

    @Synchronized
    fun getSuggestions(context: Context): List<IconResult> {
        // Blocks the calling thread. A pending load is awaited when present, otherwise a fresh
        // collection runs. @Synchronized lets only one caller in at a time. The first call also
        // registers the locale receiver, which reloads the engines when the language changes.
        if (!lazyValue.isInitialized()) {
            context.applicationContext.registerReceiver(lazyValue.value as BroadcastReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        }
        return pendingLoad?.let { pending -> runBlocking { pending.await() } } ?: runBlocking { collectSuggestions(context) }
    }

    suspend fun collectSuggestions(context: Context): List<IconResult> {
       val returnValue =  mutableListOf<IconResult>()
         val    sources = providers.map{ provider->

                scope.async { loadProviderEngines(provider= provider,context=  context)}
        }
                // all providers load concurrently; results are gathered in provider order
                sources.forEach{src->
                    returnValue.addAll(src.await())
                }
       return returnValue
    }

    /** Every OpenSearch description in assets/searchplugins, named by its file name. */
    private suspend fun loadProviderEngines(provider: SearchPluginLoader, context: Context): List<IconResult> {
        val identifiers = context.assets.list("searchplugins").orEmpty()
            .filter { it.endsWith(".xml") }.map { it.removeSuffix(".xml") }.sorted()
        return provider.loadPlugins(context, identifiers)
    }
}
