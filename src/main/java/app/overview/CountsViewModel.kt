/*
 * Holds four DAOs from one AppDatabase for CountsLoader to read, plus the counts LiveData that the
 * loader posts to.
 */
package app.overview

import androidx.lifecycle.MutableLiveData
import app.database.DownloadDao
import app.database.OfflinePageDao
import app.download4.ScopedViewModel
import com.telrilix.securebrowser.db.AppDatabase
import com.telrilix.securebrowser.model.ItemCounts

class CountsViewModel(appDatabase: AppDatabase) : ScopedViewModel() {


    @JvmField
    val domainDao = appDatabase.bookMarkDao()

    /**
     * pageCountDao is the history DAO, and CountsLoader takes the page total from it.
     */
    @JvmField
    val pageCountDao = appDatabase.historyDao()

    /**
     * historyDao is the downloadDao() that OverviewViewModel names pageDao. siteDao matches its
     * offlinePageDao() historyDao.
     */
    @JvmField
    val historyDao: DownloadDao = appDatabase.downloadDao()

    @JvmField
    val siteDao: OfflinePageDao = appDatabase.offlinePageDao()

    /**
     * Has no value until CountsLoader.load() posts one.
     */
    @JvmField
    val counts = MutableLiveData<ItemCounts>()

}
