/*
 * Binds a dialog that lays out the given IconResult items in a four-column grid, optionally with
 * side margins on its card. Item taps go to an ItemClickListener, which also receives the dialog
 * so it can close it.
 */
package app.apk

import adapter.MultiItemAdapter
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser2.IconResult
import app.browser2.SearchEngineManager
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.download4.UpdateBaseActivity
import app.overview.SearchViewModel
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.R

class GridDialogContent(
    val roundCorners: Boolean,
    val context: UpdateBaseActivity,
    val items: ArrayList<IconResult>,
    val history: SearchViewModel,
    val listener: SearchEngineManager,
    val onSelected: ((String) -> Unit)?
) : BaseDialogContent(R.layout.dialog_multi_select) {

    /**
     * Null until bindView runs.
     */
    var recycler: RecyclerView? = null

    override fun bindView(
        dialog: DialogBase,
        view: View
    ) {
        // Casts for the listener below; a dialog that is not an AlertDialogHandle throws here.
        dialog as AlertDialogHandle
        recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        if(roundCorners){
            view.findViewById<CardView>(R.id.view_detector).apply {
                // The dp_16 dimension becomes both the left and right margins, and the changed
                // params are set back so the layout takes them.
                val param = context.resources.getDimensionPixelSize(R.dimen.dp_16)
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = param
                    rightMargin = param
                }.let { setLayoutParams(it) }
            }
        }
        val adapter = MultiItemAdapter(3)
        adapter.setOnItemClickListener(
            ItemClickListener(
                items,
                context,
                history,
                listener,
                onSelected,
                dialog
            )
        )
        val manager = GridLayoutManager(context, 4)
        recycler?.layoutManager = manager
        recycler?.adapter = adapter
        // The same list goes to the listener, which looks items up by the clicked position.
        adapter.submitList(items)
    }
}
