/*
 * Splits a menu list across two fixed pages, each with its own RecyclerView. Every bind builds a
 * new MultiItemAdapter holding that page's slice of the list and sets a BrowserListenerHub with
 * code 8 as its item click listener.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.browser.BrowserListenerHub
import app.browser.DeferredAction
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.frostweb.BrowserActivity

class MenuPagerAdapter(
    val menudataList: List<*>,
    val menuDataCallback: BrowserActivity,
    val dismissCallback: DeferredAction
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.layout_recyclerview, parent, false)
        return NestedListHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The page count stays 2 whatever the size of the list.
        return 2
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val nestedListHolder = holder as NestedListHolder
        val items = this.menudataList
        // first page shows the first eight entries, the second page the rest
        val subList = when(position) {
            0 -> items.take(8)
            1 -> items.drop(8)
            else -> listOf()
        }
        
        // A new inner adapter replaces the old one on every rebind, so the inner list is rebuilt
        // from the slice each time.
        val multiItemAdapter = MultiItemAdapter(0)
        @Suppress("UNCHECKED_CAST")
        multiItemAdapter.submitList(subList as List<Any>)
        val recyclerView = nestedListHolder.recyclerView
        recyclerView.adapter = multiItemAdapter
        
        val browserListenerHub = BrowserListenerHub(8, multiItemAdapter, this)
        multiItemAdapter.setOnItemClickListener(browserListenerHub)
    }
}
