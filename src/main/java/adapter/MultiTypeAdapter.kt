/*
 * Shows a settings list of mixed item classes, one layout per class, through ViewTypeHelper
 * entries registered in a SparseArray under their typeId. The constructor's viewType picks which
 * kinds are registered; getItemViewType maps each item to the first helper whose kind accepts its
 * class, and onCreateViewHolder maps that id back to a kind to inflate a layout. Binding is left
 * to each ItemViewHolder's bind.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import com.telrilix.securebrowser.R
import app.settings.CategoryHeaderItem
import app.settings.CategoryHeaderViewHolder
import app.settings.RoundedTextItem
import app.settings.InfoItem
import app.settings.InfoViewHolder
import app.settings.ItemViewHolder
import app.settings.SwitchItem
import app.settings.SwitchViewHolder
import app.settings.TitleItem
import app.settings.ViewTypeHelper

// 自定义适配器类,按数据类型选择不同的视图
class MultiTypeAdapter(var dataList: ArrayList<Any?>, var viewType: Int = 0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by typeId(); a helper registered with an existing id replaces the earlier one.
     */
    val helpers = android.util.SparseArray<ViewTypeHelper>()

    // 初始化方法,注册不同的视图助手
    init {
        // Kinds 1 and 4 are always present; viewType 1 adds 3 and 0, any value other than 0 or 1
        // adds 2, and 0 adds nothing. This viewType is the constructor property, not the
        // RecyclerView view type.
        registerHelper(ViewTypeHelper(1))

        registerHelper(ViewTypeHelper(4))

        when (viewType) {
            0 -> {}
            1 -> {
                registerHelper(ViewTypeHelper(3))
                registerHelper(ViewTypeHelper(0))
            }

            else -> {
                registerHelper(ViewTypeHelper(2))
            }
        }

    }

    private fun reset() {

    }

    // 获取数据项的总数
    override fun getItemCount(): Int {
        return dataList.size
    }

    // 获取指定位置的视图类型
    override fun getItemViewType(position: Int): Int {
        // Helpers are tried in ascending key order and the first match wins; an item matching no
        // registered kind, including a null item, throws.
        for (i in 0 until helpers.size()) {
            val key = helpers.keyAt(i)
            val helper = helpers.valueAt(i)
            val item = dataList[position]
            val itemMatchesHelper = when (helper.kind) {
                0 -> item is CategoryHeaderItem
                1 -> item is RoundedTextItem
                2 -> item is InfoItem
                3 -> item is SwitchItem
                else -> item is TitleItem
            }
            if (itemMatchesHelper) {
                return helper.typeId()
            }
        }
        throw Exception("can't find view holder for this kind of dataList")
    }

    // 绑定视图项
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder1 = holder as ItemViewHolder
        val item = dataList[position]
        // A null item throws here, and every holder must be an ItemViewHolder.
        holder1.bind(item!!)
    }

    // 创建新的视图项
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // RecyclerView passes only view types returned by getItemViewType, so this key is one that
        // was registered.
        return when (helpers[viewType].kind) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.category_header, parent, false)
                CategoryHeaderViewHolder(itemView, 0)
            }

            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rounded_text_item, parent, false)
                CategoryHeaderViewHolder(itemView, 1).apply {
                    titleView = itemView
                }
            }

            2 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.info_item, parent, false)
                InfoViewHolder(itemView, 0)
            }

            3 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.switch_item, parent, false)
                SwitchViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.round_background_item, parent, false)
                InfoViewHolder(itemView, 1)
            }
        }
    }

    // 设置自定义视图助手
    fun registerHelper(helper: ViewTypeHelper) {
        val viewType = helper.typeId()
        helpers.put(viewType, helper)
    }

    // 更新数据列表
    fun setItems(newItemList: ArrayList<Any?>) {
        // Replaces the list reference rather than copying it, then redraws all rows.
        dataList = newItemList
        notifyDataSetChanged()
    }
}
