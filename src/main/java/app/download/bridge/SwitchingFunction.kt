/*
 * Sends each invoke call to one of several unrelated behaviours, chosen by the integer kind fixed
 * at construction. Depending on the kind, it refreshes count labels, rebuilds the download or
 * offline-page lists with date header rows, reads the downloads or offlinepage tables through a
 * SQLite connection, removes an ad-block subscription, or updates one settings row. Each branch
 * casts target to the host type it expects and input to its value type, so pairing a kind with the
 * wrong target or input throws ClassCastException. The two query kinds return new lists, kinds 0,
 * 1 and 6 to 14 throw, and the rest return Unit.
 */
package app.download.bridge

import app.util2.getDownloadListActivity
import app.about.AdblockSettingsFragment
import app.about.ItemClickListener
import app.about.SettingsFragment
import app.apk.AppHelper
import app.database.DownloadDao
import app.database.OfflinePageDao
import app.databinding.HomeBinding
import app.databinding.RecyclerBinding
import app.download.list.DownloadListFragment
import app.download.list.DownloadsFragment
import app.settings.TitleItem
import androidx.room.DatabaseConfiguration as ConfigSpec
import androidx.room.RoomDatabase as PendingAction
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.util2.CursorUtil
import app.database.UriConverter as CalendarItemStyle
import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.model.ItemCounts
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.PortBean
import com.telrilix.securebrowser.model.download.DownloadFileInfo
import com.telrilix.securebrowser.page.FirebaseDeployActivity
import com.telrilix.securebrowser.page.HomePersonalActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.adblockplus.libadblockplus.Subscription

/**
 * Shared [Function1] whose behaviour is selected by [kind]; [target] is the object
 * each branch works on.
 */
class SwitchingFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The unchecked casts are the List casts in kinds 4 and 5; the element type is not checked at
     * runtime, so a wrong element type fails later, when an item is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any kind not listed, for example 18, falls through to the settings-title branch at the
        // end.
        when (kind) {
            // Kinds 0 and 7 to 14 are library-internal lambdas (Room's connection setup, coroutine
            // and serialization helpers) and kind 6 a chip click; no code here constructs them.
            0, 6, 7, 8, 9, 10, 11, 12, 13, 14 -> throw IllegalStateException("SwitchingFunction kind $kind")
            1 -> {
                val spec = input as ConfigSpec
                val action = target as PendingAction
                throw NotImplementedError()
            }
            2 -> {
                val iPort = input as PortBean?
                iPort.toString()
                // Apart from the cast, the port value is not used; the activity is always reloaded
                // with false.
                val activity = (target) as FirebaseDeployActivity
                activity.load(false)
                return Unit
            }
            3 -> {
                // A null counts object makes all three labels show 0 instead of failing.
                val count = input as ItemCounts?
                val activity = (target) as HomePersonalActivity
                (activity.binding as HomeBinding).favoriteCountText.text = activity.getString(
                    R.string.home_page_sum,
                    count?.favoriteCount ?: 0
                )
                (activity.binding as HomeBinding).historyCountText.text = activity.getString(
                    R.string.home_page_sum,
                    count?.historyCount ?: 0
                )
                (activity.binding as HomeBinding).downloadCountText.text = activity.getString(
                    R.string.home_page_sum,
                    count?.downloadCount ?: 0
                )
                return Unit
            }
            4 -> {
                // Date headers are added when a formatted date first appears: items dated A, A, B
                // become header A, a1, a2, header B, b1. Because lastData is a set, a later item
                // whose date was already seen joins with no new header, even if other dates came
                // between.
                val source = input as List<DownloadFileInfo>
                source.size
                val host = (target) as DownloadListFragment
                val listMutable = source.toMutableList()
                val new = ArrayList<DownloadFileInfo>()
                val lastData = HashSet<String>()
                // An empty input submits the empty list, shows the lazily built empty-state view
                // and dims the bottom bar to 0.5.
                val shown = if (listMutable.isEmpty()) {
                    host.listModel.submitList(listMutable)
                    host.listModel.stateView = host.emptyStateLazy.value
                    host.dimAlpha = 0.5f
                    host.getDownloadListActivity()?.setBottomBarAlpha(host.dimAlpha)
                } else {
                    listMutable.forEach {
                        val data = AppHelper.formatDate(it.startTime, host.requireContext())

                        // Each real item's dateTitle is cleared before grouping; only the header
                        // objects are built from the date string.
                        it.dateTitle = ""
                        if (lastData.contains(data)) {
                            new.add(it)
                        } else {
                            lastData.add(data)
                            val date = DownloadFileInfo(data)
                            new.add(date)
                            new.add(it)
                        }
                    }
                    // The registry is rebuilt only for sourceType 0. It maps each item's tag to
                    // the item, leaving out header rows and items in state 6.
                    if (host.sourceType == 0) {
                        val map = host.listModel.registry
                        map.clear()
                        new.forEachIndexed { index, item ->
                            if (!item.isTitleDate() && 6 != item.state) {
                                // The position counts header rows, so the first real item after
                                // one header gets updatePosition 1.
                                item.updatePosition = index
                                map[item.tag()] = item
                            }
                        }
                    }
                    // The submitted list includes the header rows, and the bar returns to full
                    // opacity.
                    host.listModel.submitList(new)
                    host.dimAlpha = 1f
                    host.getDownloadListActivity()?.setBottomBarAlpha(host.dimAlpha)
                }
                // Without a hosting download list activity the empty state is applied as well.
                if (shown == null) {
                    host.listModel.stateView = host.emptyStateLazy.value
                    host.dimAlpha = 0.5f
                    host.getDownloadListActivity()?.setBottomBarAlpha(host.dimAlpha)
                }
                return Unit
            }
            5 -> {
                // Same grouping as kind 4, but keyed on createTime, with no registry step and with
                // extraLazy as the empty-state view.
                val source = input as List<OfflinePage>
                source.size
                val listMutable = source.toMutableList()
                val fragment = (target) as DownloadsFragment
                val new = ArrayList<OfflinePage>()
                val lastData = HashSet<String>()
                val shown = if (listMutable.isEmpty()) {
                    fragment.listModel.submitList(listMutable)
                    fragment.listModel.stateView = fragment.extraLazy.value
                    fragment.dimAmount = 0.5f
                    fragment.getDownloadListActivity()?.setBottomBarAlpha(fragment.dimAmount)
                } else {
                    listMutable.forEach {
                        val data = AppHelper.formatDate(it.createTime, fragment.requireContext())

                        it.dateTitle = ""
                        if (lastData.contains(data)) {
                            new.add(it)
                        } else {
                            lastData.add(data)
                            // The header is an otherwise empty OfflinePage that carries only the
                            // date string.
                            val date = OfflinePage(dateTitle = data)
                            new.add(date)
                            new.add(it)
                        }
                    }
                    fragment.listModel.submitList(new)
                    fragment.dimAmount = 1f
                    fragment.getDownloadListActivity()?.setBottomBarAlpha(fragment.dimAmount)
                }
                // Without a hosting download list activity the empty state is applied as well.
                if (shown == null) {
                    fragment.listModel.stateView = fragment.extraLazy.value
                    fragment.dimAmount = 0.5f
                    fragment.getDownloadListActivity()?.setBottomBarAlpha(fragment.dimAmount)
                }
                return Unit
            }
            15 -> {
                val dao = target as DownloadDao
                val connection = input as SqlConnection
                // Returns the newest downloads first, using startTime in descending order.
                val statement = connection.prepare("select * from downloads order by startTime desc limit ? offset ?")
                // The first ten rows: LIMIT is bound first, OFFSET second.
                val arg0 = 10L
                val arg1 = 0L
                val result = ArrayList<DownloadFileInfo>()
                try {
                    statement.bindLong(1, arg0)
                    statement.bindLong(2, arg1)
                    // Columns are looked up by name, so the reads do not depend on the table's
                    // column order.
                    val id = CursorUtil.getColumnIndex(statement, "id")
                    val url = CursorUtil.getColumnIndex(statement, "url")
                    val mimeType = CursorUtil.getColumnIndex(statement, "mimeType")
                    val root = CursorUtil.getColumnIndex(statement, "root")
                    val name = CursorUtil.getColumnIndex(statement, "name")
                    val size = CursorUtil.getColumnIndex(statement, "size")
                    val soFarBytes = CursorUtil.getColumnIndex(statement, "soFarBytes")
                    val resumable = CursorUtil.getColumnIndex(statement, "resumable")
                    val startTime = CursorUtil.getColumnIndex(statement, "startTime")
                    val state = CursorUtil.getColumnIndex(statement, "state")
                    val apkIconPath = CursorUtil.getColumnIndex(statement, "apkIconPath")
                    val reDownloadCount = CursorUtil.getColumnIndex(statement, "reDownloadCount")
                    val isM3u8File = CursorUtil.getColumnIndex(statement, "isM3u8File")
                    while (statement.step()) {
                        val item0 = statement.getText(url)
                        val item1 = statement.getText(mimeType)
                        // The root column may be NULL in storage, but its parsed Uri must not be;
                        // a null result aborts the whole read with IllegalStateException.
                        val item2 = if (statement.isNull(root)) null else statement.getText(root)
                        val uri = CalendarItemStyle.parseUri(item2)
                            ?: throw IllegalStateException("Expected NON-NULL 'android.net.Uri', but it was NULL.")
                        val item4 = statement.getText(name)
                        val item5 = statement.getLong(size)
                        val item6 = statement.getLong(soFarBytes)
                        // Booleans are stored as integers: any nonzero value reads as true.
                        val item7 = statement.getLong(resumable).toInt() != 0
                        val item8 = statement.getLong(startTime)
                        // The constructor takes eight fields; id, state, apkIconPath,
                        // reDownloadCount and isM3u8File are assigned after construction.
                        val item9 = DownloadFileInfo(item0, item1, uri, item4, item5, item6, item7, item8)
                        item9.id = statement.getLong(id)
                        item9.state = statement.getLong(state).toInt()
                        item9.apkIconPath = if (statement.isNull(apkIconPath)) null else statement.getText(apkIconPath)
                        item9.reDownloadCount = statement.getLong(reDownloadCount).toInt()
                        item9.isM3u8File = statement.getLong(isM3u8File).toInt() != 0
                        result.add(item9)
                    }
                } finally {
                    // The statement is closed whether the loop ends normally or a parse failure
                    // throws.
                    statement.close()
                }
                return result
            }
            16 -> {
                val dao = target as OfflinePageDao
                val connection = input as SqlConnection
                // No LIMIT is applied: every row is returned, newest createTime first.
                val statement = connection.prepare("SELECT * FROM offlinepage ORDER BY createTime DESC")
                val result = ArrayList<OfflinePage>()
                try {
                    val id = CursorUtil.getColumnIndex(statement, "id")
                    val fileName = CursorUtil.getColumnIndex(statement, "fileName")
                    val url = CursorUtil.getColumnIndex(statement, "url")
                    val totalSize = CursorUtil.getColumnIndex(statement, "totalSize")
                    val uri = CursorUtil.getColumnIndex(statement, "uri")
                    val createTime = CursorUtil.getColumnIndex(statement, "createTime")
                    while (statement.step()) {
                        val item = OfflinePage()
                        item.id = statement.getLong(id)
                        item.fileName = statement.getText(fileName)
                        item.url = statement.getText(url)
                        item.totalSize = statement.getLong(totalSize)
                        val item15 = if (statement.isNull(uri)) null else statement.getText(uri)
                        // Unlike root in kind 15, a missing or unparseable uri is stored as null
                        // rather than failing.
                        item.uri = CalendarItemStyle.parseUri(item15)
                        item.createTime = statement.getLong(createTime)
                        result.add(item)
                    }
                } finally {
                    statement.close()
                }
                return result
            }
            17 -> {
                // A null subscription returns Unit without touching the fragment.
                val subscription = input as Subscription?
                if (subscription == null) return Unit
                val fragment = target as AdblockSettingsFragment
                // Removal runs in a fresh main-thread coroutine scope, so invoke returns before
                // the removal finishes, and nothing here keeps a handle to cancel it.
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.removeSubscription(subscription)
                }
                return Unit
            }
            else -> {
                // In this branch, the input is the new summary text for the selected settings row.
                val title = input as String
                val host = (target) as SettingsFragment
                val settingsList = host.items
                val idx = host.selectedIndex
                val name = host.settingsTitle.value as String
                val handler = ItemClickListener(host, 4)
                // Replaces the row at selectedIndex with a new TitleItem that keeps the current
                // settings title and uses click-listener kind 4; selectedIndex must be a valid
                // index into items, or the assignment throws.
                settingsList[idx] = TitleItem(name, title, handler, true)
                val adapter = (host.binding as RecyclerBinding).listView.adapter
                // Only the changed row is redrawn; if the list view has no adapter, nothing is
                // notified.
                adapter?.notifyItemChanged(host.selectedIndex)
                return Unit
            }
        }
    }
}
