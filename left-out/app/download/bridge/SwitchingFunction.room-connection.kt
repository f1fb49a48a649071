// Room internals inlined by R8 into SwitchingFunction kind 0: the connection-manager lambda that stores the opened database on its (obfuscated) holder.
// Cannot compile: app.storage.SqlDatabase and CancelableRequest.database stand for private Room classes and fields that exist nowhere on the classpath.
// Built class instead: kind 0 throws IllegalStateException (no code constructs it); Room's own RoomDatabase.init wires its connections.
// --- first commit, src/main/java/app/download/bridge/SwitchingFunction.kt lines 17-17 ---
import app.storage.SqlDatabase
// --- first commit, src/main/java/app/download/bridge/SwitchingFunction.kt lines 60-65 ---
            0 -> {
                // Kind 0 takes the opened database as input, and any other input type throws
                // ClassCastException.
                val db = input as SqlDatabase
                val cancelable = target as CancelableRequest
                // The database is stored on the request and replaces any value set by an earlier
                // call.
                cancelable.database = db
                // Unit is returned, so this kind yields no value to its caller.
                return Unit
            }
