/*
 * Holds the chosen search engine in engineState for observers, and a selection hops from an IO
 * coroutine to Main before writing it.
 */
package app.overview

import androidx.lifecycle.MutableLiveData
import app.browser2.IconResult
import app.download4.ScopedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel para a seleção do mecanismo de busca.
 */
open class SearchViewModel():ScopedViewModel() {
    val engineState = MutableLiveData<IconResult>()

    fun selectSearchEngine(searchEngine:IconResult) {
        launch(Dispatchers.IO) {
            try {
                // MutableLiveData.value must be set on the main thread, hence this inner Main
                // launch.
                launch(Dispatchers.Main) {
                    engineState.value = searchEngine
                }
            } catch (ex: Exception) {
               ex.message
            }
        }
    }
}
