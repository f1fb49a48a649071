/*
 * Finds the search engine whose name is stored in BrowserPreferences and shows a grid dialog for
 * picking one. Both take their list from getSuggestions on the SearchEngineManager and match it
 * against searchEngineName. The lookup falls back to the first engine, while the dialog flags the
 * stored engine as selected and passes the selection callback to GridDialogContent.
 */
package app.util2

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.apk.BrowserPreferences
import app.apk.GridDialogContent
import app.browser2.SearchEngine
import app.browser2.SearchEngineManager
import app.download4.UpdateBaseActivity
import app.overview.SearchViewModel
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.base.utils.ScreenUtils

fun getSelectedEngine(context: Context, searchEngineManager: SearchEngineManager): SearchEngine
{
    val name = BrowserPreferences.searchEngineName

    // The list is read and searched under the manager's lock, so this lookup is serialized with
    // other code that synchronizes on the same manager.
    synchronized(searchEngineManager)
    {
        val engines = searchEngineManager.getSuggestions(context)

        // A stored name missing from the list also yields engines[0], and an empty list fails at
        // engines[0] in both branches.
        return if (name != "") engines.firstOrNull { it.name == name } ?: engines[0] else
        {
            //fallback: first one
            engines[0]
        }
    }
}
fun showSearchEngineDialog(baseActivity: UpdateBaseActivity,
                           view: View,
                           searchEngineManager: SearchEngineManager,
                           searchEngineViewModel: SearchViewModel,
                           isIncog: Boolean, onSearchEngineSelected: ((String) -> Unit)?)
{
    val srcResult = ArrayList<SearchEngine>()
    run {
        //mark selected as selected
        val currentSearchEngineName = BrowserPreferences.searchEngineName
        for (item in searchEngineManager.getSuggestions(baseActivity)) {
            // The flag is set on every suggestion, so any engine marked earlier but no longer
            // matching the stored name is cleared.
            item.isSelected = currentSearchEngineName == item.name
            srcResult.add(item)
        }
    }

    val topMarginExtra = ScreenUtils.dpToPx(baseActivity, 10f)
    AlertDialogHandle.build(GridDialogContent(isIncog, baseActivity, srcResult, searchEngineViewModel, searchEngineManager, onSearchEngineSelected)).apply {
        setCancelable(true)
        setMaskColor(ContextCompat.getColor(baseActivity, android.R.color.transparent))
        refreshUI()
        setBaseViewMarginLeft(0)
        setBaseViewMarginTop(0)
        setAlignBaseView(view)
        // Minus 10dp goes into index 1 of baseViewMargin after the view is aligned, and the second
        // refreshUI() call follows this change.
        baseViewMargin[1] = -topMarginExtra
        refreshUI()
        show()
    }
}

/** Callers name getSelectedEngine as a member of SearchEngineUtils. */
object SearchEngineUtils {
    @JvmStatic fun selectedSearchEngine(context: Context, searchEngineManager: SearchEngineManager) = getSelectedEngine(context, searchEngineManager)
}
