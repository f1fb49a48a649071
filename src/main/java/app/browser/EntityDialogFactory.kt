/*
 * Each public constructor fixes a layout and which of the nullable fields are set. bindView
 * dispatches on them: an owner with a UA list, an owner with an area dialog, otherwise the
 * bookmark form. The UA list wires one MultiItemAdapter to three fixed rows and to per-row
 * buttons, and the same list object goes to the adapter and to the row listeners. The class is
 * also the ListItemView that the info button's handler calls back. The area branch leaves all the
 * work to loadHomeNav in the owner's lifecycle scope.
 */
package app.browser

import adapter.MultiItemAdapter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.about.CategoryBookmarkFragment
import app.dialog.BaseDialogContent
import app.dialog.DialogBase
import app.ui2.AlertDialogHandle
import app.ui2.BookMarkDialog
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.model.UaBean
import kotlinx.coroutines.launch

/**
 * Content of three dialogs, fixed by the constructor:
 * - (bookmark, fragment): bookmark edit dialog of the bookmark manager: a null bookmark adds a new
 *   one to the open folder, otherwise its title and url are edited. FormSaveClickListener checks
 *   and saves the fields.
 * - (owner, uaList): the user-agent list of the page menu: the default, mobile and desktop agents,
 *   then the stored agents (tap applies, close deletes after a confirmation, info edits) and an
 *   add button.
 * - (owner, areaDialog): the area list opened from the area dialog's card; loadHomeNav fills it and
 *   closes both dialogs when another area is picked.
 */
class EntityDialogFactory private constructor(
    layoutId: Int,
    private val bookmark: BookMarkEntity?,
    private val fragment: CategoryBookmarkFragment?,
    private val owner: BrowserHomeBase?,
    private val uaList: List<*>?,
    private val areaDialog: AlertDialogHandle?
) : BaseDialogContent(layoutId), ListItemView {

    /**
     * Bookmark form: only bookmark and fragment are set, and a null bookmark means a new entry.
     */
    constructor(bookmark: BookMarkEntity?, fragment: CategoryBookmarkFragment) :
        this(R.layout.dialog_bookmark_edit_legacy, bookmark, fragment, null, null, null)

    /**
     * UA list: only owner and uaList are set.
     */
    constructor(owner: BrowserHomeBase, uaList: List<*>) :
        this(R.layout.dialog_ua_list, null, null, owner, uaList, null)

    /**
     * Area list: only owner and areaDialog are set, so uaList stays null and bindView takes the
     * area branch.
     */
    constructor(owner: BrowserHomeBase, areaDialog: AlertDialogHandle) :
        this(R.layout.layout_recyclerview, null, null, owner, null, areaDialog)

    override fun bindView(dialog: DialogBase, view: View) {
        // The bookmark form is the only case without an owner, so owner is tested first and uaList
        // then tells the two owner dialogs apart.
        if (owner != null) {
            if (uaList != null) bindUaList(dialog as AlertDialogHandle, view, owner, uaList)
            else bindAreaList(dialog as AlertDialogHandle, view, owner, areaDialog!!)
            return
        }
        // Every constructor without an owner takes a non-null fragment, so this assertion holds.
        val fragment = fragment!!
        // The bookmark form must be shown in a BookMarkDialog, while the UA and area content need
        // an AlertDialogHandle.
        val handle = dialog as BookMarkDialog
        view.findViewById<TextView>(R.id.dialog_title_bookmark).text =
            fragment.getString(if (bookmark == null) R.string.add_bookmark else R.string.edit)
        // The folder is the one open in the fragment, so the picker row is not offered.
        view.findViewById<View>(R.id.layout_bookmark_folder).visibility = View.GONE
        val nameInput = view.findViewById<EditText>(R.id.et_bookmark_name)
        val urlInput = view.findViewById<EditText>(R.id.et_bookmark_url)
        // Editing fills both fields; adding leaves them empty.
        if (bookmark != null) {
            nameInput.setText(bookmark.title)
            urlInput.setText(bookmark.url)
        }
        view.findViewById<View>(R.id.dialog_cancel).setOnClickListener { handle.dismiss() }
        // The add flag and the original bookmark let the listener choose between inserting and
        // updating.
        view.findViewById<View>(R.id.dialog_confirm).setOnClickListener(
            FormSaveClickListener(nameInput, urlInput, fragment, bookmark == null, bookmark, handle)
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindUaList(dialog: AlertDialogHandle, view: View, owner: BrowserHomeBase, uaList: List<*>) {
        val defaultLayout = view.findViewById<LinearLayout>(R.id.layout_ua_default)
        val mobileLayout = view.findViewById<LinearLayout>(R.id.layout_ua_mobile)
        val desktopLayout = view.findViewById<LinearLayout>(R.id.layout_ua_desktop)
        // Any view type above 3 binds UaBean rows (drop_item_layout with close and info buttons).
        val adapter = MultiItemAdapter(4)
        // An unchecked cast; the caller's list is handed to the adapter as it was given.
        adapter.submitList(uaList as List<Any>)
        // Clicked option first, then the two others. ViewActionListener types the rows as HomeNav;
        // refreshItems reads them back as the UaBean rows they are.
        val rows = uaList as MutableList<HomeNav>
        // The last argument follows the three rows: 0 default, 1 mobile, 2 desktop.
        defaultLayout.setOnClickListener(ViewActionListener(owner, defaultLayout, dialog, mobileLayout, desktopLayout, adapter, rows, 0))
        mobileLayout.setOnClickListener(ViewActionListener(owner, mobileLayout, dialog, defaultLayout, desktopLayout, adapter, rows, 1))
        desktopLayout.setOnClickListener(ViewActionListener(owner, desktopLayout, dialog, defaultLayout, mobileLayout, adapter, rows, 2))
        // Tapping a stored agent row goes to UaSelectionHandler, which also gets the three fixed
        // rows so it can update them.
        adapter.setOnItemClickListener(UaSelectionHandler(adapter, dialog, owner, uaList, defaultLayout, mobileLayout, desktopLayout))
        val removeListener = UaItemClickListener(adapter, owner, defaultLayout, mobileLayout, desktopLayout, dialog)
        // The lambda only adapts BRVAH's child-click signature to the remove listener's onClick.
        adapter.addOnItemChildClickListener(R.id.close_btn) { a, v, position -> removeListener.onClick(a, v, position) }
        // this is passed as the ListItemView, whose selectUa opens the agent's edit dialog.
        adapter.addOnItemChildClickListener(R.id.info_btn, ItemClickHandler(adapter, dialog, this, 0))
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_ua_list)
        // Laid out as a vertical list, with the owner as context.
        recyclerView.layoutManager = LinearLayoutManager(owner)
        recyclerView.adapter = adapter
        view.findViewById<View>(R.id.ib_add_ua).setOnClickListener(DialogOpenListener(owner, dialog, 0))
    }

    /** Info button of a stored agent: the list is closed (by ItemClickHandler) and the agent edited. */
    override fun selectUa(item: UaBean) = owner!!.showUaDialog(item)

    private fun bindAreaList(dialog: AlertDialogHandle, view: View, owner: BrowserHomeBase, areaDialog: AlertDialogHandle) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.layout_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(owner)
        // Loading runs as a coroutine in the owner's lifecycle scope, so it stops if the activity
        // is destroyed before it finishes; the list stays empty until loadHomeNav fills it.
        owner.lifecycleScope.launch { loadHomeNav(recyclerView, owner, dialog, areaDialog) }
    }
}
