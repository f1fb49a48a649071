/*
 * Publishes a list to bookmarks without touching pendingItems, unlike the search path.
 */
package app.overview

import com.telrilix.securebrowser.model.BookMarkEntity

suspend fun BrowserViewModel.publishListAction(list: List<BookMarkEntity>){
    bookmarks.value = list
}
