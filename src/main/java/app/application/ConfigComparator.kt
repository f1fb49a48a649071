/*
 * Builds application-wide objects on demand. Each instance fixes a component, a kind and a case
 * index at construction, and get() uses that pair to pick one construction branch. Most branches
 * pull their collaborators through the component's other providers, so the database provider must
 * resolve before any DAO, history or database-backed view model branch can succeed. The database
 * branch assembles a Room configuration by hand, loads the generated implementation class
 * reflectively and initializes it. Other branches build HTTP clients, install process-wide proxy
 * hooks, or start coroutine work in a new scope before returning it.
 */
package app.application

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import app.database.BookMarkInsertDao
import app.database.HistoryDao
import app.database.NavRepository
import androidx.room.DatabaseConfiguration as ConfigSpec
import androidx.room.RoomDatabase
import androidx.room.RoomDatabase.JournalMode
import androidx.room.migration.Migration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.history.HistoryRecorder
import app.history.HistoryStore
import app.overview.BrowserViewModel
import app.overview.CountsViewModel
import app.overview.DomainSyncer
import app.overview.HomeViewModel
import app.overview.OverviewViewModel
import app.overview.SearchViewModel
import app.proxy.ProxyAuthenticator
import app.proxy.ProxyConfig
import app.proxy.ProxyRouteSelector
import app.scope.CustomScope
import app.scope.CustomScopeBlock
import app.scope.DefaultScope
import app.scope.DefaultScopeBlock
import app.scope.ScopeKind
import app.util3.OkHttpEngine
import com.telrilix.securebrowser.db.AppDatabase
import java.net.Authenticator
import java.net.ProxySelector
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * ConfigComparator — switching provider of the application component. `kind` selects the binding
 * group and `caseIndex` the binding inside it:
 *
 *   kind=0:
 *     0  bookmark DAO        = appDatabase.bookMarkDao()
 *     1  AppDatabase        "sparrow_db", migration 1 -> 2
 *     2  nav DAO             = appDatabase.navDao()
 *     3  OkHttpClient       connect/read/write timeouts of 15 seconds
 *     4  PingService
 *     5  ProxyConfig        also installs the default ProxySelector and Authenticator
 *     6  HistoryRecorder    over the history store
 *     7  HistoryStore       over appDatabase.historyDao()
 *     8  OkHttpEngine       over the application context
 *     9  CustomScope        ScopeKind.CUSTOM, loading started with the application context
 *     10 DefaultScope       ScopeKind.DEFAULT, loading started with the application context
 *     11 history DAO        = appDatabase.historyDao()
 *     12 download DAO       = appDatabase.downloadDao()
 *     13 UA DAO             = appDatabase.uaDao()
 *   kind=1 (view models):
 *     0  BrowserViewModel, 1 DomainSyncer, 2 OverviewViewModel, 3 CountsViewModel,
 *     4  SearchViewModel, 5 HomeViewModel
 */
