/*
 * Implements a one-argument callback whose behaviour is chosen by kind, with owner and extra
 * captured at construction and arg supplied on each call. Some branches update UI state, such as
 * the home screen after a port lookup, bookmark category labels and scan result overlays. Others
 * launch deletion coroutines, tag download requests, or act as filter and completion handlers.
 * Kinds 9 to 17 run Room statements or adapters against the SQLiteConnection passed as arg. Each
 * branch casts owner, extra and arg to its own types, so a caller must pair kind with matching
 * values.
 */
package app.browser

import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import app.about.BaseSettingsFragment
import app.about.HistoryFragment
import app.about.CategoryBookmarkFragment
import app.database.BookMarkCategoryDao
import app.database.BookMarkInsertDao
import app.database.DownloadDao
import app.database.HistoryDao
import app.database.NavRepository
import app.database.OfflinePageDao
import app.dialog.LoadingDialog
import app.download.list.DeleteDownloadedFileLambda
import app.download.list.deletePageCoroutine
import app.download.list.DownloadListFragment
import app.download.list.DownloadsFragment
import app.download2.DownloadFileDir
import app.download2.DownloadFileName
import app.download4.BaseStartupActivity
import app.http2.DefaultRequestBuilder
import app.http2.RequestBuilder
import app.scan.ScanItemClickListener
import app.scan.model.ScanResult
import app.util3.loadBitmap
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.HomeNav
import com.telrilix.securebrowser.model.PortBean
import com.telrilix.securebrowser.model.UaBean
import com.telrilix.securebrowser.model.VisitHistoryEntity
import com.telrilix.securebrowser.page.scan.CameraScannerActivity as ScannerActivity
import kotlinx.coroutines.Deferred
import android.os.Handler
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getTotalChangedRows
import app.util2.CoroutineUtils
import app.util2.ImageViewUtils
import logging.ScanPointUtils
import app.util2.arePointsOffscreen
import okhttp3.Request
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import androidx.room.util.getColumnIndexOrThrow

/**
 * Which of owner and extra holds which object differs by kind. For example, kind 1 keeps the home
 * in owner and the label in extra, while kinds 18 and above keep the label in owner and the
 * fragment in extra.
 */
