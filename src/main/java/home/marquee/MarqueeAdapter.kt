/*
 * An Observable that turns CustomMarqueeBean items into inflated row views for a marquee. It
 * notifies observers with "UPDATE_DATA" once a marquee view is attached. setData replaces the data
 * and rebuilds every view, and getViews returns an empty list until then.
 */
package home.marquee

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.apk.InflaterHolder
import app.util2.ImageViewUtils
import com.gongwen.marqueen.MarqueeView
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.newhome.CustomMarqueeBean
import java.util.Observable

abstract class MarqueeAdapter : Observable() {

    var marqueeView: MarqueeView? = null

    var viewsList: ArrayList<View>? = null

    fun getViews(): List<View> = viewsList ?: emptyList()

    var dataList: ArrayList<*>? = null

    /**
     * A null argument leaves the old data and views in place. Each element must be a
     * CustomMarqueeBean, and the subclass must implement InflaterHolder, or the casts throw.
     */
    fun setData(data: ArrayList<*>?) {

        data ?: return

        dataList = data
        viewsList = ArrayList()

        for(i in 0 until data.size) {

            val item = data[i] as CustomMarqueeBean

            val relativeLayout = (this as InflaterHolder).inflater.inflate(
                R.layout.layout_status_ui, null
            ) as RelativeLayout
            val priceTag = relativeLayout.findViewById<TextView>(R.id.price_tag)

            priceTag.text = item.name

            val imageView: ImageView = relativeLayout.findViewById(R.id.icon)

            ImageViewUtils.setStatusIcon(imageView, item.style)

            viewsList!!.add(relativeLayout)

        }

        // Observers are only told about new data once a marquee view is attached
        if(marqueeView != null) {
            // Without setChanged, Observable.notifyObservers does nothing.
            setChanged()
            notifyObservers("UPDATE_DATA")
        }

    }

}
