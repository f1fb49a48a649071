/*
 * Walks a bookmark dl tree with one handler type in two modes: kind 0 takes a dl and hands each dt
 * with at least two child nodes to a kind 1 handler sharing the same lists, which builds one
 * BookMarkEntity from that dt.
 */
package app.apk

import org.jsoup.nodes.Element as ElementNode
import com.telrilix.securebrowser.model.BookMarkEntity
import java.util.function.Consumer

/**
 * 处理ElementNode的整个层次结构，封装了全部的Lambda函数
 */
class BookmarkElementHandler(
    val entries: MutableList<BookMarkEntity>, val categoryMap: MutableMap<String?, MutableList<BookMarkEntity>>,
    val kind: Int
) : Consumer<ElementNode> {
    override fun accept(dlElement: ElementNode) {
        when(kind) {
            0 -> BookmarkElementHandler(entries, categoryMap, 1).let {
                dlElement.children().stream()
                    .filter{ children -> children.tag().name == "dt" && children.childNodeSize() >= 2}
                    .forEach(it)
            }
            else -> {
                val entity = BookMarkEntity()
                val dtChildHandler = BookmarkChildHandler(categoryMap, entity)
                dlElement.children().forEach(dtChildHandler)
                // Appended even if no h3 or a child set any field.
                entries.add(entity)
            }
        }
    }
}
