/*
 * Loads search plugin definitions from app assets. Each identifier maps to
 * searchplugins/<identifier>.xml, which is parsed into an IconResult. loadPlugins starts one IO
 * coroutine per identifier through loadPlugin, then awaits them in input order, so the returned
 * list follows pluginIdentifiers even though parsing runs concurrently.
 */
package app.search2

import android.content.Context
import android.content.res.AssetManager
import app.browser2.IconResult
import app.search.SearchPluginParser
import app.search.config.SdkAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.xmlpull.v1.XmlPullParserException

class SearchPluginLoader(
    private val localizationProvider: SdkAdapter
) {
    private val filters = emptyList<Any>()
    private val additionalIdentifiers = emptyList<Any>()

    private val scope = CoroutineScope(Dispatchers.IO)

    suspend fun loadPlugins(
        context: Context,
        pluginIdentifiers: List<String>
    ): List<IconResult> {
        val plugins = mutableListOf<IconResult>()
        val assetManager = context.assets
        val parser = SearchPluginParser()
        // Every parse is started before any is awaited. An exception from one plugin surfaces at
        // its await and ends the whole call.
        val deferredPlugins = pluginIdentifiers.map { identifier ->
            scope.async {
                loadPlugin(assetManager, parser, identifier)
            }
        }
        deferredPlugins.forEach { deferred ->
            val plugin = deferred.await()
            val filterIterator = filters.iterator()
            if (filterIterator.hasNext()) {
                throw ClassCastException()
            }
            plugins.add(plugin)
        }
        return plugins
    }

    private suspend fun loadPlugin(
        assetManager: AssetManager,
        parser: SearchPluginParser,
        identifier: String
    ): IconResult {
        val filename = "searchplugins/$identifier.xml"
        return try {
            // use closes the asset stream whether parsing returns or throws. An IOException from
            // open, such as a missing file, is not caught and reaches the caller.
            assetManager.open(filename).use { inputStream ->
                SearchPluginParser.parseSearchPlugin(inputStream, identifier)
            }
        } catch (e: XmlPullParserException) {
            // Malformed XML becomes an AssertionError naming the asset path; being an Error, it
            // passes through catch (e: Exception) blocks upstream.
            throw AssertionError("Parser exception while reading $filename", e)
        }
    }
}
