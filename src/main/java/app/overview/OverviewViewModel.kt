/*
 * Loads lists for an overview screen from two DAOs of one AppDatabase. reload reads on
 * Dispatchers.IO in the view model's own scope, then publishes to squares on Dispatchers.Main.
 * historyLoader2 hands this view model to HistoryLoader2, both as the source of historyDao and as
 * the scope that publishes histories.
 */
package app.overview

import androidx.lifecycle.MutableLiveData
import app.database.DownloadDao
import app.database.DownloadQueryFunction
import app.database.OfflinePageDao
import app.download.bridge.SwitchingFunction
import app.download4.ScopedViewModel
import app.util2.ChannelHelper
import com.telrilix.securebrowser.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OverviewViewModel(browserDatabase: AppDatabase) : ScopedViewModel() {
    @JvmField
    val pageDao: DownloadDao = browserDatabase.downloadDao()

    @JvmField
    val historyDao: OfflinePageDao = browserDatabase.offlinePageDao()

    /**
     * Both start without a value: squares is set only by reload, and histories only by
     * HistoryLoader2.
     */
    val squares: MutableLiveData<List<Any?>> = MutableLiveData<List<Any?>>()
    val histories: MutableLiveData<List<Any?>> = MutableLiveData<List<Any?>>()

    /**
     * Modes 1 and 0 differ only in DownloadQueryFunction's last argument, which is 0 for mode 1
     * and 1 for mode 0. Any other mode, e.g. 2, uses SwitchingFunction instead.
     */
    fun reload(mode: Int) {
        launch(Dispatchers.IO) {
            val result =
                when (mode) {
                    1 -> {
                        ChannelHelper.a(
                            pageDao.database, true, false,
                            DownloadQueryFunction(
                                6,
                                pageDao, 0
                            )
                        )
                    }

                    0 -> {
                        ChannelHelper.a(
                            pageDao.database, true, false,
                            DownloadQueryFunction(
                                6,
                                pageDao, 1
                            )
                        )
                    }

                    else -> {
                        ChannelHelper.b(
                            pageDao.database, SwitchingFunction(
                                pageDao,
                                15
                            ), true, false
                        )
                    }
                }
            try {
                launch(Dispatchers.Main) {
                    // result is Any?, so a non-List result fails this cast in the Main coroutine,
                    // not during the IO read.
                    squares.value = result as List<Any?>
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /** Loads the saved offline pages into [histories]. */
    suspend fun historyLoader2() = HistoryLoader2(this).load(this)
}
