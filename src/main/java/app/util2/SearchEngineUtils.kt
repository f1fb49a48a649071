package app.util2

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.apk.AppPreferences
import app.apk.SearchEnginePopupContent
import app.browser2.SearchEngine
import app.browser2.SearchEngineManager
import app.download4.BaseActivity
import app.overview.SearchViewModel
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.base.utils.dpToPx

fun getSelectedEngine(context: Context, searchEngineManager: SearchEngineManager): SearchEngine
{
    val name = AppPreferences.searchEngineName

    // Reading the suggestions and picking from them both happen under the manager's lock.
    synchronized(searchEngineManager)
    {
        val engines = searchEngineManager.getSuggestions(context)

        // An empty or unmatched saved name falls back to the first engine; an empty suggestion
        // list throws here.
        return if (name != "") engines.firstOrNull { it.name == name } ?: engines[0] else
        {
            //fallback: first one
            engines[0]
        }
    }
}
fun showSearchEngineDialog(baseActivity: BaseActivity,
                           view: View,
                           searchEngineManager: SearchEngineManager,
                           searchEngineViewModel: SearchViewModel,
                           isIncog: Boolean, onSearchEngineSelected: ((SearchEngine) -> Unit)?)
{
    val srcResult = ArrayList<SearchEngine>()
    run {
        //mark selected as selected
        val currentSearchEngineName = AppPreferences.searchEngineName
        for (item in searchEngineManager.getSuggestions(baseActivity)) {
            // At most the engines whose name equals the saved name are marked; all others are
            // cleared.
            item.isSelected = currentSearchEngineName == item.name
            srcResult.add(item)
        }
    }

    val topMarginExtra = baseActivity.dpToPx(10f)
    // The popup content gets the marked list plus the callback, which may be null.
    AlertDialogHandle.create(SearchEnginePopupContent(isIncog, baseActivity, srcResult, searchEngineViewModel, searchEngineManager, onSearchEngineSelected)).apply {
        setCancelable(true)
        backgroundColor = ContextCompat.getColor(baseActivity, android.R.color.transparent)
        update()
        horizontalMargin = 0
        verticalMargin = 0
        setAnchor(view)
        // The second offset is minus 10 dp, converted to pixels for this activity.
        offsets[1] = -topMarginExtra
        update()
        show()
    }
}
