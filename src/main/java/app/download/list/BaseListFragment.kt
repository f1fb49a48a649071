/*
 * Provides the shared base for download list screens: it inflates the common list layout, wraps it
 * in a binding, sets up the RecyclerView before data loads, and exposes a fragment-scoped view
 * model and a selection registry to subclasses. The binding exists only while the view does, but
 * the registry and view model are fragment fields, so they outlive each view. Subclasses supply
 * the delete and selection actions that the base only declares.
 */
package app.download.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.events.ResultListener
import app.util2.addItemTypeDecoration
import app.dispatch4.BindingRegistry
import app.util2.ThemeUtils
import app.overview.OverviewViewModel
import app.databinding.ListItemBindingBase
import com.telrilix.securebrowser.R

// 抽象下载列表基类：管理多选与绑定，供 DownloadList/DownloadsFragment 复用
abstract class BaseListFragment : HiltFragmentBase(), ResultListener {

    /**
     * Resolved through the fragment's own ViewModel store on first access, so each fragment gets
     * its own view model, shared across its view recreations.
     */
    private val viewModelLazy: Lazy<OverviewViewModel> = viewModels()
    /**
     * Created once per fragment instance and kept across onDestroyView, so any selection it holds
     * survives when the view is rebuilt.
     */
    private val adapterLazy: Lazy<BindingRegistry> = lazy { BindingRegistry() }
    /**
     * Non-null only between onCreateView and onDestroyView; code that uses it with !! must run
     * inside that window.
     */
    var binding: ListItemBindingBase? = null

    // 统一设置列表类型与动画
    override fun onEarlyLoad(bundle: Bundle?) {
        // Runs before data loads, so the decoration is already in place when the first rows are
        // bound.
        binding!!.recyclerView.addItemTypeDecoration(intArrayOf(11))
        binding!!.recyclerView.itemAnimator = null
    }

    final override fun isEarlyLoad(): Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ThemeUtils.getThemeColor(requireContext(), R.attr.colorPrimary, R.color.themeColorPrimary)
    }

    // 绑定通用布局并返回根视图
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass must return a non-null view whose layout fits ListItemBindingBase, or the
        // !! or bind call throws.
        val res = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = ListItemBindingBase.bind(res)
        return binding!!.root
    }

    // 释放绑定
    final override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that nothing keeps the destroyed view tree alive through this
        // field.
        binding = null
    }

    // 当前选中数量
    // Counts the adapter's selected items, not the items in the list.
    val itemCount: Int get() = adapter.getSelectedItems().size

    abstract fun confirmDeleteAll()//删除所有下载项目

    abstract fun confirmDeleteChecked()//删除选中的下载项目

    abstract fun endSelection()//结束选择模式

    abstract fun startSelection()//开始选择模式

    abstract fun toggleSelectAll()//全选或取消全选

    // 对外提供 Adapter 与 ViewModel
    val adapter: BindingRegistry get() = adapterLazy.value

    val viewModel: OverviewViewModel get() = viewModelLazy.value
}
