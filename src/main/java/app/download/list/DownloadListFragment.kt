/*
 * Shows downloaded files as a checkable list and routes each row menu choice to its handler. The
 * adapter and its helper are built lazily and wired to the RecyclerView in onEarlyLoad, then
 * loadData starts the event collectors and asks the view model to reload for sourceType. onResult
 * compares the chosen label with localized strings, so the first matching branch wins. Selection
 * mode flips listModel.checkedMode, while the shared adapter keeps the selected items that
 * select-all and the delete actions read.
 */
package app.download.list

import app.util2.getDownloadListActivity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.apk.AppEvents
import app.browser.BrowserActionFunction
import app.apk.EditInputDialog
import com.telrilix.securebrowser.model.EditableState
import app.browser.LambdaDispatcher
import app.browser.ObserverFunctionAdapter
import app.download.bridge.SwitchingFunction
import app.share.AppUtils
import app.ui2.BookMarkDialog
import app.util3.UiUtils
import app.util2.ViewZoomUtils
import app.util2.launchIo
import app.download3.ItemListPopup
import app.download4.StartDownloadJob
import adapter.CheckableItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import com.telrilix.securebrowser.R

class DownloadListFragment : BaseListFragment() {
    companion object {
        /**
         * Direct downloads also collect the notice flow and offer a checkbox in the bulk delete
         * dialogs; audio lists also load history on start.
         */
        const val SOURCE_DIRECT: Int = 0
        const val SOURCE_AUDIO: Int = 2
    }

    var sourceType: Int = SOURCE_DIRECT
    @JvmField
    var selectionMode: Boolean = false

