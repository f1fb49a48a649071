/*
 * Small holder types and callbacks that share no state with one another; each works only from its
 * constructor arguments or interface members.
 */
package app.browser

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Targets of the DeferredAction kinds that no caller builds (4, 8, 9, 10).

interface ChecksumEntry {
    val source: Key
    val suffix: String

    /**
     * A fun interface, so a Kotlin lambda can serve as a Key.
     */
    fun interface Key {
        fun key(): String
    }
}

interface StateOwner : LifecycleOwner

/** Drops its observer once the owner is created. */
class StateRestorer(val owner: StateOwner) : DefaultLifecycleObserver {
    /**
     * Removing itself on the first onCreate means it sees at most one creation of the owner that
     * notified it.
     */
    override fun onCreate(owner: LifecycleOwner) = owner.lifecycle.removeObserver(this)
}

class DatabaseSpec(val context: Context, val name: String?, val callback: (SQLiteDatabase) -> Unit, val useWriteAheadLogging: Boolean)

/** Opens the named database at version 1; callback runs when it is first created. */
class DatabaseOpenHelper(context: Context, name: String?, val refHolder: Any?, val callback: (SQLiteDatabase) -> Unit) :
    SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) = callback(db)
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}

interface ListenerHost {
    val view: Holder

    /**
     * listener is mutable and nullable, so a holder can be emptied or given a new listener after
     * creation.
     */
    class Holder(var listener: (() -> Unit)?)
}
