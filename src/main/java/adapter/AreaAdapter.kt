package adapter

import D0.y0_2
import Q1.h_2
import T1.a_2
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.apk.AppSettings
import app.share.KeyboardUtils
import app.util2.ImageLoader
import com.telrilix.securebrowser.model.ipa.AppConfigBean
import r1.m_2

class AreaAdapter : h_2() {

    override fun E(
        context: Context,
        parent: ViewGroup, viewType: Int
    ): y0_2 {
        return a_2(parent, R.layout.area_item)
    }

    override fun C(
        holder: y0_2,
        position: Int,
        item: Any?
    ) {
        val view = holder as a_2
        // A null item is accepted: the name is cleared and the logo hidden.
        val area = item as AppConfigBean.Area?
        val textName = view.t<TextView>(R.id.text)
        val btnLocation = view.t<ImageView>(R.id.arrow)
        val image = view.t<ImageView>(R.id.image)
        textName.text = area?.name
        // A null area or an empty logo hides the image, so a recycled row does not keep an old
        // logo.
        if (area?.processedLogo.isNullOrEmpty()) {
            KeyboardUtils.hide(image)
        } else {
            KeyboardUtils.show(image)
            ImageLoader.loadImage(
                image, area?.processedLogo, null, 0, 0, null, true, 10,
                arrayOf<m_2>(), null, -738197506
            )
        }
        // Only the area named sysVPNKeyName2 shows the copy icon. A null area matches only if that
        // name is itself null.
        if (area?.name == AppSettings.sysVPNKeyName2) {
            btnLocation.setImageResource(R.drawable.content_copy_24px_round)
            KeyboardUtils.show(btnLocation)
        } else {
            KeyboardUtils.hide(btnLocation)
        }
    }
}