class LambdaDispatcher(
    val kind: Int,
    val owner: Any?,
    val extra: Any?
) : (Any?) -> Any? {

    /**
     * Builds a kind 1 dispatcher, so the home becomes owner and the label becomes extra.
     */
    constructor(textView: TextView, home: BrowserHomeBase) : this(1, home, textView)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val bean = arg as PortBean?
                val home = owner as BrowserHomeBase
                // The launch timer starts only when a bean arrived. The home tag, VPN state
                // refresh and dialog dismissal run in both cases, so the loading dialog closes
                // even on a null result.
                if (bean != null) {
                    home.startLaunchTimer()
                }
                home.topBrowserBinding.homeView.setTag(home.homeUrl)
                home.updateVpnState()
                (extra as LoadingDialog).dismiss()
                return Unit
            }
            1 -> {
                val entity = arg as BookMarkCategoryEntity
                val categoryName: String? = entity.categoryName
                val label = extra as TextView
                label.text = categoryName
                // The name is read back from the label after assignment, so the stored value is
                // whatever the TextView holds rather than the raw categoryName.
                val name = label.text.toString()
                val home = owner as BrowserHomeBase
                home.lastUrl = name
                // A categoryId of 0 is stored as null, so 0L becomes null while 42L stays 42L.
                home.lastTimestamp = if (entity.categoryId != 0L) entity.categoryId else null as Long?
                return Unit
            }
            2 -> {
                val booleanValue = arg as Boolean
                val fragment = owner as DownloadListFragment
                // The delete coroutine runs on the main helper, scoped to the fragment, with the
                // boolean passed through unchanged.
                CoroutineUtils.launchMain(
                    fragment,
                    DeleteDownloadedFileLambda(fragment, extra as com.telrilix.securebrowser.model.download.DownloadFileInfo, booleanValue)
                )
                return Unit
            }
            3 -> {
                val booleanValue = arg as Boolean
                val fragment = owner as DownloadsFragment
                CoroutineUtils.launchMain(
                    fragment,
                    { deletePageCoroutine(fragment, extra as com.telrilix.securebrowser.model.OfflinePage, booleanValue) }
                )
                return Unit
            }
            4 -> {
                val list = arg as List<*>
                val activity = owner as ScannerActivity
                // An empty result list goes straight to the scan failure screen without loading
                // the image.
                if (list.isNotEmpty()) {
                    val uri = extra as Uri
                    val bitmap = activity.loadBitmap(uri)
                    val points = ArrayList<Point>()
                    // Each result that has bounds contributes its centre, mapped from bitmap
                    // coordinates to viewfinder coordinates. Results without bounds are skipped,
                    // so points can be shorter than list.
                    for (result in list as List<ScanResult>) {
                        val bounds: Rect? = result.bounds
                        if (bounds != null) {
                            val centerX = bounds.centerX()
                            val centerY = bounds.centerY()
                            val width = bitmap.width
                            val height = bitmap.height
                            val viewWidth = activity.viewfinderView.width
                            val viewHeight = activity.viewfinderView.height
                            val resultView: ImageView = activity.ivResult
                            points.add(ScanPointUtils.mapToView(
                                centerX, centerY, width, height, viewWidth, viewHeight,
                                ImageViewUtils.isNotFitXy(resultView)
                            ))
                        }
                    }
                    // If the mapped points fall offscreen, the full annotated preview is shown
                    // from a freshly loaded bitmap and scanning resumes.
                    if (arePointsOffscreen(activity, points)) {
                        activity.showAnnotatedPreview(activity.loadBitmap(uri), list)
                        activity.resumeScanning()
                    } else if (points.size > 0) {
                        val resultView: ImageView = activity.ivResult
                        resultView.setImageBitmap(bitmap)
                        activity.viewfinderView.showResultPoints(points)
                        activity.viewfinderView.setOnItemClickListener(
                            ScanItemClickListener(activity, list, 0)
                        )
                        // With exactly one result its text is handled at once, without waiting for
                        // a tap.
                        if (list.size == 1) {
                            activity.handleScannedText((list[0] as ScanResult).content.getText())
                        }
                    } else {
                        // Reached when no result had bounds and the offscreen check did not match.
                        activity.showScanFailure()
                    }
                } else {
                    activity.showScanFailure()
                }
                return Unit
            }
            5 -> {
                // Tags the download request with its file name and the "ads" directory
                val request: RequestBuilder = arg as DefaultRequestBuilder
                val name = owner as String
                val fileName = DownloadFileName(name)
                val builder: Request.Builder = request.requestBuilder
                // OkHttp tags are keyed by class, so the name can be read back with
                // Request.tag(DownloadFileName::class.java) from the built request.
                builder.tag(DownloadFileName::class.java, fileName)
                val context = extra as BaseStartupActivity
                var file: File? = File(context.filesDir, "ads")
                // The directory is created on demand under the app's internal files directory
                // before its path is attached.
                if (!file!!.exists()) {
                    file.mkdirs()
                }
                val absolutePath = file.absolutePath
                builder.tag(DownloadFileDir::class.java, DownloadFileDir(absolutePath))
                return Unit
            }
            6 -> {
                // This works as a filter predicate that drops only the first element equal to
                // extra; the shared BooleanRef remembers the match. For [a, b, a] with extra a it
                // returns false, true, true, so only the first a is removed.
                return (owner as Ref.BooleanRef).let { removed -> if (!removed.element && arg == extra) { removed.element = true; false } else true }
            }
            7 -> {
                val runnable = extra as Runnable
                val cause = arg as Throwable?
                return (owner as Handler).removeCallbacks(runnable)
            }
            8 -> {
                val cause = arg as Throwable?
                return (owner as CompletableFuture<Any?>).let { f -> if (cause == null) f.complete((extra as Deferred<*>).getCompleted()) else f.completeExceptionally(cause) }
            }
            9 -> {
                val connection = arg as SQLiteConnection
                // The given connection and list are handed to the DAO's deletion adapter, and its
                // handleMultiple result is returned.
                return (owner as BookMarkCategoryDao).deletionAdapter.handleMultiple(
                    connection,
                    extra as ArrayList<BookMarkCategoryEntity?>
                )
            }
            10 -> {
                val connection = arg as SQLiteConnection
                // Same as kind 9, but for the bookmark insert DAO with an untyped list.
                return (owner as BookMarkInsertDao).deletionAdapter.handleMultiple(
                    connection,
                    extra as ArrayList<*>
                )
            }
            11 -> {
                val connection = arg as SQLiteConnection
                // Applies the download DAO's list adapter to every item in the list on this
                // connection.
                return (owner as DownloadDao).listAdapter.handleMultiple(connection, extra as List<*>)
            }
            12 -> {
                val list = extra as List<*>
                val connection = arg as SQLiteConnection
                // The owner string is the SQL. Placeholder 1 is bound to 3 and list items fill
                // placeholders from 2 onward, so the SQL needs list.size + 1 placeholders. For [7,
                // 9] the bindings are 3, 7, 9.
                val statement = connection.prepare(owner as String)
                val firstValue = 3L
                var i = 2
                try {
                    statement.bindLong(1, firstValue)
                    // Binds each list value from the second argument onwards
                    for (item in list) {
                        statement.bindLong(i, (item as Number).toInt().toLong())
                        i++
                    }
                    statement.step()
                    // Returns how many rows the single step changed on this connection; the
                    // statement is closed in finally even if binding or stepping throws.
                    return getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
            }
            13 -> {
                val connection = arg as SQLiteConnection
                // Inserts the HomeNav and returns the row id produced by the insert adapter.
                return (owner as NavRepository).entityAdapter.insertAndReturnId(connection, extra as HomeNav)
            }
            14 -> {
                val connection = arg as SQLiteConnection
                // Applies the offline page DAO's list adapter to each page in the list.
                return (owner as OfflinePageDao).listAdapter.handleMultiple(connection, extra as List<*>)
            }
            15 -> {
                val uaName = owner as String
                val uaValue = extra as String
                val connection = arg as SQLiteConnection
                // Of all rows matching both name and value, only the one with the earliest date is
                // read.
                val statement = connection.prepare(
                    "SELECT * FROM ua_bean WHERE uaName=?  AND  uaValue=? ORDER BY date  ASC  LIMIT 1"
                )
                var result: UaBean? = null
                try {
                    statement.bindText(1, uaName)
                    statement.bindText(2, uaValue)
                    // Column indices are resolved before stepping and throw if a column is absent
                    // from the result.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val nameIndex = getColumnIndexOrThrow(statement, "uaName")
                    val valueIndex = getColumnIndexOrThrow(statement, "uaValue")
                    val selectedIndex = getColumnIndexOrThrow(statement, "isSelected")
                    val systemIndex = getColumnIndexOrThrow(statement, "isSystem")
                    val dateIndex = getColumnIndexOrThrow(statement, "date")
                    // When no row matches, result stays null and null is returned.
                    if (statement.step()) {
                        result = UaBean(
                            statement.getLong(idIndex),
                            statement.getText(nameIndex),
                            statement.getText(valueIndex),
                            statement.getLong(selectedIndex).toInt() != 0,
                            statement.getLong(systemIndex).toInt() != 0,
                            statement.getLong(dateIndex)
                        )
                    }
                } finally {
                    statement.close()
                }
                return result
            }
            16 -> {
                val connection = arg as SQLiteConnection
                // Applies the history DAO's list adapter to the visit entries on this connection.
                return (owner as HistoryDao).listAdapter.handleMultiple(connection, extra as List<VisitHistoryEntity?>)
            }
            17 -> {
                val connection = arg as SQLiteConnection
                // Inserts one visit history entry and returns its new row id.
                return (owner as HistoryDao).entityAdapter.insertAndReturnId(connection, extra as VisitHistoryEntity)
            }
            18 -> {
                val entity = arg as BookMarkCategoryEntity
                val categoryName: String? = entity.categoryName
                val label = owner as TextView
                label.text = categoryName
                val name = label.text.toString()
                val fragment: BaseSettingsFragment = extra as BaseSettingsFragment
                fragment.argTitle = name
                // A categoryId of 0 becomes a null parentId, matching the rule in kind 1.
                fragment.parentId = if (entity.categoryId != 0L) entity.categoryId else null as Long?
                return Unit
            }
            else -> {
                // This default branch repeats kind 18 exactly, so any kind above 17 sets the
                // fragment's title and parent id from the chosen category.
                val entity = arg as BookMarkCategoryEntity
                val categoryName: String? = entity.categoryName
                val label = owner as TextView
                label.text = categoryName
                val name = label.text.toString()
                val fragment: BaseSettingsFragment = extra as BaseSettingsFragment
                fragment.argTitle = name
                fragment.parentId = if (entity.categoryId != 0L) entity.categoryId else null as Long?
                return Unit
            }
        }
    }
}
