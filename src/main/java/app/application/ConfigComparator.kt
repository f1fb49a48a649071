package app.application

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.MutableLiveData
import app.adapter.UseCaseStateStore
import app.database.BookMarkInsertDao
import app.database.HistoryDao
import app.database.Migration
import app.database.NavRepository
import app.download.bridge.CancelableRequest
import app.download.bridge.ConfigSpec
import app.download.bridge.DelegatingConnection
import app.download.bridge.ExecutorWrapper
import app.download.bridge.JournalMode
import app.download.bridge.ServiceBinding
import app.download.bridge.SwitchingFunction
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
import app.util.AppHelper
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
 *     13 domain DAO         = appDatabase.domainDao()
 *   kind=1 (view models):
 *     0  BrowserViewModel, 1 DomainSyncer, 2 OverviewViewModel, 3 CountsViewModel,
 *     4  SearchViewModel, 5 HomeViewModel
 */
class ConfigComparator(
    private val component: HiltComponentHolder, private val caseIndex: Int, private val kind: Int,
) : InstanceProvider {
    /**
     * Only kind 0 selects the application bindings; any other kind falls through to the view
     * models. An unknown caseIndex in either group throws an AssertionError that carries the
     * index.
     */
    override fun get(): Any = when (kind) {
        // kind=0: application bindings
        0 -> when (caseIndex) {
            0 -> run {
                // Each DAO binding reads the database from the provider. A null database fails at
                // !! with NullPointerException.
                this@ConfigComparator.component.databaseProvider.get()!!.bookMarkDao()
            }

            1 -> run {
                val migration = this@ConfigComparator.component.dispatchAdapter
                val migration1 = this@ConfigComparator.component.appBase.context
                val name = "sparrow_db"

                val startVersion = 1
                val endVersion = 2

                // The name is fixed, so these checks only matter if it is edited. Blank names and
                // ":memory:" are rejected because this builds an on-disk database.
                require(name.isNotBlank()) {
                    "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                }
                require(name != ":memory:") {
                    "Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                }

                // The type converter and auto migration spec lists stay empty. If the database
                // declares any required converter or spec, the checks below throw
                // IllegalArgumentException.
                val migrationList = ArrayList<Any>()
                val typeConvertersList = ArrayList<Any>()
                val migrationContainer = UseCaseStateStore(2)
                val migrationsNotRequiredFrom = mutableSetOf<Int>()
                val copyFrom = mutableSetOf<Int>()
                val autoMigrationSpecs = ArrayList<Any>()
                val klass = AppDatabase::class
                // The dispatch adapter's target must be a Migration, or this cast throws
                // ClassCastException. It is the only migration registered.
                val factory = migration.target as Migration
                val migrations = arrayOf(factory)

                // Both ends of the 1 -> 2 migration are checked against the versions excluded from
                // migration. That set is empty as built, so the check cannot fail here.
                copyFrom.add(startVersion)
                copyFrom.add(endVersion)

                for (migration2 in migrations.copyOf()) {
                    migrationContainer.addMigration(migration2)
                }

                val ioThreadExecutor: Executor? = ArchTaskExecutor.getIOThreadExecutor()
                for (version in copyFrom) {
                    require(version !in migrationsNotRequiredFrom) {
                        "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: $version"
                    }
                }

                val sqliteOpenHelperFactory = AppHelper(7)
                val activityManager = migration1
                    .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                // WAL journaling is used on normal devices. TRUNCATE is used on low-RAM devices,
                // or when no ActivityManager is available.
                val journalMode = if (activityManager != null &&
                    !activityManager.isLowRamDevice
                ) {
                    JournalMode.WRITE_AHEAD_LOGGING
                } else {
                    JournalMode.TRUNCATE
                }
                // The same IO executor serves both queries and transactions. A null executor fails
                // here with IllegalArgumentException.
                val queryExecutor = requireNotNull(ioThreadExecutor)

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
                val name2 = if (prefix.isEmpty()) name1 else name1.substring(prefix.length + 1)
                val factoryClass = "${name2.replace('.', '_')}_Impl"
                // Only the three reflection failures below are wrapped in a RuntimeException with
                // a message; any other exception from the constructor propagates unchanged.
                val holder: Any = try {
                    val factoryClass1 = if (prefix.isEmpty()) factoryClass else "$prefix.$factoryClass"
                    Class.forName(
                        factoryClass1, true, klass.java.classLoader
                    ).getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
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

                val database = holder as AppDatabase
                database.setConfigured(true)
                val openedDatabase = try {
                    database.createOpenDelegate()
                } catch (unused: NotImplementedError) {
                    null
                }
                if (openedDatabase == null) {
                    CancelableRequest(configuration, SwitchingFunction(database, 1))
                    throw NullPointerException()
                }
                database.setConnectionManager(CancelableRequest(configuration, openedDatabase))
                database.setInvalidationTracker(database.createInvalidationTracker())

                val autoMigrationSpecs2 = LinkedHashMap<KClass<*>, Any>()
                val autoMigrationSpecsList = database.getRequiredAutoMigrationSpecs()
                val migrationIndices = configuration.autoMigrationSpecs
                val migrationIndices1 = BooleanArray(migrationIndices.size)
                // Each required spec class claims the last provided instance it matches, because
                // the scan runs from the end. A required class with no match throws.
                for (kclass2 in autoMigrationSpecsList) {
                    var matchedOldIndex = migrationIndices.size - 1
                    while (matchedOldIndex >= 0) {
                        if (kclass2.isInstance(migrationIndices[matchedOldIndex])) {
                            migrationIndices1[matchedOldIndex] = true
                            break
                        }
                        matchedOldIndex--
                    }

                    if (matchedOldIndex < 0) {
                        throw IllegalArgumentException("A required auto migration spec (${kclass2.qualifiedName}) is missing in the database configuration.")
                    }
                    autoMigrationSpecs2[kclass2] = migrationIndices[matchedOldIndex]
                }
                // Every provided spec must have been claimed by a required class, or this throws.
                // The provided list is empty as built here, so this loop never runs.
                var len2 = migrationIndices.size - 1
                while (len2 >= 0) {
                    if (len2 >= migrationIndices1.size || !migrationIndices1[len2]) {
                        throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                    }
                    len2--
                }

                val autoMigrationSpecs1 = database.autoMigrationSpecs(autoMigrationSpecs2)
                // A returned auto migration is added only when the container has no entry from
                // startVersion to endVersion.
                for (migration2 in autoMigrationSpecs1) {
                    val migrationContainer2 = configuration.migrationContainer
                    val containsMigration = if (migrationContainer2.migrations.containsKey(startVersion)) {
                        (migrationContainer2.migrations[startVersion] ?: emptyMap()).containsKey(endVersion)
                    } else {
                        false
                    }
                    if (!containsMigration) {
                        migrationContainer2.addMigration(migration2)
                    }
                }

                val p = database.requiredTypeConverters()
                val p2 = configuration.typeConverters
                val p3 = BooleanArray(p2.size)
                // The same claim-and-check as for the auto migration specs: the matched converter
                // instance is stored under its class in database.typeConverters. Every provided
                // converter must be claimed.
                p.forEach { (key, required) ->
                    for (typeConverter in required) {
                        var matchedConverterIndex = p2.size - 1
                        while (matchedConverterIndex >= 0) {
                            if (typeConverter.isInstance(p2[matchedConverterIndex])) {
                                p3[matchedConverterIndex] = true
                                break
                            }
                            matchedConverterIndex--
                        }

                        if (matchedConverterIndex < 0) {
                            throw IllegalArgumentException("A required type converter (${typeConverter.qualifiedName}) for ${key.qualifiedName} is missing in the database configuration.")
                        }
                        database.typeConverters[typeConverter] = p2[matchedConverterIndex]
                    }
                }
                var len3 = p2.size - 1
                while (len3 >= 0) {
                    if (!p3[len3]) {
                        throw IllegalArgumentException("Unexpected type converter ${p2[len3]}. Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.")
                    }
                    len3--
                }

                val coroutineContext3 = configuration.coroutineContext
                if (coroutineContext3 != null) {
                    // This cast throws ClassCastException if the context's interceptor is not a
                    // CoroutineDispatcher.
                    val coroutineDispatcher =
                        coroutineContext3[ContinuationInterceptor] as CoroutineDispatcher
                    val executor = coroutineDispatcher.asExecutor()
                    database.queryExecutor = executor
                    database.transactionExecutor = ExecutorWrapper(executor)

                    // Parenting the SupervisorJob on the context's Job means cancelling that Job
                    // cancels the database scope. A failing child does not cancel its siblings.
                    database.coroutineScope = CoroutineScope(coroutineContext3 + SupervisorJob(coroutineContext3[Job]))
                    var coroutineScopeContext: CoroutineContext = database.coroutineScope.coroutineContext
                    if (database.usesSingleWriter()) {
                        // With a single writer, the scope context runs on at most one thread of
                        // the dispatcher at a time.
                        coroutineScopeContext += coroutineDispatcher.limitedParallelism(1)
                    }
                    database.scopeContext = coroutineScopeContext
                } else {
                    database.queryExecutor = configuration.queryExecutor
                    database.transactionExecutor = ExecutorWrapper(
                        configuration.transactionExecutor
                    )
                    // Without a coroutine context, the scope runs on the query executor. The scope
                    // context adds the transaction executor's dispatcher, which replaces the query
                    // dispatcher in that context.
                    database.coroutineScope = CoroutineScope(database.queryExecutor!!.asCoroutineDispatcher() + SupervisorJob())
                    database.scopeContext = database.coroutineScope.coroutineContext + database.transactionExecutor!!.asCoroutineDispatcher()
                }
                database.allowMainThreadQueries = configuration.allowMainThreadQueries

                // Unwrap delegating connections down to the write and read connections
                val clazz = database.connectionManager
                var hybridManager = clazz.connectionDelegate
                // Follows getDelegate() through delegating wrappers until a WriteConnection
                // appears. It yields null when the chain ends first or meets a non-delegating
                // connection.
                while (hybridManager != null && hybridManager !is WriteConnection) {
                    hybridManager = if (hybridManager is DelegatingConnection) hybridManager.getDelegate() else null
                }
                val writeConnection = hybridManager as WriteConnection?

                var hybridManager2 = clazz.connectionDelegate
                while (hybridManager2 != null && hybridManager2 !is ReadConnection) {
                    hybridManager2 = if (hybridManager2 is DelegatingConnection) hybridManager2.getDelegate() else null
                }
                val readConnection = hybridManager2 as ReadConnection?

                val multiInstanceInvalidationIntent2: Intent? = configuration.intent
                // Multi-instance invalidation is wired only when an intent is configured. It then
                // requires a name and a tracker; a missing tracker throws NullPointerException.
                if (multiInstanceInvalidationIntent2 != null) {
                    val name3 = configuration.value
                    if (name3 == null) {
                        throw IllegalArgumentException("Required value was null.")
                    }
                    val connection = database.multiInstanceTracker
                    val context2 = configuration.context

                    connection!!.serviceIntent = multiInstanceInvalidationIntent2
                    connection.serviceConnection = ServiceBinding(context2, name3, connection)
                }

                database
            }

            2 -> run {
                this@ConfigComparator.component.databaseProvider.get()!!.navDao()
            }

            3 -> run {
                // Connect, read and write each time out after 15 seconds. Every get() builds a new
                // client.
                OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build()
            }

            4 -> PingService()
            5 -> run {

                val proxyConfig = ProxyConfig()
                val proxyRouteSelector = ProxyRouteSelector(proxyConfig)
                val proxyAuthenticator = ProxyAuthenticator(proxyConfig)

                // These defaults are process-wide: every HTTP or socket call that consults the
                // default ProxySelector or Authenticator uses them. Each call of this case
                // replaces the previous defaults.
                ProxySelector.setDefault(proxyRouteSelector)
                Authenticator.setDefault(proxyAuthenticator)
                proxyConfig
            }
            6 -> run {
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
                // Loading is launched and not awaited, so callers can receive the scope before the
                // block has finished.
                customScope.scope.launch(block = CustomScopeBlock(customScope, this@ConfigComparator.component.appBase.context))
                customScope
            }
            10 -> run {
                // Same pattern as the custom scope: loading runs in the background and the scope
                // is returned at once.
                val defaultScope = DefaultScope(ScopeKind.DEFAULT)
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
                this@ConfigComparator.component.databaseProvider.get()!!.domainDao()
            }

            else -> throw AssertionError(this@ConfigComparator.caseIndex)
        }

        // kind=1: view models
        else -> when (caseIndex) {
            // Each get() creates a new view model over the shared database from the provider.
            0 -> BrowserViewModel(this@ConfigComparator.component.databaseProvider.get()!!)
            1 -> DomainSyncer(this@ConfigComparator.component.databaseProvider.get()!!)
            2 -> OverviewViewModel(this@ConfigComparator.component.databaseProvider.get()!!)
            3 -> CountsViewModel(this@ConfigComparator.component.databaseProvider.get()!!)
            4 -> SearchViewModel()
            5 -> run {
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
