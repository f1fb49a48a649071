package app.search

import app.browser.BrowserActionFunction
import app.browser2.SearchEngine
import app.http.NetworkEngine
import app.http.Request2
import com.telrilix.securebrowser.page.search.ui.awesomebar.SuggestionProvider
import org.json.JSONArray

enum class SuggestionMode { SINGLE_SUGGESTION, MULTIPLE_SUGGESTIONS }

/**
 * Search-engine suggestions: the engine's suggestion URL answers [query, [terms...]]; tapping a
 * term hands it to callback. SINGLE_SUGGESTION also offers the typed text itself first.
 */
class ChipClickHandler(
    val searchEngine: SearchEngine,
    val fetchClient: NetworkEngine,
    clickCallback: (String) -> Unit,
    val mode: SuggestionMode,
) : SuggestionProvider {
    val callback = clickCallback

    override suspend fun onInputChanged(text: String): List<Pair<String, () -> Any?>> {
        if (text.isBlank()) return emptyList()
        val terms = ArrayList<String>()
        if (mode == SuggestionMode.SINGLE_SUGGESTION) terms.add(text)
        val url = searchEngine.buildSuggestionUrl(text)
        if (url != null) {
            try {
                val body = fetchClient.execute2(Request2(url)).use { it.body.readText() }
                val list = JSONArray(body).getJSONArray(1)
                for (i in 0 until list.length()) list.optString(i).takeIf { it.isNotEmpty() && it != text }?.let(terms::add)
            } catch (e: Exception) {
                // No network or an unexpected answer: only the typed text is offered.
            }
        }
        return terms.map { it to BrowserActionFunction(9, this, it) }
    }
}
