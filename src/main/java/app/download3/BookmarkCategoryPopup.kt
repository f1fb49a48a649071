/*
 * Shows bookmark categories in a popup as a vertical list. The init block sets the categories
 * layout. onViewCreated then builds a CategoryAdapter from categoryType and selectedFolderId,
 * submits the given categories and routes item clicks to a ListenerDispatcher built with this
 * popup and 16.
 */
package app.download3

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.CategoryAdapter
import app.browser.ListenerDispatcher
import app.bookmark.CategoryClickListener
import com.telrilix.securebrowser.model.BookMarkCategoryEntity

import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.base.widget.roundrecyclerview.RoundCornerRecyclerview

import razerdp.basepopup.BasePopupWindow

class BookmarkCategoryPopup(
    context: Context?,
    private val selectedFolderId: Long?,
    private val categoryType: Int,
    private val categories: List<BookMarkCategoryEntity>
) : BasePopupWindow(context) {

    private lateinit var bookmarkCategoryAdapter: CategoryAdapter
    var selectionListener: CategoryClickListener? = null

    init {
        setContentView(R.layout.categories)
    }

    override fun onViewCreated(contentView: View) {
        // The layout's root view must be a RoundCornerRecyclerview; any other root makes this cast
        // throw ClassCastException.
        val recyclerView = contentView as RoundCornerRecyclerview
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        bookmarkCategoryAdapter = CategoryAdapter(categoryType, selectedFolderId)
        bookmarkCategoryAdapter.submitList(categories)
        recyclerView.adapter = bookmarkCategoryAdapter
        bookmarkCategoryAdapter.setOnItemClickListener(ListenerDispatcher(this, 16))
    }
}
