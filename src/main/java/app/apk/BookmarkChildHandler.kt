/*
 * Fills one BookMarkEntity from the children of a bookmark dt element. An h3 names a category, an
 * a supplies title, link and icon, and a nested dl is parsed recursively through
 * BookmarkElementHandler. Categories live in the shared categoryMap, which both handlers mutate.
 */
package app.apk

import org.jsoup.nodes.Element as ElementNode
import org.jsoup.select.Elements as ElementSelection
import com.telrilix.securebrowser.model.BookMarkEntity
import java.util.function.Consumer

/**
 * 处理dt的直接Child节点（h3、a）
 * 如果当前dt中有dl，那么它的嵌套DL也要单独处理
 */
class BookmarkChildHandler(
    private val categoryMap: MutableMap<String?, MutableList<BookMarkEntity>>,
    private val entity: BookMarkEntity
) : Consumer<ElementNode> {

    override fun accept(dtChild: ElementNode) {
        when {
            dtChild.tag().name == "h3" -> dtChild.text().let {
                // The list is created only on first sight, so a repeated h3 name keeps earlier
                // entries.
                if(!categoryMap.containsKey(it))
                    categoryMap[it] = mutableListOf()
                entity.categoryName = it
            }
            dtChild.tag().name == "a" -> dtChild.let {
                entity.title = it.text()
                entity.url = it.attr("href")
                entity.icon = it.attr("icon")
            }
            dtChild.tag().name == "dl" -> {
                val tempList = mutableListOf<BookMarkEntity>()
                val dlDtHandler = BookmarkElementHandler(tempList, categoryMap, 0)
                // Wraps the single dl for a kind 0 walk; a dl with fewer than two children is
                // skipped, leaving tempList empty.
                ElementSelection(listOf(dtChild)).stream()
                    .filter { it.tag().name == "dl" && it.children().size >= 2 }
                    .forEach(dlDtHandler)
                // Nested entries that are not folders themselves also join this entity's category,
                // but only if an earlier h3 registered it.
                tempList.filter { it.categoryNameBookMarkList == null }
                    .forEach {
                        if(categoryMap.containsKey(entity.categoryName))
                            categoryMap[entity.categoryName]?.add(it)
                    }

                entity.categoryNameBookMarkList = tempList
            }
        }
    }
}
