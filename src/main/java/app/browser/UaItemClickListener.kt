/*
 * Handles taps on the user-agent list. It looks up the tapped UaBean and, when both its name and
 * value are non-empty, shows a confirmation dialog. The dialog message depends on whether that
 * agent is already selected, and confirming runs DialogAction kind 0 with the list, layouts and
 * binding.
 */
package app.browser

import android.view.View
import android.widget.LinearLayout
import app.ui2.AlertDialogHandle
import app.util3.UiUtils
import com.telrilix.securebrowser.model.UaBean
import adapter.MultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter

class UaItemClickListener(
    val listModel: MultiItemAdapter,
    val activity: BrowserHomeBase,
    val layoutTop: LinearLayout,
    val layoutMiddle: LinearLayout,
    val layoutBottom: LinearLayout,
    val binding: AlertDialogHandle
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // getOrNull returns null for a position outside the list, so stale or out-of-range taps
        // show nothing.
        val orNull = listModel.items.getOrNull(position) as UaBean?
        if (orNull != null && orNull.uaName.length != 0 && orNull.uaValue.length != 0) {
            val os = arrayOf<Any?>(orNull.uaName)
            val string = activity.getString(2131886345, *os)
            // A selected agent gets a different formatted message; otherwise the message includes
            // the agent's name.
            val s = if (orNull.isSelected) {
                activity.getString(2131886344, activity.getString(2131886194))
            } else {
                string
            }
            val string1 = activity.getString(2131886524)
            UiUtils.showDialogWithDefaults(
                activity, string1, s, null,
                { DialogAction(activity, listModel, orNull, layoutTop, layoutMiddle, layoutBottom, binding, 0)() },
            )
        }
    }
}
