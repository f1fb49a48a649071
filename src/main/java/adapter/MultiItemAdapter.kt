/*
 * One adapter class serves five kinds of list, chosen once by the constructor's viewType rather
 * than per position: 0 for side panel menu entries, 1 for numbered strings, 2 for strings with a
 * check mark on the chosen proxy type, 3 for icon tiles, and any other value for user agent
 * entries. onCreateViewHolder and onBindViewHolder switch on the same value. Each bind branch
 * casts the item to the type its list holds and looks up view ids that exist only in the layout
 * chosen for that mode.
 */
package adapter

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.apk.AppSettings
import app.browser2.IconResult
import app.share.KeyboardUtils
import app.util2.ImageLoader
import app.util2.ResourceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.MenuData
import com.telrilix.securebrowser.model.UaBean
import app.image.CacheMode
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class MultiItemAdapter(val viewType: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // The mode comes from the constructor, not from the position, so one instance cannot mix
        // row kinds.
        when (viewType) {
            0 -> {
                val viewHolder = holder as QuickViewHolder
                val menuItem = item as MenuData?
                val titleView = viewHolder.getView<TextView>(R.id.drop_item_text)
                titleView.text = menuItem?.name
                val iconView = viewHolder.getView<ImageView>(R.id.iv_icon)

                // With a tint, the icon and title share that color. Without one, the filter is
                // cleared and the title returns to defaultTextColor, so a recycled row does not
                // keep another entry's tint.
                val tintValue = menuItem?.tint
                if (tintValue != null) {
                    val tint = tintValue
                    iconView.setColorFilter(tint)
                    titleView.setTextColor(tint)
                } else {
                    iconView.clearColorFilter()
                    titleView.setTextColor(context.getColor(R.color.defaultTextColor))
                }
                // Comparing with true treats a null menu item as disabled.
                if (menuItem?.isEnabled == true) {
                    KeyboardUtils.enableView(titleView)
                    KeyboardUtils.enableView(iconView)
                } else {
                    // Disabled entries are dimmed as a whole
                    val root = viewHolder.itemView
                    KeyboardUtils.setAlphaFactor(root, 0.3f)
                }
                val resId = menuItem?.iconId
                // iconId is null when the item is null. The icon is loaded with CacheMode.NONE and
                // 0 for the other resource arguments.
                ImageLoader.load(
                    iconView,
                    resId,
                    null,
                    0,
                    0,
                    CacheMode.NONE,
                    false,
                    0,
                    emptyArray(),
                    null
                )
            }

            1 -> {
                val itemHolder = holder as QuickViewHolder
                val urlText = item as String?
                itemHolder.getView<TextView>(R.id.text_view).setText((position + 1).toString())
                itemHolder.getView<TextView>(R.id.drop_item_text).setText(urlText)
            }

            2 -> {
                val holder2 = holder as QuickViewHolder
                val urlText = item as String?
                holder2.getView<TextView>(R.id.drop_item_text).setText(urlText)
                val checkMark = holder2.getView<ImageView>(R.id.drop_item_icon_tick)
                KeyboardUtils.hideView(checkMark)
                // The check mark shows only on the row whose position equals
                // AppSettings.proxyType, so the list order must match the proxy type numbering;
                // proxyType 2 marks the third row.
                if (position == AppSettings.proxyType) {
                    KeyboardUtils.showView(checkMark)
                } else {
                    KeyboardUtils.hideView(checkMark)
                }
            }

            3 -> {
                val itemHolder = holder as QuickViewHolder
                val iconResult = item as IconResult?
                itemHolder.getView<View>(R.id.item).setVisibility(
                    if ((iconResult != null && !iconResult.visible)) View.INVISIBLE else View.VISIBLE
                )
                val iconView = itemHolder.getView<RoundedImageView>(R.id.logo)
                itemHolder.getView<TextView>(R.id.title)
                    .setText(if (iconResult != null) iconResult.title else null)
                val bitmap = if (iconResult != null) iconResult.bitmap else null
                // A bitmap already held by the item goes through Glide with a center-crop
                // transform. Otherwise the default_ic drawable is loaded through ImageLoader and
                // passed in three resource slots.
                if (bitmap != null) {

                    val options = RequestOptions.centerCropTransform()
                    Glide.with(iconView.context).load(bitmap)
                        .apply(options)
                        .into(iconView)
                } else {
                    ImageLoader.load(
                        iconView,
                        com.telrilix.securebrowser.R.drawable.default_ic,
                        null,
                        com.telrilix.securebrowser.R.drawable.default_ic,
                        com.telrilix.securebrowser.R.drawable.default_ic,
                        null,
                        false,
                        0,
                        emptyArray(),
                        null
                    )
                }
            }

            else -> {
                val itemHolder = holder as QuickViewHolder
                val bean = item as UaBean?
                val textView = itemHolder.getView<TextView>(R.id.drop_item_text)
                textView.text = bean?.uaName
                // The background is set in both branches so that a recycled row does not keep
                // another entry's selection look.
                if (bean?.isSelected == true) {
                    textView.setBackground(
                        ResourceUtils.getDrawable(
                            context,
                            R.drawable.drop_down_item_selected
                        )
                    )
                } else {
                    textView.setBackground(
                        ResourceUtils.getDrawable(
                            context,
                            R.drawable.drop_down_item_normal
                        )
                    )
                }
                val closeButton = itemHolder.getView<ImageView>(R.id.close_btn)
                val infoButton = itemHolder.getView<ImageView>(R.id.info_btn)
                // Built-in user agents offer no close or info action
                if (bean?.isSystem == true) {
                    KeyboardUtils.hideView(closeButton)
                    KeyboardUtils.hideView(infoButton)
                } else {
                    KeyboardUtils.showView(closeButton)
                    KeyboardUtils.showView(infoButton)
                }
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // Each layout must contain the view ids that the matching bind branch looks up.
        return when (viewType) {
            0 -> QuickViewHolder(R.layout.slide_panel_items, parent)
            1 -> QuickViewHolder(R.layout.spinner_normal_item, parent)
            2 -> QuickViewHolder(R.layout.item_drop_layout, parent)
            3 -> QuickViewHolder(R.layout.logo_list_item, parent)
            else -> QuickViewHolder(R.layout.drop_item_layout, parent)
        }
    }
}
