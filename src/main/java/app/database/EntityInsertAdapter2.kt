/*
 * Supplies Room insert statements for downloads (kind 0) and offlinepage (any other kind), with
 * bind writing each entity's fields in the order of the column list. owner must be the matching
 * DAO, DownloadDao or OfflinePageDao, because bind casts it on every call and a mismatch throws
 * ClassCastException.
 */
package app.database

import androidx.sqlite.SQLiteStatement as SqlStatement
import androidx.room.EntityInsertAdapter as EntityInsertionAdapter
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class EntityInsertAdapter2(
    val owner: Any,
    val kind: Int,
) : EntityInsertionAdapter<Any>() {
    override fun createQuery(): String = when (kind) {
        // nullif(?, 0) turns an id of 0 into NULL, so a new download with id 0 gets its key from
        // SQLite when id is the table's integer primary key; OR IGNORE skips a row that would
        // conflict and leaves the stored one untouched.
        0 -> "INSERT OR IGNORE INTO `downloads` (`id`,`url`,`mimeType`,`root`,`name`,`size`,`soFarBytes`,`resumable`,`startTime`,`state`,`apkIconPath`,`reDownloadCount`,`isM3u8File`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `offlinepage` (`id`,`fileName`,`url`,`totalSize`,`uri`,`createTime`) VALUES (nullif(?, 0),?,?,?,?,?)"
    }

    override fun bind(statement: SqlStatement, value: Any) {
        when (kind) {
            0 -> {
                val v = value as DownloadFileInfo
                statement.bindLong(1, v.id)
                statement.bindText(2, v.url)
                statement.bindText(3, v.mimeType)
                // The owning DAO's URI converter; the conversion itself is a plain toString().
                val converter = (owner as DownloadDao).calendarItemStyle
                // A null root is bound as SQL NULL instead of text.
                val _tmp: String? = v.root?.toString()
                if (_tmp == null) statement.bindNull(4) else statement.bindText(4, _tmp)
                statement.bindText(5, v.name)
                statement.bindLong(6, v.size)
                statement.bindLong(7, v.soFarBytes)
                val _tmp_1: Int = (if (v.resumable) 1 else 0)
                statement.bindLong(8, _tmp_1.toLong())
                statement.bindLong(9, v.startTime)
                val _tmp_2: Int = v.state
                statement.bindLong(10, _tmp_2.toLong())
                val _tmp_3: String? = v.apkIconPath
                if (_tmp_3 == null) statement.bindNull(11) else statement.bindText(11, _tmp_3)
                val _tmp_4: Int = v.reDownloadCount
                statement.bindLong(12, _tmp_4.toLong())
                val _tmp_5: Int = (if (v.isM3u8File) 1 else 0)
                // Thirteen binds fill the thirteen placeholders; unlike the update, no WHERE key
                // follows.
                statement.bindLong(13, _tmp_5.toLong())
            }

            else -> {
                val v = value as OfflinePage
                // The id goes through toLong before binding; an id of 0 then becomes NULL through
                // nullif.
                statement.bindLong(1, v.id.toLong())
                statement.bindText(2, v.fileName)
                statement.bindText(3, v.url)
                statement.bindLong(4, v.totalSize)
                val uri = v.uri
                // The owning DAO's URI converter; the conversion itself is a plain toString().
                val converter = (owner as OfflinePageDao).calendarItemStyle
                val _tmp_6: String? = uri?.toString()
                // A null uri is written as SQL NULL at index 5.
                if (_tmp_6 == null) statement.bindNull(5) else statement.bindText(5, _tmp_6)
                statement.bindLong(6, v.createTime)
            }
        }
    }
}
