/*
 * Shows the offline pages in a multi-select list and routes row menu actions. Opening a page hands
 * its URI back to DownloadListActivity as a result. Sharing, deleting and entering selection mode
 * start from the same menu. Selection state lives in the inherited registry, and listModel.enabled
 * decides whether rows show selection. Deletes run through confirmation dialogs that launch the
 * delete coroutines on the main dispatcher. Data comes from the view model's histories LiveData,
 * which loadData starts observing.
 */
package app.download.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.browser.ObserverFunctionAdapter
import app.download.bridge.SwitchingFunction
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import adapter.ContentSettings
import com.chad.library.adapter4.QuickAdapterHelper
import app.ui2.BookMarkDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.telrilix.securebrowser.R

// 下载列表主界面：负责多选、分享与对外结果回传
class DownloadsFragment : BaseListFragment() {
    /**
     * The unsynchronized lazy assumes access from the main thread only.
     */
    private val listModelLazy: Lazy<ContentSettings> = lazy(LazyThreadSafetyMode.NONE) {
        ComponentFactoryLambda(this, 0)() as ContentSettings
    }

    private val adapterLazy3: Lazy<QuickAdapterHelper> = lazy(LazyThreadSafetyMode.NONE) { ComponentFactoryLambda(this, 1)() as QuickAdapterHelper }

    override fun onEarlyLoad(bundle: Bundle?) {
        super.onEarlyLoad(bundle)

        // The adapter must be initialized before the helper's adapter is attached to the
        // RecyclerView below.
        listModel.initAdapter()
        binding!!.recyclerView.adapter = adapterLazy3.value.adapter
        // Long presses open the page menu; row clicks reach config through the row binder.
        listModel.setOnItemLongClickListener(OfflinePageItemListener(this))
        listModel.config = OfflinePageItemListener(this)
        // Both the binder and the decorator are registered for OfflinePage, so the registry only
        // handles rows of that class.
        adapter.registerViewBinder(OfflinePage::class.java, ImageBinder(1))
        adapter.addDecorator(OfflinePage::class.java, PageHolder(this, 1))


    }

    // 当前列表中除日期标题以外的下载项
    fun getUntitledPages(): ArrayList<OfflinePage> =
        listModel.items.map { it as OfflinePage }.filterTo(ArrayList()) { it.dateTitle.isEmpty() }

    var dimAmount: Float = 0.5f
// 确认后删除全部下载项，强制复选框
    override fun confirmDeleteAll() {
        // The list is captured when the dialog opens, so rows added later are not deleted.
        val untitled = getUntitledPages()
        val title = getString(2131886367)
        val message = getString(2131886366)
        val listener: (Boolean) -> Unit = { isDeleteFiles ->
            CoroutineScope(Dispatchers.Main).launch { deleteListCoroutine(this@DownloadsFragment, isDeleteFiles, untitled, false) }
        }
        BookMarkDialog.show(CheckboxDialogBinder(false, message, title, listener, 1)).forceChecked = true
    }
// 确认删除当前选中项，强制复选框
    override fun confirmDeleteChecked() {
        // itemCount counts selected items, so an empty selection stops here before the cast below.
        if (itemCount <= 0) { Toaster.show(getString(R.string.selectanyitemtodelete)); return }
        // The registry's entry for OfflinePage is cast to a Set, and a missing entry would fail
        // this cast.
        val pages = (adapter.selectedItems[OfflinePage::class.java] as Set<OfflinePage>).toList()
        val title = getString(2131886368)
        val message = getString(2131886365)
        val listener: (Boolean) -> Unit = { isDeleteFiles ->
            CoroutineScope(Dispatchers.Main).launch { deleteListCoroutine(this@DownloadsFragment, isDeleteFiles, pages, true) }
        }
        BookMarkDialog.show(CheckboxDialogBinder(false, message, title, listener, 1)).forceChecked = true
    }
// 取消选中并退出选择模式
    override fun endSelection() {
        // The rows are redrawn without selection before the registry is cleared.
        listModel.enabled = (false)
        listModel.notifyDataSetChanged()
        adapter.clearSelection(listModel)
    }
// 进入选择模式
    override fun startSelection() {
        listModel.enabled = (true)
        listModel.notifyDataSetChanged()
    }
// 全选或取消全选，刷新副标题与计数
    override fun toggleSelectAll() {
        val untitled = getUntitledPages()
        val title: String
        // Example: with three untitled pages all selected, this clears the selection and sets the
        // subtitle to deselectall. With only two of them selected, it selects all three instead.
        if (adapter.isAllSelected(untitled)) {
            adapter.clearSelection(listModel)
            title = this.getString(R.string.deselectall)
        } else {
            adapter.selectAll(untitled, listModel)
            title = this.getString(R.string.selecctall)
        }

        (activity as? DownloadListActivity)?.setSubtitle(title)
        (activity as? DownloadListActivity)?.updateSelectedCount(itemCount)
    }

    val extraLazy: Lazy<View> = lazy { ComponentFactoryLambda(this, 2)() as View }

    override fun onResult(item: Any?, itemText: String) {
        // Items that are not OfflinePage are ignored. Menu text is compared with localized
        // strings, and text that matches none of them does nothing.
        val offlinePage = item as? OfflinePage ?: return
        when (itemText) {
            this.getString(R.string.open) -> {
                // Codes 1 (open) and 2 (desktopNewsView) go back to the activity in key_extra_int.
                returnPageResult(offlinePage, 1)
                return
            }

            this.getString(R.string.desktopNewsView) -> {
                returnPageResult(offlinePage, 2)
                return
            }

            this.getString(R.string.share) -> {
                CoroutineScope(Dispatchers.Main).launch {
                    shareFileCoroutine(offlinePage)
                }
                return
            }

            this.getString(R.string.selection_mode) -> {
                (activity as? DownloadListActivity)?.enterEditMode(this)
                return
            }

            this.getString(R.string.delete_from_internal_storage) -> {
                val title = getString(2131886368)
                val message = getString(2131886365)
                val listener: (Boolean) -> Unit = { isDeleteFile ->
                    CoroutineScope(Dispatchers.Main).launch { deletePageCoroutine(this@DownloadsFragment, offlinePage, isDeleteFile) }
                }
                BookMarkDialog.show(CheckboxDialogBinder(false, message, title, listener, 1)).forceChecked = true
            }
        }
    }

    fun returnPageResult(offlinePage: OfflinePage, requestCode: Int) {
        // Date header rows never produce a result, and no result is set when the host is not a
        // DownloadListActivity.
        if (offlinePage.isTitleDate) return
        (activity as? DownloadListActivity)?.let { activity ->
            val resultIntent = Intent().apply {
                putExtra("key_extra", offlinePage.uri.toString())
                putExtra("key_extra_int", requestCode)
            }
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }
    }

    val listModel: ContentSettings get() = listModelLazy.value

    override fun loadData(bundle: Bundle?) {
        // The reload starts before observing begins. The observer is tied to the fragment's
        // lifecycle, not to its view.
        viewModel.launch(Dispatchers.IO) { viewModel.historyLoader2() }
        viewModel.histories.observe(this, ObserverFunctionAdapter(SwitchingFunction(this, 5)))
    }


}
