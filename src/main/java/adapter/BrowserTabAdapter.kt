/*
 * Binds browser tab entries into list rows showing the tab title, a selected or normal background,
 * and an icon. The icon is chosen in a fixed order: incognito tabs get a padded fixed image, tabs
 * flagged as using the default favicon get the default tab image, and all other tabs load a PNG
 * named after the tab's unique id from the lazily resolved icon directory.
 */
package adapter

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.browser.DeferredAction
import app.util2.ImageLoader
import app.util2.ResourceUtils
import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.BrowserTabItem
import java.io.File

class BrowserTabAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    // Directory holding the saved tab favicons, resolved on first use
    val iconDir = lazy(DeferredAction(this, 11))
    /**
     * Every row uses the same layout regardless of position, so the list has a single view type.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, position: Int): RecyclerView.ViewHolder {

        return QuickViewHolder(R.layout.logo_item, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val itemHolder = holder as QuickViewHolder
        val sidePanelItem = item as BrowserTabItem?
        val sidePanelItemTv = itemHolder.getView<TextView>(R.id.side_panel_item_tv)
        val sidePanelItemRoot = itemHolder.getView<LinearLayout>(R.id.side_panel_item_root)
        sidePanelItemTv.text = sidePanelItem?.pageTitle.toString()

        // The background is set in both branches because rows are recycled, and an unset branch
        // would keep a previous tab's highlight.
        if (sidePanelItem != null && sidePanelItem.isSelected) {
            sidePanelItemRoot.background = ResourceUtils.getDrawable(
                context,
                R.drawable.drop_down_item_selected
            )
        } else {
            sidePanelItemRoot.background = ResourceUtils.getDrawable(
                context,
                R.drawable.drop_down_item_normal
            )
        }
        val sidePanelItemImg = itemHolder.getView<ImageView>(R.id.side_panel_item_img)
        if (sidePanelItem != null && sidePanelItem.isIncognitoMode) {
            sidePanelItemImg.setPadding(12, 12, 12, 12)
            sidePanelItemImg.setImageResource(com.telrilix.securebrowser.R.mipmap.no_tracks)
        } else {

            // Padding is reset to zero here so that a recycled incognito row does not leave its
            // padding around a favicon.
            sidePanelItemImg.setPadding(0, 0, 0, 0)

            if (sidePanelItem != null && sidePanelItem.isDefaultFavicon) {
                sidePanelItemImg.setImageResource(com.telrilix.securebrowser.R.mipmap.ic_tab_default)
            } else {

                // The path is the icon directory, a slash, the tab's unique id and ".png", so id
                // 42 reads "<dir>/42.png".
                ImageLoader.load(
                    sidePanelItemImg,
                    (iconDir.value as File?).toString() + "/" + sidePanelItem?.uniqueId + ".png",
                    null,
                    0,
                    com.telrilix.securebrowser.R.mipmap.ic_tab_default,
                    null,
                    false,
                    0,
                    emptyArray<Transformation<Bitmap>>(),
                    null
                )
            }
        }
    }
}
