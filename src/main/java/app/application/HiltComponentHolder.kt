/*
 * Builds the application-wide bindings. Each provider field wraps a ConfigComparator, made with an
 * id and mode 0, in a Single that asks it once and keeps the value. View models come from a
 * factory that uses a class's position in viewModels as the ConfigComparator id, with mode 1.
 * Values are kept per holder instance.
 */
package app.application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.BookMarkInsertDao
import app.database.DownloadDao
import app.database.HistoryDao
import app.database.NavRepository
import app.database.UaDao
import app.history.HistoryRecorder
import app.history.HistoryStore
import app.overview.BrowserViewModel
import app.overview.CountsViewModel
import app.overview.DomainSyncer
import app.overview.HomeViewModel
import app.overview.OverviewViewModel
import app.overview.SearchViewModel
import app.proxy.ProxyConfig
import application.ActivityComponentImpl
import com.telrilix.securebrowser.db.AppDatabase
import okhttp3.OkHttpClient

/**
 * The application component: holds the application context and the application-wide bindings,
 * each made once by [ConfigComparator] (kind 0) on first use.
 */
class HiltComponentHolder(app: AppBase) : AppInjector {
    class ContextModule(val context: AppBase)

    /** Holds the database's migration ([ConfigComparator] case 1 registers [target]). */
    class MigrationModule(val target: Migration)

    /** A binding made on the first [get] and kept. */
    class Single<T>(private val source: InstanceProvider) {
        /**
         * by lazy initialises under a lock, so threads racing on the first get() still make one
         * value. If source.get() throws, nothing is stored and the next get() tries again.
         */
        private val value by lazy { source.get() }

        /**
         * The cast is unchecked, so a source of the wrong type fails only where the caller uses
         * the value.
         */
        @Suppress("UNCHECKED_CAST")
        fun get(): T? = value as T?
    }

    val appBase = ContextModule(app)

    /** Migration 1 -> 2 of `sparrow_db`; the schema is still version 1, so Room never runs it. */
    val dispatchAdapter = MigrationModule(object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) = Unit
    })

    /**
     * Each field has its own Single, so every binding is made at most once per holder and only
     * when it is first asked for.
     */
    val bookMarkDaoProvider = Single<BookMarkInsertDao>(ConfigComparator(this, 0, 0))
    val databaseProvider = Single<AppDatabase>(ConfigComparator(this, 1, 0))
    val homeNavDaoProvider = Single<NavRepository>(ConfigComparator(this, 2, 0))
    val historyStoreProvider = Single<HistoryStore>(ConfigComparator(this, 7, 0))
    val historyDaoProvider = Single<HistoryDao>(ConfigComparator(this, 11, 0))
    @JvmField val downloadDaoProvider = Single<DownloadDao>(ConfigComparator(this, 12, 0))
    @JvmField val uaDaoProvider = Single<UaDao>(ConfigComparator(this, 13, 0))
    @JvmField val okHttpClientProvider = Single<OkHttpClient>(ConfigComparator(this, 3, 0))
    @JvmField val proxyConfigProvider = Single<ProxyConfig>(ConfigComparator(this, 5, 0))
    @JvmField val historyRecorderProvider = Single<HistoryRecorder>(ConfigComparator(this, 6, 0))

    /** The app-wide search engine manager: the one the settings fragments' component hands out. */
    @JvmField val searchEngineManagerProvider = ActivityComponentImpl().singletonComponent.searchEngineManagerProvider

    /**
     * Order matters: a class's position is the id passed to ConfigComparator, from
     * BrowserViewModel at 0 to HomeViewModel at 5.
     */
    private val viewModels = listOf<Class<*>>(
        BrowserViewModel::class.java, DomainSyncer::class.java, OverviewViewModel::class.java,
        CountsViewModel::class.java, SearchViewModel::class.java, HomeViewModel::class.java,
    )

    /** Makes the view models (ConfigComparator kind 1) with their dependencies. */
    val viewModelFactory = object : ViewModelProvider.Factory {
        // Each create makes a new ConfigComparator and a new view model. SearchViewModel, for
        // example, is built with id 4 and mode 1, and a class missing from viewModels passes -1.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ConfigComparator(this@HiltComponentHolder, viewModels.indexOf(modelClass), 1).get() as T
    }
}
