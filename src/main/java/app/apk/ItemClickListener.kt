/*
 * Handles a tap in the search-engine grid. It saves the tapped name as the engine preference,
 * resolves the selected engine, pushes it into the view model, shows a toast, calls onSelected and
 * closes the dialog.
 */
package app.apk

import android.view.View
import app.browser2.IconResult
import app.browser2.SearchEngineManager
import app.download4.UpdateBaseActivity
import app.overview.SearchViewModel
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui2.AlertDialogHandle
import app.util2.SearchEngineUtils
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.R

class ItemClickListener(
    val items: ArrayList<IconResult>,
    val context: UpdateBaseActivity,
    val history: SearchViewModel,
    val profile: SearchEngineManager,
    val onSelected: ((String) -> Unit)?,
    val dialog: AlertDialogHandle
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>,
        itemView: View,
        position: Int
    ) {
        // position indexes items directly, so it must match the adapter's order.
        val model = items[position]
        // The item whose name matches the localized customize_search text is ignored, leaving the
        // dialog open.
        if(context.getString(R.string.customize_search) == model.name){
            return
        }
        val name = model.name
        BrowserPreferences.searchEngineName = name
        val engine = SearchEngineUtils.selectedSearchEngine(
            context, profile
        )
        history.selectSearchEngine(engine)
        Toaster.show(context.getString(R.string.default_search_engine_var, name))
        onSelected?.invoke(name)
        dialog.dismiss()
    }
}
