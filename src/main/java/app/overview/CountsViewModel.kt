package app.overview

import androidx.lifecycle.MutableLiveData
import app.database.DownloadDao
import app.database.OfflinePageDao
import app.download4.ScopedViewModel
import com.telrilix.securebrowser.db.AppDatabase
import com.telrilix.securebrowser.model.ItemCounts

class CountsViewModel(appDatabase: AppDatabase) : ScopedViewModel() {


    @JvmField
    val domainDao = appDatabase.l()

    @JvmField
    val pageCountDao = appDatabase.n()

    /**
     * historyDao is the m() DownloadDao that OverviewViewModel names pageDao. siteDao matches its
     * p() historyDao.
     */
    @JvmField
    val historyDao: DownloadDao = appDatabase.m()

    @JvmField
    val siteDao: OfflinePageDao = appDatabase.p()

    @JvmField
    val counts = MutableLiveData<ItemCounts>()

}
