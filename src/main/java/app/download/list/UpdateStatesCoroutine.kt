/*
 * Builds a single UPDATE on the downloads table that moves every row in state 2 or 1 to state 3.
 * It runs the statement through DbUtils.performBlocking on the DAO's database and returns what
 * that call yields. The block ends with executeUpdateDelete, whose value is the number of changed
 * rows. It blocks the calling thread.
 */
package app.download.list

import app.util2.DbUtils
import app.util2.SqlUtils
import com.telrilix.securebrowser.page.dl.DownloadListActivity

// 将状态为 2 或 1 的下载记录统一更新为新状态，返回受影响行数
fun updateStatesCoroutine(activity: DownloadListActivity): Int = run {
    val downloadsDao = activity.downloadsDao
    val states = listOf(2, 1)
    val sql = buildString {
        // The first ? is the new state. The placeholders that follow hold the states to match.
        append("UPDATE downloads SET state = ? WHERE state IN (")
        SqlUtils.appendPlaceholders(states.size, this)
        append(")")
    }
    DbUtils.performBlocking(downloadsDao.database, false, true) { db ->
        val stmt = db.compileStatement(sql)
        // Index 1 takes the new state and the old states start at index 2. With states [2, 1],
        // that binds (1→3), (2→2), (3→1). This only holds if appendPlaceholders writes exactly
        // states.size markers.
        stmt.bindLong(1, 3L)
        states.forEachIndexed { index, s ->
            stmt.bindLong(index + 2, s.toLong())
        }
        stmt.executeUpdateDelete()
    }
}
