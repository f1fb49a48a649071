/*
 * Holds the browser screen's LiveData state (bookmarks, folders, offline pages, history, URL,
 * incognito mode, VPN area) and the DAOs taken once from the database passed in. CategoryIdFlow,
 * CategoryPagesLoader and HistoryLoader reach the database through these DAO fields and post their
 * results back into this LiveData. The suspend methods run DAO work through ChannelHelper and cast
 * its untyped results to the expected type.
 */
package app.overview

import androidx.lifecycle.MutableLiveData
import app.database.BookMarkCategoryDao
import app.database.BookMarkInsertDao
import app.database.BookMarkWriteLambda
import app.database.HistoryDao
import app.database.InsertAction
import app.database.OfflinePageDao
import app.db.dao.DatabaseQueryFunction
import app.download4.ScopedViewModel
import app.util2.ChannelHelper
import app.util2.OfflinePageStore
import com.telrilix.securebrowser.db.AppDatabase
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import com.telrilix.securebrowser.model.BookMarkEntity
import com.telrilix.securebrowser.model.OfflinePage
import com.telrilix.securebrowser.model.VisitHistoryEntity

class BrowserViewModel(browserDatabase: AppDatabase) : ScopedViewModel() {
    /**
     * Starts as false through apply, so an observer that reads the value before any load sees
     * false rather than null.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    val bookmarks = MutableLiveData<List<BookMarkEntity>>()
    val folders = MutableLiveData<List<BookMarkCategoryEntity>>()
    /**
     * The DAOs are created once, when the view model is constructed, and the loader classes in
     * this package share them through these fields.
     */
    val bookmarkDao: BookMarkInsertDao = browserDatabase.bookMarkDao()
    val categoryDao: BookMarkCategoryDao = browserDatabase.categoryDao()
    val offlinePageDao: OfflinePageDao = browserDatabase.offlinePageDao()
    val offlinePages: MutableLiveData<List<OfflinePage>> = MutableLiveData()
    val pendingItems = ArrayList<BookMarkEntity>()
    /**
     * The type allows both a null list and null entries; HistoryLoader publishes its list here
     * through PublishListAction2.
     */
    val history: MutableLiveData<List<VisitHistoryEntity?>?> = MutableLiveData()
    val historyDao: HistoryDao = browserDatabase.historyDao()

    // The browser screen's state: its current URL, incognito mode and the area picked for the VPN.
    val currentUrl = MutableLiveData<String?>()
    val incognitoMode = MutableLiveData<Boolean>()
    val selectedArea = MutableLiveData<com.telrilix.securebrowser.model.ipa.AppConfigBean.Area>()

    /**
     * Returns -1 for a null or already existing name (CategoryIdFlow emits 0 for a null name),
     * else the new category's row id.
     */
    suspend fun resolveCategoryId(entity: BookMarkCategoryEntity): Long {
        val categoryName = entity.categoryName ?: return -1L
        val dao = categoryDao
        // The name is looked up first, and the insert below runs only when this lookup returns
        // null.
        val existing = ChannelHelper.executeSuspend(
            dao.database,
            DatabaseQueryFunction(categoryName, 2),
            true,
            false
        ) as BookMarkCategoryEntity?
        return if (existing == null) {
            (ChannelHelper.execute(
                dao.database,
                false,
                true,
                InsertAction(2, dao, entity)
            ) as Number).toLong()
        } else {
            // An existing name is reported as -1
            -1L
        }
    }

    /**
     * Runs the write with entity first, then inserts bookmark only if that write reported at least
     * one row: a count of 0 returns 0L and inserts nothing, while a count of 1 inserts bookmark
     * and returns its new row id.
     */
    suspend fun upsertBookmark(bookmark: BookMarkEntity, entity: BookMarkEntity): Long {
        val dao = bookmarkDao
        val updated = ChannelHelper.executeSuspend(
            dao.database,
            BookMarkWriteLambda(dao, entity, 1),
            false,
            true
        ) as Number
        return if (updated.toInt() > 0) dao.insertAndReturnId(bookmark) else 0L
    }

    /** Deletes the bookmark with this bookmark's url; returns the deleted row count. */
    suspend fun removeBookmark(bookmark: BookMarkEntity): Int =
        (ChannelHelper.executeSuspend(bookmarkDao.database, BookMarkWriteLambda(bookmarkDao, bookmark, 1), false, true) as Number).toInt()

    /**
     * A null query is searched as an empty string, and the result comes back uncast, so the caller
     * must cast it.
     */
    suspend fun searchBookmarks(query: String?): Any? {
        val dao = bookmarkDao
        return ChannelHelper.executeSuspend(dao.database, DatabaseQueryFunction(query.orEmpty(), 5), true, false)
    }

    /**
     * The store's result is cast to OfflinePage?, so a null result from the store comes back as
     * null.
     */
    suspend fun saveOfflinePage(page: OfflinePage): OfflinePage? {
        return OfflinePageStore.save(offlinePageDao, page).also { it.toString() } as OfflinePage?
    }
}
