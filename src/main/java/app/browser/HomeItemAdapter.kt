/*
 * Binds home entries to four layouts picked by type: 1 is a square, 2 a numbered shortcut, 3 and 4
 * a container, and any other type the activity_main header layout, which bindItem fills only for
 * 10 and 11. getLayoutId and bindItem share these codes, so a new type must be added to both.
 * Every type but 10 gets a SquareItemClickListener bound to this adapter and owner. Icons come
 * from the logo when present, else from owner.pendingHeaders keyed by md5, else from a URL of
 * owner.searchUrlLazy plus a slash and md5.
 */
package app.browser

import android.widget.AdapterView
import app.databinding.ActivityMainBinding
import app.databinding.ContainerBinding
import app.databinding.LayoutSquareBinding
import app.databinding.WidgetShortcut3Binding
import app.ui.list.BaseListAdapter
import app.ui.list.BaseViewHolder
import app.util2.ImageViewUtils
import app.view.AdapterMultiItem
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.newhome.NewHomeDataBean

class HomeItemAdapter(val owner: BrowserHomeBase, data: List<NewHomeDataBean>) :
    BaseListAdapter<NewHomeDataBean>(data) {

    override fun getItemViewType(position: Int): Int {
        // A null entry reports type 10, so it gets the header layout and no click listener.
        return (items[position] as NewHomeDataBean?)?.type ?: 10
    }

    override fun getItemClickListener(type: Int): AdapterView.OnItemClickListener? =
        when (type) {
            10 -> null
            else -> SquareItemClickListener(this, owner)
        }

    override fun getLayoutId(type: Int) =
        when (type) {
            1 -> R.layout.layout_square
            2 -> R.layout.widget_shortcut3
            3, 4 -> R.layout.container
            else -> R.layout.activity_main
        }

    override fun bindItem(holder: BaseViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                val item = items[position] as NewHomeDataBean?
                with(LayoutSquareBinding.bind(holder.itemView)) {
                    val web = item?.website
                    val square = item?.square
                    AdapterMultiItem.setDrawableImageView(tvAd)
                    if (square == null) {
                        ImageViewUtils.setStatusIcon(hot, web?.style)
                        // True only when web and logo are non-null and logo is non-empty; a null
                        // logo makes isEmpty() null, null != false is true, and not() gives false,
                        // so the md5 fallback runs.
                        if ((web?.logo?.isEmpty() != false).not()) {
                            ImageViewUtils.loadImageWithoutContext(riv, web?.processedLogo)
                        } else {
                            // pendingHeaders is consulted only when it has entries and md5 is
                            // non-empty; the looked-up value is cast to String?, so an absent key
                            // loads null.
                            if (owner.pendingHeaders.isEmpty().not() && web != null && web.md5 != null && web.md5!!.isNotEmpty()) {
                                ImageViewUtils.loadImageWithoutContext(
                                    riv,
                                    owner.pendingHeaders.get(web.md5!!) as String?
                                )
                            } else {
                                // For example, a searchUrlLazy value of base with md5 abc loads
                                // base/abc.
                                ImageViewUtils.loadImageWithoutContext(
                                    riv,
                                    owner.searchUrlLazy.value.toString() + "/" + web?.md5
                                )
                            }
                        }
                        text.text = web?.name
                    } else {
                        // A square entry wins over the website: fixed status drawable, the
                        // square's name and its processed logo.
                        hot.setImageResource(R.drawable.settings_color_nopading)
                        text.text = square.name
                        ImageViewUtils.loadImageWithoutContext(riv, square.getProcessedLogo())
                    }
                }
            }

            2 -> {
                val item = items[position] as NewHomeDataBean?
                with(WidgetShortcut3Binding.bind(holder.itemView)) {
                    val web = item?.website
                    if (web != null) {
                        BrowserHomeBase.applyWebsiteBackground(web, view, holder.itemView)
                        val domain = web.domain
                        val name = web.name
                        if (domain.isNotEmpty() && name.isNotEmpty()) {
                            val style = web.style
                            val index = web.index
                            // The index is capped at the color list's last index, so with five
                            // colors an index of 7 uses the color at 4.
                            businessMoney.setTextColor(
                                owner.shortcutLazy.value[
                                    index.coerceAtMost(
                                        owner.shortcutLazy.value.lastIndex
                                    )
                                ]
                            )
                            // Shown number is one-based, so index 0 displays 1.
                            businessMoney.text = (web.index + 1).toString()
                            title.text = web.name
                            ImageViewUtils.setStatusIcon(ivIcon, style)
                        } else {
                            // An entry lacking domain or name shows no number, title or status
                            // icon.
                            businessMoney.text = ""
                            title.text = ""
                            ImageViewUtils.setStatusIcon(ivIcon, "")
                        }
                    } else {
                        // -0x1 is the ARGB int for opaque white.
                        holder.itemView.setBackgroundColor(-0x1)
                    }
                }
            }

            3, 4 -> {
                val item = items[position] as NewHomeDataBean?
                with(ContainerBinding.bind(holder.itemView)) {
                    val web = item?.website
                    if (web != null) {
                        BrowserHomeBase.applyWebsiteBackground(web, view, holder.itemView)
                        val domain = web.domain
                        val name = web.name
                        val style = web.style
                        if (domain.isNotEmpty() && name.isNotEmpty()) {
                            AdapterMultiItem.setRadiusImageView(ivIcon)
                            // Same logo, pendingHeaders, then URL order as type 1, but web is
                            // known non-null here so md5 is read directly.
                            if (web.logo.isEmpty().not()) {
                                ImageViewUtils.loadImageWithoutContext(ivIcon, web.processedLogo)

                            } else {
                                if (owner.pendingHeaders.isEmpty()
                                        .not() && web.md5.isEmpty().not()
                                ) {
                                    ImageViewUtils.loadImageWithoutContext(
                                        ivIcon,
                                        owner.pendingHeaders.get(web.md5) as String?
                                    )
                                } else {
                                    ImageViewUtils.loadImageWithoutContext(
                                        ivIcon,
                                        owner.searchUrlLazy.value.toString() + "/" + web.md5
                                    )
                                }
                            }
                        } else {
                            // Without domain or name no image is loaded, yet title, subtitle and
                            // status icon below are still set from the entry.
                            AdapterMultiItem.setDrawableImageView(ivIcon)
                        }
                        title.text = name
                        subtitle.text = web.tips
                        ImageViewUtils.setStatusIcon(ivHot, style)
                    } else holder.itemView.setBackgroundColor(-0x1)
                }
            }

            10, 11 -> {
                val data = items[position] as NewHomeDataBean?
                val type = data?.mode
                with(ActivityMainBinding.bind(holder.itemView)) {
                    // A null mode clears the title, and the more button then gets no new listener.
                    title.text = type?.name
                    if (type != null) {
                        tvMore.setOnClickListener(
                            UrlClickListener(
                                0,
                                owner,
                                type
                            )
                        )
                    }
                }
            }
        }
    }
}
