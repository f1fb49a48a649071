/*
 * Single-method callback that receives the chosen bookmark category.
 */
package app.bookmark

import com.telrilix.securebrowser.model.BookMarkCategoryEntity

fun interface CategoryClickListener {
    fun onCategorySelected(category: BookMarkCategoryEntity)
}
