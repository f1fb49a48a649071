/*
 * Loads download rows into DownloadFileInfo objects, either those whose state equals a given value
 * or those whose state differs from it, using the connection passed as the function argument.
 * state and dao are fixed at construction; dao serves only for calendarItemStyle.parseUri, whose
 * android.net.Uri? result fills the root field. Both loaders share the same row mapping and differ
 * only in the comparison operator, so a change to the downloads columns must be made in both,
 * alongside the matching binds in EntityDeletionAdapter kind 7 and EntityInsertAdapter2 kind 0.
 * The result is an ArrayList that callers must cast.
 */
package app.database

import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement as SqlStatement
import app.util2.CursorUtil
import com.telrilix.securebrowser.model.download.DownloadFileInfo

class DownloadQueryFunction(
    private val state: Int,
    private val dao: DownloadDao,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 selects rows with an equal state and any other kind selects the rest; for state 2, a
     * row with state 2 lands only in kind 0 and a row with state 5 only in the other kind.
     */
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> loadByState(state, dao, param as SqlConnection)
        else -> loadExcludingState(state, dao, param as SqlConnection)
    }

    companion object {
        private fun loadByState(
                state: Int,
                dao: DownloadDao,
                `_connection`: SqlConnection,
            ): Any? {
            // Rows come newest startTime first; the single placeholder receives the state.
            val `_sql`: String = "SELECT * FROM downloads WHERE state=? ORDER BY startTime DESC"
            val `_stmt`: SqlStatement = `_connection`.prepare(`_sql`)
            try {
                // SQLite parameter indices start at 1, so the only placeholder is index 1.
                var `_argIndex`: Int = 1
                val `_tmp`: Long = state.toLong()
                `_stmt`.bindLong(`_argIndex`, `_tmp`)
                // Each column position is looked up by name once before the loop, keeping the
                // mapping independent of the column order behind SELECT *.
                val `_columnIndexOfId`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "id")
                val `_columnIndexOfUrl`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "url")
                val `_columnIndexOfMimeType`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "mimeType")
                val `_columnIndexOfRoot`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "root")
                val `_columnIndexOfName`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "name")
                val `_columnIndexOfSize`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "size")
                val `_columnIndexOfSoFarBytes`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "soFarBytes")
                val `_columnIndexOfResumable`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "resumable")
                val `_columnIndexOfStartTime`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "startTime")
                val `_columnIndexOfState`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "state")
                val `_columnIndexOfApkIconPath`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "apkIconPath")
                val `_columnIndexOfReDownloadCount`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "reDownloadCount")
                val `_columnIndexOfIsM3u8File`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "isM3u8File")
                val `_result`: ArrayList<DownloadFileInfo> = ArrayList<DownloadFileInfo>()
                // When no row matches, the loop never runs and an empty list is returned, not
                // null.
                while (`_stmt`.step()) {
                    val `_item`: DownloadFileInfo
                    val `_tmpUrl`: String
                    `_tmpUrl` = `_stmt`.getText(`_columnIndexOfUrl`)
                    val `_tmpMimeType`: String
                    `_tmpMimeType` = `_stmt`.getText(`_columnIndexOfMimeType`)
                    // root may be NULL in the table; the null text is still handed to parseUri,
                    // which decides the Uri.
                    val `_tmpRoot`: String?
                    if (`_stmt`.isNull(`_columnIndexOfRoot`)) {
                        `_tmpRoot` = null
                    } else {
                        `_tmpRoot` = `_stmt`.getText(`_columnIndexOfRoot`)
                    }
                    val `_tmpRoot_tmp`: android.net.Uri?
                    `_tmpRoot_tmp` = dao.calendarItemStyle.parseUri(`_tmpRoot`)
                    // A null Uri aborts the whole load with IllegalStateException; rows mapped so
                    // far are discarded because nothing is returned, while finally still closes
                    // the statement.
                    if (`_tmpRoot_tmp` == null) {
                        throw IllegalStateException("Expected NON-NULL 'android.net.Uri', but it was NULL.")
                    } else {
                        val `_tmpName`: String
                        `_tmpName` = `_stmt`.getText(`_columnIndexOfName`)
                        val `_tmpSize`: Long
                        `_tmpSize` = `_stmt`.getLong(`_columnIndexOfSize`)
                        val `_tmpSoFarBytes`: Long
                        `_tmpSoFarBytes` = `_stmt`.getLong(`_columnIndexOfSoFarBytes`)
                        val `_tmpResumable`: Boolean
                        val `_tmp_1`: Int
                        // resumable is stored as an integer: 0 gives false, any other value true.
                        `_tmp_1` = `_stmt`.getLong(`_columnIndexOfResumable`).toInt()
                        `_tmpResumable` = `_tmp_1` != 0
                        val `_tmpStartTime`: Long
                        `_tmpStartTime` = `_stmt`.getLong(`_columnIndexOfStartTime`)
                        // The constructor receives only eight fields; id, state, apkIconPath,
                        // reDownloadCount and isM3u8File are assigned afterwards, so they must
                        // stay writable properties of DownloadFileInfo.
                        `_item` = DownloadFileInfo(
                            url = `_tmpUrl`,
                            mimeType = `_tmpMimeType`,
                            root = `_tmpRoot_tmp`,
                            name = `_tmpName`,
                            size = `_tmpSize`,
                            soFarBytes = `_tmpSoFarBytes`,
                            resumable = `_tmpResumable`,
                            startTime = `_tmpStartTime`,
                        )
                        val `_tmpId`: Long
                        `_tmpId` = `_stmt`.getLong(`_columnIndexOfId`)
                        // id is set from the stored key, so the object carries the key of the row
                        // it came from.
                        `_item`.id = `_tmpId`
                        val `_tmpState`: Int
                        val `_tmp_2`: Int
                        // state is read as a Long and narrowed to Int to match the property type.
                        `_tmp_2` = `_stmt`.getLong(`_columnIndexOfState`).toInt()
                        `_tmpState` = `_tmp_2`
                        _item.state = `_tmpState`
                        val `_tmpApkIconPath`: String?
                        if (`_stmt`.isNull(`_columnIndexOfApkIconPath`)) {
                            `_tmpApkIconPath` = null
                        } else {
                            `_tmpApkIconPath` = `_stmt`.getText(`_columnIndexOfApkIconPath`)
                        }
                        `_item`.apkIconPath = `_tmpApkIconPath`
                        val `_tmpReDownloadCount`: Int
                        val `_tmp_3`: Int
                        `_tmp_3` = `_stmt`.getLong(`_columnIndexOfReDownloadCount`).toInt()
                        `_tmpReDownloadCount` = `_tmp_3`
                        _item.reDownloadCount = `_tmpReDownloadCount`
                        val `_tmpIsM3u8File`: Boolean
                        val `_tmp_4`: Int
                        // Same integer-to-boolean rule as resumable: any nonzero value means true.
                        `_tmp_4` = `_stmt`.getLong(`_columnIndexOfIsM3u8File`).toInt()
                        `_tmpIsM3u8File` = `_tmp_4` != 0
                        `_item`.isM3u8File = `_tmpIsM3u8File`
                        `_result`.add(`_item`)
                    }
                }
                // The return inside try still runs finally, so the statement is closed before the
                // list reaches the caller.
                return `_result`
            } finally {
                `_stmt`.close()
            }
        }

        /**
         * Same mapping as loadByState, but keeps only rows whose state differs from the argument,
         * again newest startTime first.
         */
        private fun loadExcludingState(
                state: Int,
                dao: DownloadDao,
                `_connection`: SqlConnection,
            ): Any? {
            // A row whose state is NULL compares as unknown under both = and != and so is returned
            // by neither loader.
            val `_sql`: String = "SELECT * FROM downloads WHERE state!=? ORDER BY startTime DESC"
            val `_stmt`: SqlStatement = `_connection`.prepare(`_sql`)
            try {
                var `_argIndex`: Int = 1
                val `_tmp`: Long = state.toLong()
                // The state argument is bound to the single placeholder at index 1, as in
                // loadByState.
                `_stmt`.bindLong(`_argIndex`, `_tmp`)
                val `_columnIndexOfId`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "id")
                val `_columnIndexOfUrl`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "url")
                val `_columnIndexOfMimeType`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "mimeType")
                val `_columnIndexOfRoot`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "root")
                val `_columnIndexOfName`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "name")
                val `_columnIndexOfSize`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "size")
                val `_columnIndexOfSoFarBytes`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "soFarBytes")
                val `_columnIndexOfResumable`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "resumable")
                val `_columnIndexOfStartTime`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "startTime")
                val `_columnIndexOfState`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "state")
                val `_columnIndexOfApkIconPath`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "apkIconPath")
                val `_columnIndexOfReDownloadCount`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "reDownloadCount")
                val `_columnIndexOfIsM3u8File`: Int = CursorUtil.getColumnIndexOrThrow(`_stmt`, "isM3u8File")
                val `_result`: ArrayList<DownloadFileInfo> = ArrayList<DownloadFileInfo>()
                while (`_stmt`.step()) {
                    val `_item`: DownloadFileInfo
                    val `_tmpUrl`: String
                    `_tmpUrl` = `_stmt`.getText(`_columnIndexOfUrl`)
                    val `_tmpMimeType`: String
                    `_tmpMimeType` = `_stmt`.getText(`_columnIndexOfMimeType`)
                    val `_tmpRoot`: String?
                    if (`_stmt`.isNull(`_columnIndexOfRoot`)) {
                        `_tmpRoot` = null
                    } else {
                        `_tmpRoot` = `_stmt`.getText(`_columnIndexOfRoot`)
                    }
                    val `_tmpRoot_tmp`: android.net.Uri?
                    `_tmpRoot_tmp` = dao.calendarItemStyle.parseUri(`_tmpRoot`)
                    if (`_tmpRoot_tmp` == null) {
                        throw IllegalStateException("Expected NON-NULL 'android.net.Uri', but it was NULL.")
                    } else {
                        val `_tmpName`: String
                        `_tmpName` = `_stmt`.getText(`_columnIndexOfName`)
                        val `_tmpSize`: Long
                        `_tmpSize` = `_stmt`.getLong(`_columnIndexOfSize`)
                        val `_tmpSoFarBytes`: Long
                        `_tmpSoFarBytes` = `_stmt`.getLong(`_columnIndexOfSoFarBytes`)
                        val `_tmpResumable`: Boolean
                        val `_tmp_1`: Int
                        `_tmp_1` = `_stmt`.getLong(`_columnIndexOfResumable`).toInt()
                        `_tmpResumable` = `_tmp_1` != 0
                        val `_tmpStartTime`: Long
                        `_tmpStartTime` = `_stmt`.getLong(`_columnIndexOfStartTime`)
                        // As in loadByState, the five fields outside the constructor are assigned
                        // after it.
                        `_item` = DownloadFileInfo(
                            url = `_tmpUrl`,
                            mimeType = `_tmpMimeType`,
                            root = `_tmpRoot_tmp`,
                            name = `_tmpName`,
                            size = `_tmpSize`,
                            soFarBytes = `_tmpSoFarBytes`,
                            resumable = `_tmpResumable`,
                            startTime = `_tmpStartTime`,
                        )
                        val `_tmpId`: Long
                        `_tmpId` = `_stmt`.getLong(`_columnIndexOfId`)
                        `_item`.id = `_tmpId`
                        val `_tmpState`: Int
                        val `_tmp_2`: Int
                        `_tmp_2` = `_stmt`.getLong(`_columnIndexOfState`).toInt()
                        `_tmpState` = `_tmp_2`
                        _item.state = `_tmpState`
                        val `_tmpApkIconPath`: String?
                        if (`_stmt`.isNull(`_columnIndexOfApkIconPath`)) {
                            `_tmpApkIconPath` = null
                        } else {
                            `_tmpApkIconPath` = `_stmt`.getText(`_columnIndexOfApkIconPath`)
                        }
                        `_item`.apkIconPath = `_tmpApkIconPath`
                        val `_tmpReDownloadCount`: Int
                        val `_tmp_3`: Int
                        `_tmp_3` = `_stmt`.getLong(`_columnIndexOfReDownloadCount`).toInt()
                        `_tmpReDownloadCount` = `_tmp_3`
                        _item.reDownloadCount = `_tmpReDownloadCount`
                        val `_tmpIsM3u8File`: Boolean
                        val `_tmp_4`: Int
                        `_tmp_4` = `_stmt`.getLong(`_columnIndexOfIsM3u8File`).toInt()
                        `_tmpIsM3u8File` = `_tmp_4` != 0
                        `_item`.isM3u8File = `_tmpIsM3u8File`
                        `_result`.add(`_item`)
                    }
                }
                // finally closes the statement once this return has produced the list.
                return `_result`
            } finally {
                `_stmt`.close()
            }
        }
    }
}
