/*
 * Imports bookmarks from an HTML file parsed with Jsoup, grouping them by category name into
 * categoryMap. The body's top-level children are filtered and each is handed to an element handler
 * that fills both allBookmarks and categoryMap. Bookmarks without a category are then gathered
 * under the null key and moved with no category. Every named group gets a new category entity,
 * which is run through CategoryIdFlow and collected by SettingsEventCollector with that group's
 * bookmarks.
 */
package app.about

import app.apk.BookmarkElementHandler
import app.apk.ConsumerAdapter
import app.apk.PredicateAdapter
import app.browser.SettingsEventCollector
import app.network.JsonConfigLambda
import app.overview.CategoryIdFlow
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import kotlinx.coroutines.flow.flow
import java.io.File
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class BookMarkHtmlImporter(
    private val fragment: CategoryBookmarkFragment,
    private val filePath: String
) {
    suspend fun importBookmarks() {
        val categoryMap = mutableMapOf<String?, MutableList<BookMarkEntity>>()
        val file = File(filePath)
        val baseUriStr = file.absolutePath
        // Jsoup reads the file: gzip (.gz/.z with the gzip header), BOM and the charset declared
        // in the HTML (UTF-8 when none) are handled there.
        val doc: Document = Jsoup.parse(file, null, baseUriStr)
        val elements = doc.body().children()
        val allBookmarks = ArrayList<BookMarkEntity>()
        elements.stream().filter(PredicateAdapter(0, JsonConfigLambda(19))).forEach(
            ConsumerAdapter(
                BookmarkElementHandler(allBookmarks, categoryMap, 0),
                0
            )
        )
        categoryMap.size
        allBookmarks.size
        // Root bookmarks are those whose categoryNameBookMarkList is null.
        val rootBookmarks = allBookmarks.filter { it.categoryNameBookMarkList == null }
        // This assignment replaces any list the handler already put under the null key.
        // mutableMapOf keeps insertion order, so a new null entry is visited last, while an
        // existing one keeps its earlier position.
        categoryMap[null] = ArrayList(rootBookmarks)
        categoryMap.size
        for ((categoryName, bookmarks) in categoryMap) {
            bookmarks.size
            if (categoryName == null) {
                // Uncategorised bookmarks are moved with a null category.
                fragment.moveBookmarks(bookmarks, null)
            } else {
                // Only the name and the current time are set here, and the other fields keep their
                // defaults.
                val category = BookMarkCategoryEntity(
                    categoryName = categoryName,
                    date = System.currentTimeMillis()
                )
                val flow = flow {
                    CategoryIdFlow(category, fragment.getViewModel()).collect(this)
                }
                flow.collect(SettingsEventCollector(fragment, bookmarks, 1))
            }
        }
    }
}
