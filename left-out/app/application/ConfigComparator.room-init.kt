// Room (androidx.room 2.7 RoomDatabase.init) internals inlined by R8 into ConfigComparator case 1: connection manager, auto-migration/type-converter matching, executors, coroutine scope, multi-instance invalidation.
// Cannot compile: RoomDatabase's fields and setters used here are internal to Room, and CancelableRequest/SwitchingFunction/ExecutorWrapper/DelegatingConnection/ServiceBinding stand for obfuscated Room classes.
// Built class instead: after instantiating AppDatabase it calls database.init(configuration), Room's own public entry point for all of this.
// --- first commit, src/main/java/app/application/ConfigComparator.kt lines 13-13 ---
import app.download.bridge.CancelableRequest
// --- first commit, src/main/java/app/application/ConfigComparator.kt lines 15-16 ---
import app.download.bridge.DelegatingConnection
import app.download.bridge.ExecutorWrapper
// --- first commit, src/main/java/app/application/ConfigComparator.kt lines 18-19 ---
import app.download.bridge.ServiceBinding
import app.download.bridge.SwitchingFunction
// --- first commit, src/main/java/app/application/ConfigComparator.kt lines 211-365 ---
                val database = holder as AppDatabase
                /**
                 * The configured flag is set before the open delegate is created, so it stays true
                 * even when a step below throws.
                 */
                database.setConfigured(true)
                /**
                 * Only NotImplementedError from createOpenDelegate is mapped to null, which the
                 * check below turns into a failure; any other exception passes through this block
                 * unchanged.
                 */
                val openedDatabase = try {
                    database.createOpenDelegate()
                } catch (unused: NotImplementedError) {
                    null
                }
                /**
                 * Without a delegate, initialisation ends here with NullPointerException, right
                 * after a CancelableRequest is constructed around SwitchingFunction(database, 1);
                 * nothing below runs.
                 */
                if (openedDatabase == null) {
                    CancelableRequest(configuration, SwitchingFunction(database, 1))
                    throw NullPointerException()
                }
                /**
                 * The connection manager must be set here, because the connection unwrapping
                 * further down reads database.connectionManager.
                 */
                database.setConnectionManager(CancelableRequest(configuration, openedDatabase))
                database.setInvalidationTracker(database.createInvalidationTracker())

                /**
                 * The LinkedHashMap keeps the order of the required spec list, so the map handed
                 * to autoMigrationSpecs follows it; migrationIndices1 holds one claimed flag per
                 * provided spec, at the same index.
                 */
                val autoMigrationSpecs2 = LinkedHashMap<KClass<*>, Any>()
                val autoMigrationSpecsList = database.getRequiredAutoMigrationSpecs()
                val migrationIndices = configuration.autoMigrationSpecs
                val migrationIndices1 = BooleanArray(migrationIndices.size)
                // Each required spec class claims the last provided instance it matches, because
                // the scan runs from the end. A required class with no match throws.
                for (kclass2 in autoMigrationSpecsList) {
                    // Example: provided specs [A1, A2], both instances of required class A; the
                    // scan starts at index 1, matches A2 at once, flags index 1 and leaves A1
                    // unflagged.
                    var matchedOldIndex = migrationIndices.size - 1
                    while (matchedOldIndex >= 0) {
                        if (kclass2.isInstance(migrationIndices[matchedOldIndex])) {
                            migrationIndices1[matchedOldIndex] = true
                            break
                        }
                        matchedOldIndex--
                    }

                    // A negative index means the scan ran past index 0 without a match.
                    if (matchedOldIndex < 0) {
                        throw IllegalArgumentException("A required auto migration spec (${kclass2.qualifiedName}) is missing in the database configuration.")
                    }
                    // Only the matched instance is stored, keyed by the required class, so a
                    // required class listed twice overwrites its own entry.
                    autoMigrationSpecs2[kclass2] = migrationIndices[matchedOldIndex]
                }
                // Every provided spec must have been claimed by a required class, or this throws.
                // The provided list is empty as built here, so this loop never runs.
                var len2 = migrationIndices.size - 1
                while (len2 >= 0) {
                    // The flag array has the provided list's length, so the size guard never trips
                    // and every flag read stays in range.
                    if (len2 >= migrationIndices1.size || !migrationIndices1[len2]) {
                        throw IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                    }
                    len2--
                }

                val autoMigrationSpecs1 = database.autoMigrationSpecs(autoMigrationSpecs2)
                // A returned auto migration is added only when the container has no entry from
                // startVersion to endVersion.
                for (migration2 in autoMigrationSpecs1) {
                    // Example: with a migration from 1 to 2 already in the container, an auto
                    // migration from 1 to 2 is skipped, while one from 1 to 3 is added.
                    val migrationContainer2 = configuration.migrationContainer
                    // A start version with no entry short-circuits to false without reading the
                    // inner map; the emptyMap fallback covers a key that maps to null.
                    val containsMigration = if (migrationContainer2.migrations.containsKey(migration2.startVersion)) {
                        (migrationContainer2.migrations[migration2.startVersion] ?: emptyMap()).containsKey(migration2.endVersion)
                    } else {
                        false
                    }
                    if (!containsMigration) {
                        migrationContainer2.addMigration(migration2)
                    }
                }

                /**
                 * Each entry maps a key class to the converter classes it requires; p3 holds the
                 * claimed flag for each provided converter, parallel to p2.
                 */
                val p = database.requiredTypeConverters()
                val p2 = configuration.typeConverters
                val p3 = BooleanArray(p2.size)
                // The same claim-and-check as for the auto migration specs: the matched converter
                // instance is stored under its class in database.typeConverters. Every provided
                // converter must be claimed.
                p.forEach { (key, required) ->
                    for (typeConverter in required) {
                        // A converter class listed under several keys is matched again each time
                        // and stored under the same class entry, so one provided instance can be
                        // claimed by more than one key.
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
                /**
                 * Because the scan runs from the end, the exception names the last unclaimed
                 * converter in the provided list.
                 */
                var len3 = p2.size - 1
                while (len3 >= 0) {
                    if (!p3[len3]) {
                        throw IllegalArgumentException("Unexpected type converter ${p2[len3]}. Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.")
                    }
                    len3--
                }

                /**
                 * A configured coroutine context takes precedence over the configured executors,
                 * which this branch never reads.
                 */
                val coroutineContext3 = configuration.coroutineContext
                if (coroutineContext3 != null) {
                    // This cast throws ClassCastException if the context's interceptor is not a
                    // CoroutineDispatcher.
                    val coroutineDispatcher =
                        coroutineContext3[ContinuationInterceptor] as CoroutineDispatcher
                    val executor = coroutineDispatcher.asExecutor()
                    database.queryExecutor = executor
                    // The transaction executor wraps the same dispatcher-backed executor, so
                    // queries and transactions share one dispatcher in this branch.
                    database.transactionExecutor = ExecutorWrapper(executor)

                    // Parenting the SupervisorJob on the context's Job means cancelling that Job
                    // cancels the database scope. A failing child does not cancel its siblings.
                    database.coroutineScope = CoroutineScope(coroutineContext3 + SupervisorJob(coroutineContext3[Job]))
                    var coroutineScopeContext: CoroutineContext = database.coroutineScope.coroutineContext
                    // Without single-writer mode, the scope context stays the plain scope context,
                    // with the dispatcher's full parallelism.
                    if (database.usesSingleWriter()) {
                        // With a single writer, the scope context runs on at most one thread of
                        // the dispatcher at a time.
                        coroutineScopeContext += coroutineDispatcher.limitedParallelism(1)
                    }
                    database.scopeContext = coroutineScopeContext
                } else {
                    // Here both executors come straight from the configuration; a null
                    // queryExecutor makes the !! below throw NullPointerException.
                    database.queryExecutor = configuration.queryExecutor
                    database.transactionExecutor = ExecutorWrapper(
                        configuration.transactionExecutor
                    )
                    // Without a coroutine context, the scope runs on the query executor. The scope
                    // context adds the transaction executor's dispatcher, which replaces the query
                    // dispatcher in that context.
                    database.coroutineScope = CoroutineScope(database.queryExecutor!!.asCoroutineDispatcher() + SupervisorJob())
                    // The transaction executor read here was assigned just above, so its !! holds.
                    database.scopeContext = database.coroutineScope.coroutineContext + database.transactionExecutor!!.asCoroutineDispatcher()
                }
                /**
                 * The main-thread flag is copied from the configuration in both branches.
                 */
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
                /**
                 * A null search result casts to null through the nullable type, so writeConnection
                 * may be null.
                 */
                val writeConnection = hybridManager as WriteConnection?

                var hybridManager2 = clazz.connectionDelegate
                /**
                 * The read search starts again from connectionDelegate, independent of where the
                 * write search stopped.
                 */
                while (hybridManager2 != null && hybridManager2 !is ReadConnection) {
                    hybridManager2 = if (hybridManager2 is DelegatingConnection) hybridManager2.getDelegate() else null
                }
                val readConnection = hybridManager2 as ReadConnection?

                val multiInstanceInvalidationIntent2: Intent? = configuration.intent
                // Multi-instance invalidation is wired only when an intent is configured. It then
                // requires a name and a tracker; a missing tracker throws NullPointerException.
                if (multiInstanceInvalidationIntent2 != null) {
                    // A configured intent without a name stops here with IllegalArgumentException,
                    // before the tracker is touched.
                    val name3 = configuration.value
                    if (name3 == null) {
                        throw IllegalArgumentException("Required value was null.")
                    }
                    val connection = database.multiInstanceTracker
                    val context2 = configuration.context

                    // The intent is assigned first, then the ServiceBinding is built from the
                    // context, the name and this same tracker.
                    connection!!.serviceIntent = multiInstanceInvalidationIntent2
                    connection.serviceConnection = ServiceBinding(context2, name3, connection)
                }
