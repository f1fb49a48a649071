package app.download.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.hjq.toast.Toaster
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.page.dl.DownloadListActivity
import adapter.ContentSettings
import app.helper.AdapterHolder
import app.ui2.BookMarkDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.telrilix.securebrowser.R

// 下载列表主界面：负责多选、分享与对外结果回传
class DownloadsFragment : BaseListFragment() {
    /**
     * No locking; the model must be first touched from one thread.
     */
    private val listModelLazy: Lazy<ContentSettings> = lazy(LazyThreadSafetyMode.NONE) {
        ContentSettings(
            onItemSelected = { selectedPage, viewId ->
                // 更新多选状态并维护标题/副标题
                getAdapter().toggleSelection(selectedPage, getListModel())
                val title = if (getListModel().isEnabled) "已选中 ${getItemCount()} 项" else "下载管理器"
                val subtitle = if (getItemCount() > 0) getString(R.string.deselectall) else getString(R.string.selecctall)
                (activity as? DownloadListActivity)?.setTitle(title)
                (activity as? DownloadListActivity)?.setSubtitle(subtitle)
            },
            onLongClick = { offlinePage ->
                // 长按进入多选并高亮当前项
                getListModel().isEnabled = true
                getListModel().refreshBinding()
                false
            }, false
        )
    }

    /**
     * The holder is built from the same list model, so the adapter and selection share one state.
     */
    private val adapterLazy3: Lazy<AdapterHolder> = lazy(LazyThreadSafetyMode.NONE) { AdapterHolder(getListModel()) }

    override fun onEarlyLoad(bundle: Bundle?) {
        super.onEarlyLoad(bundle)

        getListModel().setBookmarkContext()
        // Safe to dereference because super.onEarlyLoad has already used the binding.
        binding!!.recyclerView.adapter = adapterLazy3.value.adapter
        // One listener instance serves both the empty-state and page callbacks.
        getListModel().onEmpty = PageItemListener(this)
        getListModel().offlinePage = PageItemListener(this)
        getAdapter().registerViewBinder(OfflinePage::class.java, ImageBinder2(1))
        getAdapter().addDecorator(OfflinePage::class.java, PageHolder1(this, 1))


    }

    // 当前列表中除日期标题以外的下载项
    fun getUntitledPages(): ArrayList<OfflinePage> =
        getListModel().items.filterTo(ArrayList()) { it.dateTitle.isEmpty() }

    var dimAmount: Float = 0.5f
// 确认后删除全部下载项，强制复选框
    override fun confirmDeleteAll() {
        // Snapshot taken before the dialog opens; pages loaded afterwards are not deleted.
        val untitled = getUntitledPages()
        val title = getString(2131886367)
        val message = getString(2131886366)
        // Passes false for isEndEdit, so selection mode is left unchanged after deleting all.
        val listener: (Boolean) -> Unit = { isDeleteFiles ->
            CoroutineScope(Dispatchers.Main).launch { deleteListCoroutine(this@DownloadsFragment, isDeleteFiles, untitled, false) }
        }
        BookMarkDialog.show(CheckboxDialogBinder(false, message, title, listener, 1)).forceChecked = true
    }
// 确认删除当前选中项，强制复选框
    override fun confirmDeleteChecked() {
        // No dialog opens when nothing is selected.
        if (getItemCount() <= 0) { Toaster.show(getString(R.string.selectanyitemtodelete)); return }
        // Copied to a list now, so selection changes while the dialog is open do not alter what is
        // deleted.
        val pages = getAdapter().getChecked(OfflinePage::class.java).toList()
        val title = getString(2131886368)
        val message = getString(2131886365)
        // Passes true, so edit mode ends after the delete.
        val listener: (Boolean) -> Unit = { isDeleteFiles ->
            CoroutineScope(Dispatchers.Main).launch { deleteListCoroutine(this@DownloadsFragment, isDeleteFiles, pages, true) }
        }
        BookMarkDialog.show(CheckboxDialogBinder(false, message, title, listener, 1)).forceChecked = true
    }
// 取消选中并退出选择模式
    override fun endSelection() {
        // Selection mode is switched off and rebound before the adapter's selection is cleared.
        getListModel().isEnabled = (false)
        getListModel().refreshBinding()
        getAdapter().clearSelection(getListModel())
    }
// 进入选择模式
    override fun startSelection() {
        getListModel().isEnabled = (true)
        getListModel().refreshBinding()
    }
// 全选或取消全选，刷新副标题与计数
    override fun toggleSelectAll() {
        // Date header rows are excluded, so "all selected" compares only real pages.
        val untitled = getUntitledPages()
        val title: String
        if (getAdapter().isAllSelected(untitled)) {
            getAdapter().clearSelection(getListModel())
            title = this.getString(R.string.deselectall)
        } else {
            getAdapter().selectAll(untitled, getListModel())
            title = this.getString(R.string.selecctall)
        }

        (activity as? DownloadListActivity)?.setSubtitle(title)
        (activity as? DownloadListActivity)?.updateSelectedCount(getItemCount())
    }

    val extraLazy: Lazy<ExtraHeightViewModel> = lazy { ExtraHeightViewModel(requireActivity()) }

    override fun onResult(item: Any?, itemText: String) {
        // Items that are not OfflinePage are ignored.
        val offlinePage = item as? OfflinePage ?: return
        // Matched against localized menu labels, so each label must be unique and equal the menu
        // text exactly.
        when (itemText) {
            this.getString(R.string.allTxtOpen) -> {
                // The request code goes back to the caller as key_extra_int: 1 here, 2 in the next
                // branch.
                returnPageResult(offlinePage, 1)
                return
            }

            this.getString(R.string.desktopNewsView) -> {
                returnPageResult(offlinePage, 2)
                return
            }

            this.getString(R.string.defaultRouteStatsActivity) -> {
                CoroutineScope(Dispatchers.Main).launch {
                    shareFileCoroutine(this@DownloadsFragment, offlinePage)
                }
                return
            }

            this.getString(R.string.allTxtEditContent) -> {
                (activity as? DownloadListActivity)?.enterEditMode(this)
                return
            }

            this.getString(R.string.alltxtDeleteData) -> {
                val title = getString(2131886368)
                val message = getString(2131886365)
                val listener: (Boolean) -> Unit = { isDeleteFile ->
                    CoroutineScope(Dispatchers.Main).launch { deletePageCoroutine(this@DownloadsFragment, offlinePage, isDeleteFile) }
                }
                // Single-page delete: the record goes first, the file only if the checkbox is set.
                BookMarkDialog.show(CheckboxDialogBinder(false, message, title, listener, 1)).forceChecked = true
            }
        }
    }

    fun returnPageResult(offlinePage: OfflinePage, requestCode: Int) {
        // Date header rows never produce a result.
        if (offlinePage.isTitleDate) return
        (activity as? DownloadListActivity)?.let { activity ->
            val resultIntent = Intent().apply {
                putExtra("key_extra", offlinePage.fileName)
                putExtra("key_extra_int", requestCode)
            }
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }
    }

    fun getListModel(): ContentSettings = listModelLazy.value

    override fun onLoadData(bundle: Bundle?) {
        // The reload runs on IO; the histories observer below delivers its result.
        viewModel.launch(Dispatchers.IO) { viewModel.historyLoader2() }
        // Observed with the fragment as owner, so updates stop when the fragment is destroyed.
        viewModel.histories.observe(this, Observer { pages -> getListModel().submitList(pages) })
    }


}
