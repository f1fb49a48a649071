/*
 * A concrete Room database. Each DAO is built on first request and then reused, SchemaDelegate
 * creates and opens the schema, and the invalidation tracker watches the seven tables in TABLES.
 * It declares no type converters, auto-migration specs or auto migrations, so Room expects none.
 */
package com.telrilix.securebrowser.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.BookMarkCategoryDao
import app.database.BookMarkInsertDao
import app.database.DownloadDao
import app.database.HistoryDao
import app.database.NavRepository
import app.database.OfflinePageDao
import app.database.SchemaDelegate
import app.database.UaDao
import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {
    /**
     * by lazy is synchronized by default, so concurrent first calls still get one DAO of each
     * type.
     */
    private val bookMarkDao by lazy { BookMarkInsertDao(this) }
    private val categoryDao by lazy { BookMarkCategoryDao(this) }
    private val downloadDao by lazy { DownloadDao(this) }
    private val historyDao by lazy { HistoryDao(this) }
    private val navDao by lazy { NavRepository(this) }
    private val offlinePageDao by lazy { OfflinePageDao(this) }
    private val uaDao by lazy { UaDao(this) }

    override fun createOpenDelegate(): RoomOpenDelegate = SchemaDelegate(this)

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    /** Lets [SchemaDelegate.onOpen] set up the invalidation tracker on a new connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    /**
     * Passing true tells Room the tables have foreign keys, so it takes care of their constraints
     * while it empties every table in TABLES.
     */
    override fun clearAllTables() = performClear(true, *TABLES)

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = emptyMap()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = emptyList()

    override fun bookMarkDao(): BookMarkInsertDao = bookMarkDao
    override fun categoryDao(): BookMarkCategoryDao = categoryDao
    override fun downloadDao(): DownloadDao = downloadDao
    override fun historyDao(): HistoryDao = historyDao
    override fun navDao(): NavRepository = navDao
    override fun offlinePageDao(): OfflinePageDao = offlinePageDao
    override fun uaDao(): UaDao = uaDao

    private companion object {
        /**
         * Both the invalidation tracker and clearAllTables read this list, so each name here must
         * match a table in the schema.
         */
        val TABLES = arrayOf("ua_bean", "home_nav", "visit_history", "book_mark", "offlinepage", "book_mark_category", "downloads")
    }
}
