/*
 * Runs one of several fixed operations on its single input, chosen by queryIndex, with the
 * constructor's argument string as the only parameter. Index 0 reads a JSON array from a string,
 * and index 1 compares strings. The other indexes take an SQLite connection, prepare one statement
 * and bind the argument. They then return bookmark, category, home navigation or visit history
 * objects, a download count, or a changed-row total after a delete. Every statement is closed in a
 * finally block, and nothing is kept between calls.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection as SqlConnection
import org.json.JSONObject as JsonMapWriter
import app.network.JsonConfigLambda
import app.share.JsonArrayIterable
import app.util2.CursorUtil
import app.util2.RoomChangeCounter
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.model.VisitHistoryEntity

/**
 * Pairs one fixed argument string with a selector. Depending on queryIndex, that string serves as
 * a JSON key, a comparison operand, a bound SQL parameter or a LIKE pattern.
 */
class DatabaseQueryFunction(
    val argument: String,
    val queryIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * Casts p1 to whatever type the chosen branch needs, so a mismatched input, such as a String
     * passed to a database branch, throws ClassCastException instead of returning null.
     */
    @Override
    override fun invoke(p1: Any?): Any? {
        // Indexes 0 to 10 each have their own branch. Every other value, including negative ones,
        // runs the capped visit history search in the else branch.
        when (queryIndex) {
            0 -> {
                // Parses p1 as a JSON object and wraps the array stored under the argument key in
                // JsonArrayIterable. Each element is mapped with JsonConfigLambda(16) and null
                // results are dropped. A missing key or a non-array value makes getJSONArray throw
                // JSONException.
                return JsonArrayIterable(JsonMapWriter(p1 as String).getJSONArray(argument)).map(JsonConfigLambda(16)).filterNotNull().toList()
            }

            1 -> {
                // Returns the lexicographic comparison as a boxed Int. For example, p1 "a" against
                // argument "b" gives -1, and equal strings give 0.
                return (p1 as String).compareTo(argument)
            }

            2 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM book_mark_category WHERE categoryName = ? LIMIT 1")
                    // The try/finally closes the statement even when binding, column lookup or a
                    // row read throws.
                    try {
                        statement.bindText(1, argument)
                        // Column positions are resolved by name once, before stepping, so the
                        // table's column order under SELECT * does not matter to the reads below.
                        val categoryIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryId")
                        val categoryNameIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryName")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                        // One step is enough because of LIMIT 1; when no category has that name,
                        // the result is null.
                        if (statement.step()) {
                            val categoryId = statement.getLong(categoryIdIndex)
                            // categoryName may be NULL in the table and is passed on as null.
                            // categoryId and date are read as plain longs.
                            val categoryName: String? = if (statement.isNull(categoryNameIndex)) null else statement.getText(categoryNameIndex)
                            BookMarkCategoryEntity(categoryId, categoryName, statement.getLong(dateIndex))
                        } else {
                            null
                        }
                    } finally {
                        statement.close()
                    }
                }
            }

            3 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM book_mark_category WHERE (categoryName LIKE '%' || ? || '%') ORDER BY date ")
                    try {
                        // The SQL wraps the argument in % on both sides, so it matches anywhere
                        // inside categoryName. A % or _ inside the argument also acts as a
                        // wildcard.
                        statement.bindText(1, argument)
                        val categoryIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryId")
                        val categoryNameIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryName")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                        // Collects every matching row in ascending date order; no match gives an
                        // empty list, not null.
                        ArrayList<BookMarkCategoryEntity>().apply {
                            while (statement.step()) {
                                add(BookMarkCategoryEntity(statement.getLong(categoryIdIndex), if (statement.isNull(categoryNameIndex)) null else statement.getText(categoryNameIndex), statement.getLong(dateIndex)))
                            }
                        }
                    } finally {
                        statement.close()
                    }
                }
            }

            4 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("DELETE FROM book_mark WHERE url = ?")
                    try {
                        statement.bindText(1, argument)
                        // A single step runs the delete. The returned value is whatever
                        // RoomChangeCounter.getTotalChangedRows reports for the same connection
                        // afterwards.
                        statement.step()
                        RoomChangeCounter.getTotalChangedRows(c)
                    } finally {
                        statement.close()
                    }
                }
            }

            5 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM book_mark WHERE url = ? LIMIT 1")
                    try {
                        statement.bindText(1, argument)
                        val categoryIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryId")
                        val urlIndex = CursorUtil.getColumnIndexOrThrow(statement, "url")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(statement, "title")
                        val iconIndex = CursorUtil.getColumnIndexOrThrow(statement, "icon")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                        if (statement.step()) {
                            // Only categoryId is checked for NULL here; url, title and icon are
                            // read directly with getText.
                            val categoryId: Long? = if (statement.isNull(categoryIdIndex)) null else statement.getLong(categoryIdIndex)
                            val url = statement.getText(urlIndex)
                            val title = statement.getText(titleIndex)
                            BookMarkEntity(categoryId, url, title, statement.getText(iconIndex), statement.getLong(dateIndex))
                        } else {
                            null
                        }
                    } finally {
                        statement.close()
                    }
                }
            }

            6 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM book_mark WHERE (title LIKE '%' || ? || '%') OR (url LIKE '%' || ? || '%' COLLATE NOCASE) ORDER BY date DESC")
                    try {
                        // Both placeholders receive the same argument. Title is matched as a
                        // substring, and url is matched as a substring with NOCASE collation.
                        statement.bindText(1, argument)
                        statement.bindText(2, argument)
                        val categoryIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryId")
                        val urlIndex = CursorUtil.getColumnIndexOrThrow(statement, "url")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(statement, "title")
                        val iconIndex = CursorUtil.getColumnIndexOrThrow(statement, "icon")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                        // Rows arrive newest first because of ORDER BY date DESC; an empty list
                        // means no match.
                        ArrayList<BookMarkEntity>().apply {
                            while (statement.step()) {
                                val categoryId = if (statement.isNull(categoryIdIndex)) null else statement.getLong(categoryIdIndex)
                                val url = statement.getText(urlIndex)
                                val title = statement.getText(titleIndex)
                                add(BookMarkEntity(categoryId, url, title, statement.getText(iconIndex), statement.getLong(dateIndex)))
                            }
                        }
                    } finally {
                        statement.close()
                    }
                }
            }

            7 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT COUNT(*) FROM downloads WHERE name LIKE  '%' || ? || '%' ")
                    try {
                        statement.bindText(1, argument)
                        // COUNT(*) yields one row, so the 0 fallback applies only if step reports
                        // none. The Long count is narrowed to Int.
                        if (statement.step()) statement.getLong(0).toInt() else 0
                    } finally {
                        statement.close()
                    }
                }
            }

            8 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("DELETE FROM home_nav WHERE url = ?")
                    try {
                        statement.bindText(1, argument)
                        // Same pattern as the bookmark delete: step once, then return the
                        // connection's changed-row total.
                        statement.step()
                        RoomChangeCounter.getTotalChangedRows(c)
                    } finally {
                        statement.close()
                    }
                }
            }

            9 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM home_nav WHERE url = ?")
                    try {
                        if (argument == null) {
                            statement.bindNull(1)
                        } else {
                            statement.bindText(1, argument)
                        }
                        // Nine columns are resolved here. The column named "order" is looked up by
                        // name only, not written into the SQL text.
                        val urlIndex = CursorUtil.getColumnIndexOrThrow(statement, "url")
                        val nameIndex = CursorUtil.getColumnIndexOrThrow(statement, "name")
                        val coverUrlIndex = CursorUtil.getColumnIndexOrThrow(statement, "cover_url")
                        val md5Index = CursorUtil.getColumnIndexOrThrow(statement, "md5")
                        val colorIndex = CursorUtil.getColumnIndexOrThrow(statement, "color")
                        val orderIndex = CursorUtil.getColumnIndexOrThrow(statement, "order")
                        val recommendIndex = CursorUtil.getColumnIndexOrThrow(statement, "recommend")
                        val typeIndex = CursorUtil.getColumnIndexOrThrow(statement, "type")
                        val duckIndex = CursorUtil.getColumnIndexOrThrow(statement, "duck")
                        // The SQL has no LIMIT, but only the first row is read, so further rows
                        // with the same url are ignored; no row gives null.
                        if (statement.step()) {
                            // cover_url, color, recommend and type may be NULL and map to null.
                            // duck is stored as an integer: any nonzero value, for example 2,
                            // becomes true, and 0 becomes false.
                            HomeNav(statement.getText(urlIndex), statement.getText(nameIndex), if (statement.isNull(coverUrlIndex)) null else statement.getText(coverUrlIndex), statement.getText(md5Index), if (statement.isNull(colorIndex)) null else statement.getText(colorIndex), statement.getLong(orderIndex).toInt(), if (statement.isNull(recommendIndex)) null else statement.getLong(recommendIndex).toInt(), if (statement.isNull(typeIndex)) null else statement.getLong(typeIndex).toInt(), if (statement.getLong(duckIndex).toInt() == 0 ) false else true)
                        } else {
                            null
                        }
                    } finally {
                        statement.close()
                    }
                }
            }

            10 -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM visit_history WHERE (title LIKE '%' || ? || '%') OR (url LIKE '%' || ? || '%' COLLATE NOCASE) ORDER BY date ")
                    try {
                        statement.bindText(1, argument)
                        statement.bindText(2, argument)
                        // Uses the same matching as the bookmark search, but rows come in
                        // ascending date order. Each entity is built by setting fields on an empty
                        // VisitHistoryEntity rather than through a constructor.
                        val idIndex = CursorUtil.getColumnIndexOrThrow(statement, "id")
                        val urlIndex = CursorUtil.getColumnIndexOrThrow(statement, "url")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(statement, "title")
                        val topLevelDomainIndex = CursorUtil.getColumnIndexOrThrow(statement, "topleveldomain")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                        val visitTypeIndex = CursorUtil.getColumnIndexOrThrow(statement, "visit_type")
                        ArrayList<VisitHistoryEntity>().apply {
                            while (statement.step()) {
                                val visitHistoryEntity = VisitHistoryEntity()
                                visitHistoryEntity.id = statement.getLong(idIndex)
                                visitHistoryEntity.url = statement.getText(urlIndex)
                                visitHistoryEntity.title = statement.getText(titleIndex)
                                visitHistoryEntity.topleveldomain = statement.getText(topLevelDomainIndex)
                                visitHistoryEntity.date = statement.getLong(dateIndex)
                                // visit_type is stored as an integer and narrowed to Int; date
                                // stays a long.
                                visitHistoryEntity.visitType = statement.getLong(visitTypeIndex).toInt()
                                add(visitHistoryEntity)
                            }
                        }
                    } finally {
                        statement.close()
                    }
                }
            }

            else -> {
                return (p1 as SqlConnection).let { c ->
                    val statement = c.prepare("SELECT * FROM visit_history WHERE (title like ?) OR (url like ?) ORDER BY date LIMIT ? ")
                    try {
                        // No % is added here, so the argument is the whole LIKE pattern. For
                        // example, "news" matches only a title or url equal to it, while "%news%"
                        // matches substrings.
                        statement.bindText(1, argument)
                        statement.bindText(2, argument)
                        // Caps the result at 20 rows, oldest first by date.
                        statement.bindLong(3, 20.toLong().toLong())
                        val idIndex = CursorUtil.getColumnIndexOrThrow(statement, "id")
                        val urlIndex = CursorUtil.getColumnIndexOrThrow(statement, "url")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(statement, "title")
                        val topLevelDomainIndex = CursorUtil.getColumnIndexOrThrow(statement, "topleveldomain")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                        val visitTypeIndex = CursorUtil.getColumnIndexOrThrow(statement, "visit_type")
                        ArrayList<VisitHistoryEntity>().apply {
                            // Builds one entity per row exactly as in the uncapped history search
                            // above.
                            while (statement.step()) {
                                val visitHistoryEntity = VisitHistoryEntity()
                                visitHistoryEntity.id = statement.getLong(idIndex)
                                visitHistoryEntity.url = statement.getText(urlIndex)
                                visitHistoryEntity.title = statement.getText(titleIndex)
                                visitHistoryEntity.topleveldomain = statement.getText(topLevelDomainIndex)
                                visitHistoryEntity.date = statement.getLong(dateIndex)
                                visitHistoryEntity.visitType = statement.getLong(visitTypeIndex).toInt()
                                add(visitHistoryEntity)
                            }
                        }
                    } finally {
                        statement.close()
                    }
                }
            }
        }
    }
}
