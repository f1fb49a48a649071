/*
 * Supplies the SQL text and parameter binding for inserting rows into one of five tables, picked
 * once by kind: 0 bookmark categories, 1 bookmarks, 2 home navigation entries, 3 user-agent rows,
 * any other value visit history. createQuery returns the INSERT for that table, and bind fills its
 * placeholders from an entity cast to the matching model class. The two when blocks must list
 * columns in the same order. Category inserts abort on conflict, while the other four replace the
 * existing row.
 */
package app.database

import androidx.sqlite.SQLiteStatement as SqlStatement
import androidx.room.EntityInsertAdapter as EntityInsertionAdapter
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.model.VisitHistoryEntity

/**
 * kind never changes after construction, so one instance always targets one table. Passing an
 * entity whose class does not match kind makes the cast in bind throw ClassCastException.
 */
class EntityInsertAdapter(val kind: Int): EntityInsertionAdapter<Any>() {
    override fun createQuery(): String {
        return when (kind) {
            // nullif(?, 0) turns a categoryId of 0 into NULL, so SQLite assigns the next
            // AUTOINCREMENT key. For example, 0 yields a new id, while 7 is stored as 7.
            0 ->
                "INSERT OR ABORT INTO `book_mark_category` (`categoryId`,`categoryName`,`date`) VALUES (nullif(?, 0),?,?)"
            // There is no id placeholder, because url is the primary key. Inserting a bookmark
            // with an existing url replaces that row.
            1 ->
                "INSERT OR REPLACE INTO `book_mark` (`categoryId`,`url`,`title`,`icon`,`date`) VALUES (?,?,?,?,?)"
            2 ->
                "INSERT OR REPLACE INTO `home_nav` (`url`,`name`,`cover_url`,`md5`,`color`,`order`,`recommend`,`type`,`duck`) VALUES (?,?,?,?,?,?,?,?,?)"
            // The same nullif rule applies: a UaBean with id 0 gets a generated id.
            3 ->
                "INSERT OR REPLACE INTO `ua_bean` (`id`,`uaName`,`uaValue`,`isSelected`,`isSystem`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)"
            else ->
                "INSERT OR REPLACE INTO `visit_history` (`id`,`url`,`title`,`topleveldomain`,`date`,`visit_type`) VALUES (nullif(?, 0),?,?,?,?,?)"
        }
    }
    /**
     * Placeholder indexes start at 1 and follow the column list that createQuery returns for the
     * same kind.
     */
    override fun bind(statement: SqlStatement, entity: Any) {
        when (kind) {
            0 -> {
                val _obj = entity as BookMarkCategoryEntity
                statement.bindLong(1, _obj.categoryId)
                val _tmpCategoryName: String? = _obj.categoryName
                // Nullable fields are bound with bindNull rather than an empty value, because the
                // column allows NULL.
                if (_tmpCategoryName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpCategoryName)
                }
                statement.bindLong(3, _obj.date)
            }
            1 -> {
                val _obj = entity as BookMarkEntity
                val _tmpCategoryId: Long? = _obj.categoryId
                // A null categoryId leaves the bookmark without a category. NULL is not checked
                // against book_mark_category, so it passes the foreign key.
                if (_tmpCategoryId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, _tmpCategoryId)
                }
                statement.bindText(2, _obj.url)
                statement.bindText(3, _obj.title)
                statement.bindText(4, _obj.icon)
                statement.bindLong(5, _obj.date)
            }
            2 -> {
                val _obj = entity as HomeNav
                statement.bindText(1, _obj.url)
                statement.bindText(2, _obj.name)
                val _tmpCoverUrl: String? = _obj.coverUrl
                if (_tmpCoverUrl == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpCoverUrl)
                }
                statement.bindText(4, _obj.md5)
                val _tmpColor: String? = _obj.color
                if (_tmpColor == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpColor)
                }
                statement.bindLong(6, _obj.order.toLong())
                val _tmpRecommend: Int? = _obj.recommend
                if (_tmpRecommend == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpRecommend.toLong())
                }
                val _tmpType: Int? = _obj.type
                if (_tmpType == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmpType.toLong())
                }
                // Booleans are stored as integers, so duck = true binds 1 and false binds 0.
                val _tmp: Int = if (_obj.duck) 1 else 0
                statement.bindLong(9, _tmp.toLong())
            }
            3 -> {
                val _obj = entity as UaBean
                // An id of 0 is bound as 0, and the query's nullif then turns it into NULL.
                statement.bindLong(1, _obj.id.toLong())
                statement.bindText(2, _obj.uaName)
                statement.bindText(3, _obj.uaValue)
                val _tmp: Int = if (_obj.isSelected) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                val _tmp_1: Int = if (_obj.isSystem) 1 else 0
                statement.bindLong(5, _tmp_1.toLong())
                statement.bindLong(6, _obj.date)
            }
            else -> {
                val _obj = entity as VisitHistoryEntity
                // The same nullif applies here, but url has a unique index. Inserting a second
                // visit with the same url and id 0 makes REPLACE delete the old row and store a
                // new one with a fresh id.
                statement.bindLong(1, _obj.id.toLong())
                statement.bindText(2, _obj.url)
                statement.bindText(3, _obj.title)
                statement.bindText(4, _obj.topleveldomain)
                statement.bindLong(5, _obj.date)
                statement.bindLong(6, _obj.visitType.toLong())
            }
        }
    }

}
