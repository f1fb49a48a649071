/*
 * Binds area entries from AppConfigBean into area_item rows, showing each name, an optional logo
 * and, for one named entry, a copy icon. Each visibility is set in both branches of the bind, so a
 * recycled row never keeps the previous area's logo or icon.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.telrilix.securebrowser.R
import app.apk.AppSettings
import app.share.KeyboardUtils
import app.util2.ImageLoader
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import com.bumptech.glide.load.Transformation

class AreaAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return QuickViewHolder(R.layout.area_item, parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val view = holder as QuickViewHolder
        val area = item as AppConfigBean.Area?
        val textName = view.getView<TextView>(R.id.text)
        val btnLocation = view.getView<ImageView>(R.id.arrow)
        val image = view.getView<ImageView>(R.id.image)
        textName.text = area?.name
        // A null area or a null or empty processed logo takes the hide branch, so no image load is
        // started for that row.
        if (area?.getProcessedLogo().isNullOrEmpty()) {
            KeyboardUtils.hide(image)
        } else {
            KeyboardUtils.show(image)
            ImageLoader.load(
                image, area?.getProcessedLogo(), null, 0, 0, null, true, 10,
                arrayOf<Transformation<android.graphics.Bitmap>>(), null
            )
        }
        // Only the area whose name equals AppSettings.sysVPNKeyName2 shows the arrow view, swapped
        // to the copy icon; every other row hides it.
        if (area?.name == AppSettings.sysVPNKeyName2) {
            btnLocation.setImageResource(R.drawable.content_copy_24px_round)
            KeyboardUtils.show(btnLocation)
        } else {
            KeyboardUtils.hide(btnLocation)
        }
    }
}
