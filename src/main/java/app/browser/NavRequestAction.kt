/*
 * Implements one configurer whose behaviour is chosen by kind. The request cases add a sign header
 * from Duckgo.signRequest over the timestamp and the endpoint path, plus the timestamp itself. The
 * database cases run a prepared query and return the mapped rows. The target must match the kind
 * (a DefaultRequestBuilder, FormRequestBuilder or SqlConnection), or the cast throws
 * ClassCastException. Header cases return Unit, and query cases return an ArrayList that is empty
 * when no row matches.
 */
package app.browser

import app.apk.BrowserPreferences
import app.apk.CrashLogStore
import app.http2.DefaultRequestBuilder
import app.http2.FormRequestBuilder
import com.telrilix.securebrowser.lrclib.Duckgo
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.VisitHistoryEntity
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.util2.CursorUtil

/**
 * Request configurers: mostly add sign+timestamp headers (0,1,2,4,5); 3 adds form body + headers (error log); 6/7 are DAO queries.
 */
class NavRequestAction(
    /** selects which request or query [invoke] performs */
    private val kind: Int,
    /** signing timestamp for the requests, bound query argument for the database cases */
    private val timestamp: Long
) : Function1<Any, Any?> {
    override fun invoke(target: Any): Any? {
        when (kind) {
            0 -> {
                // The path passed for signing is the same string that ImageFetchCoroutine sets as
                // its URL.
                val b = target as DefaultRequestBuilder
                b.addHeader("sign", Duckgo.signRequest(timestamp,
                        "/conf/v1/nav_agent_img.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser"))
                b.addHeader("timestamp", timestamp.toString())
            }
            1 -> {
                val b = target as DefaultRequestBuilder
                b.addHeader("sign", Duckgo.signRequest(timestamp,
                        "/conf/v1/nav_agent.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser"))
                b.addHeader("timestamp", timestamp.toString())
            }
            // Kinds 2 and 4 sign the same path and add identical headers.
            2 -> {
                val b = target as DefaultRequestBuilder
                b.addHeader("sign", Duckgo.signRequest(timestamp,
                        "/conf/v1/app.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser"))
                b.addHeader("timestamp", timestamp.toString())
            }
            3 -> {
                val b = target as FormRequestBuilder
                // The err_log form field holds a label with the start count on its first line,
                // followed by the whole stored crash log after the newline.
                val count = BrowserPreferences.startCount
                val all = CrashLogStore.crashLog
                val str = "启动次数：$count\n$all"
                b.formBuilder.add("err_log", str)
                b.addHeader("sign", Duckgo.signRequest(timestamp,
                        "/log/v1/err.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser"))
                b.addHeader("timestamp", timestamp.toString())
            }
            4 -> {
                val b = target as DefaultRequestBuilder
                b.addHeader("sign", Duckgo.signRequest(timestamp,
                        "/conf/v1/app.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser"))
                b.addHeader("timestamp", timestamp.toString())
            }
            5 -> {
                val b = target as DefaultRequestBuilder
                b.addHeader("sign", Duckgo.signRequest(timestamp,
                        "/conf/v1/up.js?ver=10003&platform=1&package_name=com.telrilix.securebrowser"))
                b.addHeader("timestamp", timestamp.toString())
            }
            6 -> {
                val db = target as SqlConnection
                val q = "SELECT * FROM book_mark WHERE categoryId = ? ORDER BY date  DESC"
                // Selects bookmarks whose categoryId equals timestamp, newest date first. The
                // statement is closed in finally even when binding or reading throws.
                val st = db.prepare(q)
                return try {
                    st.bindLong(1, timestamp)
                    // Column positions are looked up by name, so SELECT * works whatever the
                    // table's column order.
                    val colCat = CursorUtil.indexOf(st, "categoryId")
                    val colUrl = CursorUtil.indexOf(st, "url")
                    val colTitle = CursorUtil.indexOf(st, "title")
                    val colIcon = CursorUtil.indexOf(st, "icon")
                    val colDate = CursorUtil.indexOf(st, "date")
                    val res = ArrayList<BookMarkEntity>()
                    while (st.step()) {
                        // categoryId is the only column read with a null check, so a NULL there
                        // becomes a null category rather than 0.
                        val cat = if (st.isNull(colCat)) null else st.getLong(colCat)
                        val url = st.getText(colUrl)
                        val title = st.getText(colTitle)
                        val icon = st.getText(colIcon)
                        val date = st.getLong(colDate)
                        res.add(BookMarkEntity(cat, url, title, icon, date))
                    }
                    res
                } finally {
                    st.close()
                }
            }
            else -> {
                val db = target as SqlConnection
                // Uses timestamp as an inclusive date bound, newest first. For example, timestamp
                // 1000 keeps rows dated 1000 and earlier.
                val q = "SELECT * FROM visit_history WHERE date<=? ORDER BY date DESC  "
                val st = db.prepare(q)
                return try {
                    st.bindLong(1, timestamp)
                    val colId = CursorUtil.indexOf(st, "id")
                    val colUrl = CursorUtil.indexOf(st, "url")
                    val colTitle = CursorUtil.indexOf(st, "title")
                    val colDomain = CursorUtil.indexOf(st, "topleveldomain")
                    val colDate = CursorUtil.indexOf(st, "date")
                    val colVisit = CursorUtil.indexOf(st, "visit_type")
                    val res = ArrayList<VisitHistoryEntity>()
                    while (st.step()) {
                        val item = VisitHistoryEntity()
                        item.id = st.getLong(colId)
                        item.url = st.getText(colUrl)
                        item.title = st.getText(colTitle)
                        item.topleveldomain = st.getText(colDomain)
                        item.date = st.getLong(colDate)
                        // visit_type is read as a long and narrowed to Int for the entity field.
                        item.visitType = st.getLong(colVisit).toInt()
                        res.add(item)
                    }
                    res
                } finally {
                    st.close()
                }
            }
        }
        // Reached only by the header cases, since both query cases return from inside their
        // branch.
        return Unit
    }
}
