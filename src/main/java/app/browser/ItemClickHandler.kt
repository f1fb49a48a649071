/*
 * Routes a child-view click by kind. Kind 0 applies a user-agent entry from the list to a
 * ListItemView. Any other kind has BrowserActivity close the tab at the clicked position.
 */
package app.browser

import adapter.BrowserTabAdapter
import adapter.MultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import android.view.View
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.model.UaBean

class ItemClickHandler(
    private val target: Any?,
    private val holder: AlertDialogHandle,
    private val arg: Any?,
    private val kind: Int
) : BaseQuickAdapter.OnItemChildClickListener<Any> {
    override fun onItemClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, i: Int) {
        if (kind == 0) {
            // getOrNull gives null for a position outside the list, so the click then does
            // nothing. Entries with an empty name or value are ignored as well.
            val item = (target as MultiItemAdapter).items.getOrNull(i) as UaBean?
            if (item != null && item.uaName.isNotEmpty() && item.uaValue.isNotEmpty()) {
                holder.dismiss()
                (arg as ListItemView).selectUa(item)
            }
        } else {
            (target as BrowserActivity).closeTab(i, holder, arg as BrowserTabAdapter)
        }
    }
}
