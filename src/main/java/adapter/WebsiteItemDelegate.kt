/*
 * Builds and binds website banner rows. createViewHolder inflates the banner layout and gathers
 * its image, status icon and two text views into a BannerBinding. bindItem fills these from a
 * BrowserNavData.Website, picks the image source from the logo, the host's options map or a file
 * in the host's directory, and attaches an ItemClickListener with code 3.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.BannerBinding
import app.util2.ViewFinder
import app.util2.loadImage
import app.util2.setStatusIcon
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import com.telrilix.securebrowser.widget.CornersGifView
import java.io.File
import quickadapter.ItemDelegate

class WebsiteItemDelegate(val host: FilterListModel): ItemDelegate {

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.banner, parent, false)
        // id is advanced before each lookup, so the exception names the first missing view: if
        // banner_image exists but banner_status does not, the message names banner_status.
        var id: Int = R.id.banner_image
        val imageView = ViewFinder.findChildViewById(view, R.id.banner_image) as CornersGifView?
        if(imageView != null) {
            id = R.id.banner_status
            val imageView2 = ViewFinder.findChildViewById(view, R.id.banner_status) as ImageView?
            if(imageView2 != null) {
                id = R.id.banner_title
                val textView = ViewFinder.findChildViewById(view, R.id.banner_title) as TextView?
                if(textView != null) {
                    id = R.id.name
                    val textView2 = ViewFinder.findChildViewById(view, R.id.name) as TextView?
                    if(textView2 != null) {
                        val banner = BannerBinding(view as ConstraintLayout, imageView, imageView2, textView, textView2, 2)
                        return BindingViewHolder2(banner)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val bindingViewHolder = holder as BindingViewHolder2
        val website = item as BrowserNavData.Website?
        if(website != null) {
            val binding = bindingViewHolder.binding
            val bannerStatus = binding.secondView as ImageView
            bannerStatus.setStatusIcon(website.style)
    
            val logo = website.logo
            // The image source is chosen in this order. A non-empty logo loads processedLogo, not
            // logo itself. Otherwise, if the options map and md5 are both non-empty, it loads the
            // entry stored under md5 in options, which is null when the key is absent. Failing
            // both, it loads the file at the host's directory plus "/" plus md5.
            if(logo.length > 0) {
                val bannerImage = binding.firstView as CornersGifView
                bannerImage.loadImage(host.context, website.processedLogo)
            } else if(!host.options.isEmpty() && website.md5.length > 0) {
                val bannerImage = binding.firstView as CornersGifView
                bannerImage.loadImage(host.context, host.options[website.md5] as String?)
            } else {
                val bannerImage = binding.firstView as CornersGifView
                // Example: an empty logo, empty options and md5 "ab12" give "<dir>/ab12"; an empty
                // md5 leaves the path ending in "/".
                bannerImage.loadImage(host.context, "${host.lazyItems.value as File}/${website.md5}")
            }
    
            val bannerTitle = binding.fourthView as TextView
            bannerTitle.text = website.name
            val bannerSubtitle = binding.thirdView as TextView
            bannerSubtitle.text = website.tips
            // The position is captured at bind time; code 3 separates banner clicks from codes 2
            // and 4, which ListItemDelegate uses.
            val click = ItemClickListener(host, bindingViewHolder, position, 3)
            bindingViewHolder.itemView.setOnClickListener(click)
        }
    
    }
}
