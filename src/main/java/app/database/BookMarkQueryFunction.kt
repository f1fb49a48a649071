/*
 * Maps an integer kind to one fixed SQL statement and runs it on the SQLite connection passed as
 * the function's argument, so one class can serve wherever a function from connection to result is
 * expected. Counts come back as Int, the two loads as ArrayLists of BookMarkEntity, String or
 * UaBean, and the two updates as whatever RoomChangeCounter reports; callers must cast to the type
 * of the kind they chose. Each helper prepares its own statement and closes it in a finally block,
 * so no statement is shared between calls.
 */
package app.database

import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement as SqlStatement
import app.util2.CursorUtil
import app.util2.RoomChangeCounter
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.UaBean

class BookMarkQueryFunction(
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 7, negative ones included, falls through to the visit_history count;
     * an argument that is not a connection fails the cast with ClassCastException.
     */
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> countBookMarks(param as SqlConnection)
        1 -> loadBookMarks(param as SqlConnection)
        2 -> countDownloads(param as SqlConnection)
        3 -> loadDuckNavUrls(param as SqlConnection)
        4 -> countOfflinePages(param as SqlConnection)
        5 -> loadUaBeans(param as SqlConnection)
        6 -> clearUaSelection(param as SqlConnection)
        7 -> clearSelectedUa(param as SqlConnection)
        else -> countVisitHistory(param as SqlConnection)
    }

    companion object {
        /**
         * COUNT(*) without GROUP BY yields exactly one row, so the else-0 branch only covers a
         * step that returns false; the Long count is narrowed to Int.
         */
        private fun countBookMarks(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement = _connection.prepare("SELECT COUNT(*) FROM book_mark")
            return try {
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }

        /**
         * Rows come newest date first, and an empty table gives an empty list rather than null.
         */
        private fun loadBookMarks(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement = _connection.prepare("SELECT * FROM book_mark ORDER BY date DESC")
            return try {
                // Column positions are looked up by name once before the loop, so the mapping does
                // not depend on the physical column order behind SELECT *.
                val _columnIndexOfCategoryId =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfTitle =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfDate = CursorUtil.getColumnIndexOrThrow(_stmt, "date")
                val _result = ArrayList<BookMarkEntity>()
                while (_stmt.step()) {
                    // categoryId is the only column checked with isNull here, so a SQL NULL
                    // becomes a null Long instead of 0.
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpUrl: String
                    // url, title and icon are read with getText and no isNull check, unlike
                    // categoryId.
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpIcon: String
                    _tmpIcon = _stmt.getText(_columnIndexOfIcon)
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_columnIndexOfDate)
                    _result.add(BookMarkEntity(_tmp, _tmpUrl, _tmpTitle, _tmpIcon, _tmpDate))
                }
                _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Same single-row count pattern as countBookMarks, run against downloads.
         */
        private fun countDownloads(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement = _connection.prepare("SELECT COUNT(*) FROM downloads")
            return try {
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }

        /**
         * Only the url column is selected, so getText(0) reads it by position; only rows with duck
         * equal to 1 are kept, and with no ORDER BY the order is whatever SQLite returns.
         */
        private fun loadDuckNavUrls(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement =
                _connection.prepare("SELECT url FROM home_nav WHERE duck = 1")
            return try {
                val _result = ArrayList<String>()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

        private fun countOfflinePages(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement =
                _connection.prepare("SELECT COUNT(*) FROM offlinepage")
            return try {
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }

        /**
         * Rows come newest date first; UaBean columns are resolved by name once, as in
         * loadBookMarks.
         */
        private fun loadUaBeans(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement =
                _connection.prepare("SELECT * FROM ua_bean ORDER BY date DESC")
            return try {
                val _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUaName =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "uaName")
                val _columnIndexOfUaValue =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "uaValue")
                val _columnIndexOfIsSelected =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "isSelected")
                val _columnIndexOfIsSystem =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "isSystem")
                val _columnIndexOfDate =
                    CursorUtil.getColumnIndexOrThrow(_stmt, "date")
                val _result = ArrayList<UaBean>()
                while (_stmt.step()) {
                    val _item: UaBean
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUaName: String
                    _tmpUaName = _stmt.getText(_columnIndexOfUaName)
                    val _tmpUaValue: String
                    _tmpUaValue = _stmt.getText(_columnIndexOfUaValue)
                    val _tmpIsSelected: Boolean
                    val _tmp: Int
                    // The flags are stored as integers: 0 becomes false and any other value, such
                    // as 1 or 2, becomes true.
                    _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
                    _tmpIsSelected = _tmp != 0
                    val _tmpIsSystem: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
                    _tmpIsSystem = _tmp_1 != 0
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_columnIndexOfDate)
                    // The UaBean constructor takes all six values positionally, so id, uaName,
                    // uaValue, isSelected, isSystem, date must stay in the order of its parameter
                    // list.
                    _item = UaBean(_tmpId, _tmpUaName, _tmpUaValue, _tmpIsSelected, _tmpIsSystem, _tmpDate)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Resets isSelected on every ua_bean row, rows already at 0 included; with three rows of
         * which one is selected, the UPDATE writes all three.
         */
        private fun clearUaSelection(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement =
                _connection.prepare("UPDATE ua_bean SET isSelected = 0")
            return try {
                // step runs the UPDATE once; its boolean result is ignored because an UPDATE
                // returns no rows.
                _stmt.step()
                // The result is whatever RoomChangeCounter.getTotalChangedRows reports for this
                // connection right after the step.
                RoomChangeCounter.getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }

        /**
         * Same reset limited to rows currently at 1; in the three-row example it writes only the
         * one selected row, so kinds 6 and 7 leave the same table state but write different
         * numbers of rows.
         */
        private fun clearSelectedUa(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement =
                _connection.prepare("UPDATE ua_bean SET isSelected = 0 WHERE isSelected = 1")
            return try {
                _stmt.step()
                RoomChangeCounter.getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }

        /**
         * Reached for kind 8 and for every other kind not matched in invoke.
         */
        private fun countVisitHistory(_connection: SqlConnection): Any? {
            val _stmt: SqlStatement =
                _connection.prepare("SELECT COUNT(*) FROM visit_history")
            return try {
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }
}