class ConfigComparator(
    private val component: HiltComponentHolder, private val caseIndex: Int, private val kind: Int,
) : InstanceProvider {
    /**
     * The group is chosen from kind first, then the binding from caseIndex. Any kind other than 0
     * falls into the view model group, and an unknown caseIndex in either group throws
     * AssertionError carrying the index. Nothing is stored here, so every call runs its branch's
     * construction again.
     */
    override fun get(): Any = when (kind) {
        // kind=0: application bindings
        0 -> when (caseIndex) {
            0 -> run {
                // The non-null assertion turns a null database from the provider into an immediate
                // NullPointerException instead of a later failure inside the DAO call.
                this@ConfigComparator.component.databaseProvider.get()!!.bookMarkDao()
            }

            1 -> run {
                // The adapter's target is cast to Migration below, so a target of any other type
                // fails that cast with ClassCastException before the database is built.
                val migration = this@ConfigComparator.component.dispatchAdapter
                // The application context is used both as the database's context and to look up
                // ActivityManager when choosing the journal mode.
                val migration1 = this@ConfigComparator.component.appBase.context
                val name = "sparrow_db"

                // These are the versions spanned by the single migration. Both are collected into
                // copyFrom so the consistency loop below can check them.
                val startVersion = 1
                val endVersion = 2

                require(name.isNotBlank()) {
                    "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                }
                require(name != ":memory:") {
                    "Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                }

                // The callbacks, type converters and auto-migration specs all go into the
                // configuration as empty lists.
                val migrationList = ArrayList<RoomDatabase.Callback>()
                val typeConvertersList = ArrayList<Any>()
                val migrationContainer = RoomDatabase.MigrationContainer()
                // This set is left empty, so no start version is marked for destructive fallback,
                // and the loop below passes for both 1 and 2.
                val migrationsNotRequiredFrom = mutableSetOf<Int>()
                val copyFrom = mutableSetOf<Int>()
                val autoMigrationSpecs = ArrayList<androidx.room.migration.AutoMigrationSpec>()
                val klass = AppDatabase::class
                val factory = migration.target as Migration
                val migrations = arrayOf(factory)

                copyFrom.add(startVersion)
                copyFrom.add(endVersion)

                // Iterating a copy of the array registers the one migration with the container,
                // which Room indexes by its start and end versions.
                for (migration2 in migrations.copyOf()) {
                    migrationContainer.addMigrations(migration2)
                }

                // The IO executor comes from the arch task executor. If it were null,
                // requireNotNull below would throw IllegalArgumentException.
                val ioThreadExecutor: Executor? = ArchTaskExecutor.getIOThreadExecutor()
                for (version in copyFrom) {
                    require(version !in migrationsNotRequiredFrom) {
                        "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: $version"
                    }
                }

                val sqliteOpenHelperFactory = FrameworkSQLiteOpenHelperFactory()
                val activityManager = migration1
                    .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                // Write-ahead logging is used unless the device reports low RAM or ActivityManager
                // is unavailable; for example, a low-RAM device gets TRUNCATE.
                val journalMode = if (activityManager != null &&
                    !activityManager.isLowRamDevice
                ) {
                    JournalMode.WRITE_AHEAD_LOGGING
                } else {
                    JournalMode.TRUNCATE
                }
                // The same executor fills both the query and the transaction executor slots of the
                // configuration.
                val queryExecutor = requireNotNull(ioThreadExecutor)

                // The arguments are positional and must follow the constructor's parameter order.
                // Swapping two adjacent booleans or nulls would still compile but change
                // behaviour.
                val configuration = ConfigSpec(
                    migration1!!,
                    name,
                    sqliteOpenHelperFactory,
                    migrationContainer,
                    migrationList,
                    false,
                    journalMode,
                    queryExecutor,
                    queryExecutor,
                    null,
                    true,
                    false,
                    migrationsNotRequiredFrom,
                    null,
                    null,
                    null,
                    null,
                    typeConvertersList,
                    autoMigrationSpecs,
                    false,
                    null,
                    null,
                )

                // Locate the generated "<Name>_Impl" class next to the database class
                val prefix = klass.java.`package`?.name ?: ""
                // Worked example: for com.telrilix.securebrowser.db.AppDatabase, prefix is
                // "com.telrilix.securebrowser.db", name2 is "AppDatabase" and the class loaded is
                // "com.telrilix.securebrowser.db.AppDatabase_Impl". A nested Outer.Inner would
                // become "Outer_Inner_Impl".
                val name1 = klass.java.canonicalName!!
                // Stripping the prefix length plus one removes the package and its trailing dot,
                // leaving only the class path inside the package.
                val name2 = if (prefix.isEmpty()) name1 else name1.substring(prefix.length + 1)
                val factoryClass = "${name2.replace('.', '_')}_Impl"
                val holder: Any = try {
                    // The package is reattached only when there is one, so a class in the default
                    // package is looked up by its bare generated name.
                    val factoryClass1 = if (prefix.isEmpty()) factoryClass else "$prefix.$factoryClass"
                    // The class is loaded with the database class's own class loader and
                    // initialized, then built through its no-argument constructor.
                    Class.forName(
                        factoryClass1, true, klass.java.classLoader
                    ).getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
                    // A missing generated class is reported as a RuntimeException that names the
                    // expected class and keeps the original exception as its cause.
                    val message = "Cannot find implementation for ${klass.java.canonicalName}. $factoryClass does not exist. Is Room " +
                            "annotation processor correctly configured?"
                    throw RuntimeException(message, e)
                } catch (e: IllegalAccessException) {
                    val message = "Cannot access the constructor ${klass.java.canonicalName}"
                    throw RuntimeException(message, e)
                } catch (e: InstantiationException) {
                    val message = "Failed to create an instance of ${klass.java.canonicalName}"
                    throw RuntimeException(message, e)
                }

                // This cast is unchecked at this point; an instance that is not an AppDatabase
                // fails here with ClassCastException.
                val database = holder as AppDatabase
                // Room wires the connection manager, invalidation tracker, executors and the
                // migrations from the configuration.
                database.init(configuration)

                database
            }

            2 -> run {
                this@ConfigComparator.component.databaseProvider.get()!!.navDao()
            }

            3 -> run {
                // Each of the three timeouts is 15 seconds. No call timeout is set, so OkHttp
                // places no overall limit on a whole request.
                OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build()
            }

            4 -> PingService()
            5 -> run {

                val proxyConfig = ProxyConfig()
                val proxyRouteSelector = ProxyRouteSelector(proxyConfig)
                val proxyAuthenticator = ProxyAuthenticator(proxyConfig)

                // Both defaults are process-wide and replace whatever was installed before. The
                // selector and the authenticator are built over the same ProxyConfig instance,
                // which is the object returned.
                ProxySelector.setDefault(proxyRouteSelector)
                Authenticator.setDefault(proxyAuthenticator)
                proxyConfig
            }
            6 -> run {
                // The history store comes through the component's provider rather than being built
                // here, so the recorder receives whatever that provider supplies.
                val historyStore = this@ConfigComparator.component.historyStoreProvider.get()!!
                HistoryRecorder(historyStore)
            }
            7 -> run {
                HistoryStore(this@ConfigComparator.component.databaseProvider.get()!!.historyDao())
            }

            8 -> run {
                OkHttpEngine(this@ConfigComparator.component.appBase.context)
            }

            9 -> run {
                val customScope = CustomScope(ScopeKind.CUSTOM)
                // launch returns at once and the block runs asynchronously in the scope, so a
                // caller may receive the scope before the loading it started has finished.
                customScope.scope.launch(block = CustomScopeBlock(customScope, this@ConfigComparator.component.appBase.context))
                customScope
            }
            10 -> run {
                val defaultScope = DefaultScope(ScopeKind.DEFAULT)
                // As with the custom scope, loading runs in the background after this returns.
                defaultScope.scope.launch(block = DefaultScopeBlock(defaultScope, this@ConfigComparator.component.appBase.context))
                defaultScope
            }
            11 -> run {
                this@ConfigComparator.component.databaseProvider.get()!!.historyDao()
            }

            12 -> run {
                this@ConfigComparator.component.databaseProvider.get()!!.downloadDao()
            }

            13 -> run {
                this@ConfigComparator.component.databaseProvider.get()!!.uaDao()
            }

            else -> throw AssertionError(this@ConfigComparator.caseIndex)
        }

        // kind=1: view models
        else -> when (caseIndex) {
            // The first four view models each receive the database itself rather than individual
            // DAOs.
            0 -> BrowserViewModel(this@ConfigComparator.component.databaseProvider.get()!!)
            1 -> DomainSyncer(this@ConfigComparator.component.databaseProvider.get()!!)
            2 -> OverviewViewModel(this@ConfigComparator.component.databaseProvider.get()!!)
            3 -> CountsViewModel(this@ConfigComparator.component.databaseProvider.get()!!)
            // The search view model takes no dependencies from the component.
            4 -> SearchViewModel()
            5 -> run {
                // Each of these three get() calls forces its provider to produce a DAO before the
                // view model is created.
                val historyDao: HistoryDao = this@ConfigComparator.component.historyDaoProvider.get()!!
                val bookMarkDao: BookMarkInsertDao = this@ConfigComparator.component.bookMarkDaoProvider.get()!!
                val navDao: NavRepository = this@ConfigComparator.component.homeNavDaoProvider.get()!!
                val homeViewModel = HomeViewModel()
                MutableLiveData<Any>()
                homeViewModel
            }
            else -> throw AssertionError(this@ConfigComparator.caseIndex)
        }
    }
}
