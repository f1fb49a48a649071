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
    // The browser screen's state: its current URL, incognito mode and the area picked for the VPN.
    val currentUrl = MutableLiveData<String?>()
    val incognitoMode = MutableLiveData<Boolean>()
    val pageUrlUpdates = MutableLiveData<com.telrilix.securebrowser.model.ipa.AppConfigBean.Area>()

    /**
     * Publishes the chosen engine to engineState observers asynchronously.
     */
    fun selectSearchEngine(searchEngine:IconResult) {
        launch(Dispatchers.IO) {
            try {
                // LiveData value must be set on the main thread.
                launch(Dispatchers.Main) {
                    engineState.value = searchEngine
                }
            } catch (ex: Exception) {
               ex.message
            }
        }
    }
}
