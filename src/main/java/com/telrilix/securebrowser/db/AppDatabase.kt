/*
 * The Room database contract, listing seven DAO accessors. Callers get DAOs only through these
 * methods, and AppDatabase_Impl supplies one lazily created instance of each.
 */
package com.telrilix.securebrowser.db

import androidx.room.RoomDatabase
import app.database.BookMarkCategoryDao
import app.database.BookMarkInsertDao
import app.database.DownloadDao
import app.database.HistoryDao
import app.database.NavRepository
import app.database.OfflinePageDao
import app.database.UaDao

/** The app's Room database `sparrow_db`; [AppDatabase_Impl] is its generated implementation. */
abstract class AppDatabase : RoomDatabase() {
    abstract fun bookMarkDao(): BookMarkInsertDao
    abstract fun categoryDao(): BookMarkCategoryDao
    abstract fun downloadDao(): DownloadDao
    abstract fun historyDao(): HistoryDao
    abstract fun navDao(): NavRepository
    abstract fun offlinePageDao(): OfflinePageDao
    abstract fun uaDao(): UaDao
}
