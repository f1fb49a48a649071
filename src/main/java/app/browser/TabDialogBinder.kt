/*
 * Fills one of two dialog layouts, with the layout picked from kind at construction. Kind 0 shows
 * a formatted message with a single action view. Kind 1 lists the tabs held in
 * AndroidApplication.activityStack and adds three image buttons around the list. Both branches
 * cast the dialog to AlertDialogHandle, and the click handlers receive the activity and that
 * dialog so they can act on both.
 */
package app.browser

import android.graphics.Paint
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import adapter.BrowserTabAdapter
import app.adapter.CallbackAdapter
import app.decoration.DividerBuilder
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.ui2.AlertDialogHandle
import com.telrilix.securebrowser.frostweb.BrowserActivity
import com.telrilix.securebrowser.ppa.AndroidApplication
import com.telrilix.securebrowser.widget.MaxLineLinearLayoutManager

class TabDialogBinder(@JvmField val activity: BrowserActivity, @JvmField val kind: Int) :
    BaseDialogContent(if (kind == 1) 2131558573 else 2131558560) {

    override fun bindView(dialog: DialogBase, view: View) {
        when (kind) {
            0 -> {
                val alertDialog = dialog as AlertDialogHandle
                // The views are looked up lazily through ViewLookup, and each is read once just
                // below.
                val messageView = lazy(ViewLookup(view, 0))
                val actionView = lazy(ViewLookup(view, 1))
                (messageView.value as TextView).text =
                    activity.getString(2131886466, activity.getString(2131886143))
                (actionView.value as TextView).setOnClickListener(DialogActionListener(alertDialog, 0))
            }
            else -> {
                val alertDialog = dialog as AlertDialogHandle
                val recyclerView = view.findViewById<RecyclerView>(2131362472)
                val adapter = BrowserTabAdapter()
                adapter.setOnItemClickListener(BrowserListenerHub(1, activity, alertDialog))
                adapter.addOnItemChildClickListener(2131362564, ItemClickHandler(activity, alertDialog, adapter, 1))
                adapter.setOnItemLongClickListener(CallbackAdapter(activity, alertDialog, adapter, 1))
                var index = 0
                // Marks only the first entry in the stack as selected and clears the flag on every
                // other entry, before the same list is handed to the adapter.
                while (index < AndroidApplication.activityStack.size) {
                    val webTab = AndroidApplication.activityStack[index]
                    webTab.setSelected(index == 0)
                    index++
                }
                adapter.submitList(AndroidApplication.activityStack)
                recyclerView.layoutManager = MaxLineLinearLayoutManager(8)
                val divider = DividerBuilder(recyclerView.context)
                divider.paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
                divider.paint!!.color = ContextCompat.getColor(divider.context, 2131100582)
                // dividerHeight is a raw value of 20 with no density scaling, unlike the margins.
                divider.dividerHeight = 20
                // With a zero factor the dp conversion gives 0: 0 × density + 0.5 = 0.5, which
                // truncates to 0, and the right margin works out the same way.
                divider.marginLeft = (divider.context.resources.displayMetrics.density * 0.0f + 0.5f).toInt()
                divider.marginRight = (0.0f * divider.context.resources.displayMetrics.density + 0.5f).toInt()
                divider.dividerDrawable = null
                recyclerView.addItemDecoration(divider)
                recyclerView.adapter = adapter
                // The three image buttons share BrowserClickListener and differ only in its kind,
                // which is 0, 1 or 2.
                view.findViewById<ImageButton>(2131362151).setOnClickListener(BrowserClickListener(activity, alertDialog, 0))
                val imageButton = view.findViewById<ImageButton>(2131362154)
                view.findViewById<ImageButton>(2131362153).setOnClickListener(BrowserClickListener(activity, alertDialog, 1))
                imageButton.setOnClickListener(BrowserClickListener(activity, alertDialog, 2))
            }
        }
    }
}
