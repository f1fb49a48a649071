/*
 * Supplies Room delete and update statements for several tables, keyed by each entity's primary
 * key or, for bookmarks, by url. Room's EntityDeleteOrUpdateAdapter prepares the text from
 * createQuery and calls bind for each entity, so the one kind value drives both halves.
 */
package app.database

import androidx.room.EntityDeleteOrUpdateAdapter as EntityDeletionOrUpdateAdapter
import androidx.sqlite.SQLiteStatement as SqlStatement
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.model.download.DownloadFileInfo

/**
 * kind picks both the SQL text and the binding, so createQuery and bind must be read with the same
 * value. Kinds 0 to 5 and 7 (the downloads update) are listed, and any other value, negative ones included, targets
 * visit_history.
 */
class EntityDeletionAdapter(val kind: Int) : EntityDeletionOrUpdateAdapter<Any>() {
    override fun createQuery(): String = when (kind) {
        0 -> "DELETE FROM `book_mark_category` WHERE `categoryId` = ?"
        1 -> "UPDATE OR ABORT `book_mark_category` SET `categoryId` = ?,`categoryName` = ?,`date` = ? WHERE `categoryId` = ?"
        2 -> "DELETE FROM `book_mark` WHERE `url` = ?"
        3 -> "DELETE FROM `downloads` WHERE `id` = ?"
        4 -> "DELETE FROM `offlinepage` WHERE `id` = ?"
        5 -> "DELETE FROM `ua_bean` WHERE `id` = ?"
        7 -> "UPDATE OR ABORT `downloads` SET `id` = ?,`url` = ?,`mimeType` = ?,`root` = ?,`name` = ?,`size` = ?,`soFarBytes` = ?,`resumable` = ?,`startTime` = ?,`state` = ?,`apkIconPath` = ?,`reDownloadCount` = ?,`isM3u8File` = ? WHERE `id` = ?"
        else -> "DELETE FROM `visit_history` WHERE `id` = ?"
    }

    /**
     * value must be the entity class of the kind, otherwise its cast throws ClassCastException
     * before anything is bound.
     */
    override fun bind(statement: SqlStatement, value: Any) {
        when (kind) {
            0 -> {
                val v = value as BookMarkCategoryEntity
                statement.bindLong(1, v.categoryId)
            }

            // Four placeholders: the three SET values, then categoryId again for the WHERE, so a
            // category keeps its key and only categoryName and date change.
            1 -> {
                val v = value as BookMarkCategoryEntity
                statement.bindLong(1, v.categoryId)
                val categoryName = v.categoryName
                // A null categoryName is written as SQL NULL rather than as text.
                if (categoryName == null) statement.bindNull(2) else statement.bindText(2, categoryName)
                statement.bindLong(3, v.date)
                statement.bindLong(4, v.categoryId)
            }

            2 -> {
                val v = value as BookMarkEntity
                // The delete matches on url, so every bookmark row sharing that url is removed,
                // not just one.
                statement.bindText(1, v.url)
            }

            3 -> {
                val v = value as DownloadFileInfo
                statement.bindLong(1, v.id)
            }

            4 -> {
                val v = value as OfflinePage
                // The OfflinePage id goes through toLong before binding.
                statement.bindLong(1, v.id.toLong())
            }

            5 -> {
                val v = value as UaBean
                statement.bindLong(1, v.id)
            }

            // Fourteen placeholders: the thirteen SET columns in createQuery order, then id for
            // the WHERE, so the row is found by its current id.
            7 -> {
                val v = value as DownloadFileInfo
                statement.bindLong(1, v.id)
                statement.bindText(2, v.url)
                statement.bindText(3, v.mimeType)
                // root is stored as its string form, the same text the download loaders later pass
                // to parseUri.
                statement.bindText(4, v.root.toString())
                statement.bindText(5, v.name)
                statement.bindLong(6, v.size)
                statement.bindLong(7, v.soFarBytes)
                // Booleans are stored as 1 or 0, matching the loaders' rule that any nonzero value
                // means true.
                statement.bindLong(8, if (v.resumable) 1L else 0L)
                statement.bindLong(9, v.startTime)
                statement.bindLong(10, v.state.toLong())
                // A null apkIconPath becomes SQL NULL at index 11.
                v.apkIconPath.let { if (it == null) statement.bindNull(11) else statement.bindText(11, it) }
                statement.bindLong(12, v.reDownloadCount.toLong())
                statement.bindLong(13, if (v.isM3u8File) 1L else 0L)
                statement.bindLong(14, v.id)
            }

            else -> {
                val v = value as VisitHistoryEntity
                statement.bindLong(1, v.id)
            }
        }
    }
}