    /**
     * NONE mode takes no lock, so first access must come from one thread; the object comes from
     * LazyTabContent(this, 0) and a wrong type fails the cast.
     */
    val listModel: CheckableItemAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LazyTabContent(this, 0)() as CheckableItemAdapter
    }
    /**
     * Only its adapter property is used, as the RecyclerView adapter in onEarlyLoad.
     */
    private val adapterLazy2 = lazy(LazyThreadSafetyMode.NONE) { LazyTabContent(this, 1)() as QuickAdapterHelper }

    var dimAlpha = 0.5f

    val emptyStateLazy = lazy(LazyThreadSafetyMode.NONE) { LazyTabContent(this, 2)() as View }

    /**
     * Keeps only rows whose dateTitle is empty, so select-all and delete-all skip entries that
     * have a dateTitle; every item must be a DownloadFileInfo or the cast throws.
     */
    fun getUntitledItems(): ArrayList<Any> {
        val result = ArrayList<Any>()
        for (item in listModel.items) {
            val info = item as DownloadFileInfo
            if (info.dateTitle.isEmpty()) {
                result.add(info)
            }
        }

        return result
    }

    override fun onResult(item: Any?, action: String) {
        when {
            // Results for anything but a DownloadFileInfo are ignored.
            item !is DownloadFileInfo ->  {}

            action == getString(R.string.open) -> {
                CoroutineScope(Dispatchers.Main).launch {
                    OpenDownloadedFileLambda(this@DownloadListFragment, item)()
                }
            }

            action == getString(R.string.rename) -> {
                // Renames the stored row; the list reloads with the new name.
                BookMarkDialog.show(EditInputDialog(action, getString(R.string.name), item.name, { name ->
                    item.name = name
                    // The update runs before the reload in one coroutine on the IO dispatcher, so
                    // the reload reads the renamed row.
                    viewModel.launch(Dispatchers.IO) { viewModel.pageDao.update(item); viewModel.reload(sourceType) }
                }, "", EditableState(false), requireContext())).setCancelable(true)
            }

            action == getString(R.string.share) -> {
                CoroutineScope(Dispatchers.Main).launch(block = shareFileCoroutine2(item))
            }

            action == getString(R.string.delete) -> {
                val name = item.name
                // The item name fills the format argument of the confirmation text, and
                // BrowserActionFunction kind 7 for this item is handed to the dialog as its
                // callback.
                val message = getString(R.string.are_you_sure_you_want_to_remove_this_item, *arrayOf<Any?>(name))
                UiUtils.showDialogWithDefaults(
                    requireContext(),
                    action,
                    message,
                    null,
                    { BrowserActionFunction(7, this, item)() },
                )
            }

            action == getString(R.string.copy_link) -> {
                val context = requireContext()
                val url: String = item.url
                // The query is cut at the first '?', so a/f.zip?t=1 becomes a/f.zip; a URL without
                // '?' is copied as is.
                val replaceIndex = url.indexOf("?")
                val trimmedUrl =
                    if (replaceIndex != -1) {
                        url.substring(0, replaceIndex)
                    } else {
                        url
                    }
                AppUtils.copyLink(context, trimmedUrl)
            }

            action == getString(R.string.delete_from_internal_storage) -> {
                val dialogMessage = getString(R.string.confirm_delete_internal_storage)
                val deleteFromInternal = getString(R.string.checkbox_delete_internal)

                // Unlike the bulk deletes, this dialog passes false for _immediateProvider
                // whatever sourceType is, and LambdaDispatcher kind 2 handles the result.
                BookMarkDialog.show(
                    CheckboxDialogBinder(
                        _immediateProvider = false,
                        _message = deleteFromInternal,
                        _t = dialogMessage,
                        _i = LambdaDispatcher(2, this, item),
                        _subtitle = 0
                    )
                ).setCancelable(true)
            }

            // The row menu's second level, and its controls of a running download.
            action == getString(R.string.options) -> {
                // Each of these five labels has its own branch in this method.
                val labels = intArrayOf(R.string.open, R.string.share, R.string.copy_link, R.string.delete_from_internal_storage, R.string.selection_mode).map { getString(it) }
                ViewZoomUtils.applyZoomSize(ItemListPopup(this, labels, true, item, this), getDownloadListActivity())
            }

            action == getString(R.string.pause) || action == getString(R.string.cancel) -> {
                // Pause and cancel are handled alike: the item's task is stopped, then the list
                // reloads; nothing happens if no download list activity is found.
                getDownloadListActivity()?.let { it.launch { it.obtainTask(item).stop(); viewModel.reload(sourceType) } }
            }

            action == getString(R.string.restart) -> {
                // Restart hands a StartDownloadJob, with false as its first argument, to the
                // activity's IO launcher.
                getDownloadListActivity()?.let { it.launchIo(StartDownloadJob(false, it, item)) }
            }

            action == getString(R.string.selection_mode) -> {
                this.getDownloadListActivity()?.enterEditMode(this)
            }
        }
    }

    override fun onEarlyLoad(savedInstanceState: Bundle?) {
        super.onEarlyLoad(savedInstanceState)
        listModel.initAdapter()
        // binding!! throws if the view binding is still null here; listModel is initialized above
        // before the helper's adapter is attached.
        binding!!.recyclerView.adapter = adapterLazy2.value.adapter

        // Two separate DownloadItemClickHandler instances serve as the long-click listener and the
        // selection callback.
        listModel.setOnItemLongClickListener(DownloadItemClickHandler(this))
        listModel.selectionCallback = DownloadItemClickHandler(this)
        // Only taps on the child view with id menuMoreBtn reach DownloadItemActionListener.
        listModel.addOnItemChildClickListener(R.id.menuMoreBtn, DownloadItemActionListener(this))

        adapter.registerViewBinder(DownloadFileInfo::class.java, ImageBinder(0))
        adapter.addDecorator(DownloadFileInfo::class.java, PageHolder(this, 0))
    }

    override fun loadData(savedInstanceState: Bundle?) {
        // Each collector runs in its own coroutine under lifecycleScope, so all of them end with
        // the fragment's lifecycle; the notice collector is added only for direct downloads.
        lifecycleScope.launch {
            DownloadEventCollectLambda(this, AppEvents.eventFlow, this@DownloadListFragment).invoke()
        }

        if (sourceType == SOURCE_DIRECT) {
            lifecycleScope.launch {
                DownloadUpdateCollectLambda(this, AppEvents.noticeFlow, this@DownloadListFragment).invoke()
            }
        }

        lifecycleScope.launch {
            DownloadRefreshCollectLambda(this, AppEvents.updateFlow, this@DownloadListFragment).invoke()
        }

        viewModel.reload(sourceType)
        val observerFunction = ObserverFunctionAdapter(SwitchingFunction(this, 4))
        // squares is observed with this fragment as lifecycle owner, through SwitchingFunction
        // kind 4.
        viewModel.squares.observe(this, observerFunction)
        if (sourceType == SOURCE_AUDIO) {
            val model = viewModel
            model.launch(Dispatchers.IO) {
                model.historyLoader2()
            }
        }
    }

    override fun confirmDeleteAll() {
        val untitledItems = getUntitledItems()
        val message = getString(R.string.checkbox_delete_all_internal)
        val dialogMessage = getString(R.string.confirm_delete_all)
        // The checkbox is offered only for direct downloads; ToggleCallback gets the untitled rows
        // and false here, and true in the checked-items delete.
        val checkboxEnabled = sourceType == SOURCE_DIRECT

        BookMarkDialog.show(
            CheckboxDialogBinder(
                _immediateProvider = checkboxEnabled,
                _message = message,
                _t = dialogMessage,
                _i = ToggleCallback(this, untitledItems, false, 0),
                _subtitle = 0
            )
        ).setCancelable(true)
    }

    override fun confirmDeleteChecked() {
        // With itemCount at zero or below, only a toast is shown and no dialog opens.
        if (this.itemCount <= 0) {
            Toaster.show(getString(R.string.no_items_selected))
            return
        }

        // Selected items are read from the entry keyed by DownloadFileInfo and copied into a new
        // list, so the dialog callback holds a fixed snapshot.
        val selectedItems = adapter.selectedItems[DownloadFileInfo::class.java] as Set<*>
        val itemsList = selectedItems.toList()
        val message = getString(R.string.checkbox_delete_internal)
        val dialogMessage = getString(R.string.confirm_delete_internal_storage)
        val checkboxEnabled = sourceType == SOURCE_DIRECT

        BookMarkDialog.show(
            CheckboxDialogBinder(
                _immediateProvider = checkboxEnabled,
                _message = message,
                _t = dialogMessage,
                _i = ToggleCallback(this, itemsList, true, 0),
                _subtitle = 0
            )
        ).setCancelable(true)
    }

    override fun startSelection() {
        listModel.checkedMode = true
        // notifyDataSetChanged rebinds every row so each one reflects the new checkedMode.
        listModel.notifyDataSetChanged()
    }

    override fun endSelection() {
        listModel.checkedMode = false
        listModel.notifyDataSetChanged()
        // Leaving the mode also drops the selection held by the shared adapter.
        adapter.clearSelection(listModel)
    }

    override fun toggleSelectAll() {
        val message: String

        val untitledItems = getUntitledItems()
        // Toggles against the untitled rows only: if all of them are selected the selection is
        // cleared, otherwise all are selected; the subtitle then names the action taken and the
        // count is refreshed from itemCount.
        val allSelected = adapter.isAllSelected(untitledItems)
        if (allSelected) {
            adapter.clearSelection(listModel)
            message = getString(R.string.deselect_all)
        } else {
            adapter.selectAll(untitledItems, listModel)
            message = getString(R.string.select_all)
        }

        this.getDownloadListActivity()?.setSubtitle(message)
        this.getDownloadListActivity()?.updateSelectedCount(this.itemCount)
    }
}
