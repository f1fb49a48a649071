/*
 * Builds date title rows from layout_title and stores the FrameLayout root and its title TextView
 * in an EmptyStateBinding held by a DateTitleHolder. On bind it writes the website's dateTitle
 * into that text view.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.databinding.EmptyStateBinding
import app.util2.ViewFinder
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ipa.BrowserNavData
import quickadapter.ItemDelegate

class DateTitleDelegate: ItemDelegate {
    
    override val isFullSpan: Boolean
        get() = true

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_title, parent, false)
        val frameLayout = view as FrameLayout
        // A layout without the title view fails here with an exception that names the missing id.
        val textView = ViewFinder.findChildViewById(view, R.id.title) as TextView?
        if(textView == null) {
            val resourceName = view.resources.getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        val viewBinding = EmptyStateBinding(frameLayout, textView, 2)
        return DateTitleHolder(viewBinding)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val dateTitleHolder = holder as DateTitleHolder
        val website = item as BrowserNavData.Website?
        if(website != null) {
            // contentView is the title TextView passed in at construction.
            val titleView = dateTitleHolder.viewBinding.contentView as TextView
            titleView.text = website.dateTitle
        }
    }
}
