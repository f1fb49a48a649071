/*
 * Thin aliases over Room's connection helpers. Every blocking method ends in performBlocking and
 * every suspending one in performSuspending, with the same database, flags and block; only the
 * names and the parameter order differ. runInTransaction fixes the flags to a writable
 * transaction.
 */
package app.util2

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/**
 * Runs a DAO block on one of the database's connections (Room's DBUtil): the blocking forms take
 * (readOnly, inTransaction) before the block, the suspending forms after it.
 */
object ChannelHelper {
    /**
     * Same as execute; both route through the performBlocking below.
     */
    fun a(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        performBlocking(db, readOnly, inTransaction, block)

    fun execute(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        performBlocking(db, readOnly, inTransaction, block)

    /**
     * Fully qualified, because the plain name inside this object means this method itself; a,
     * execute and performQuery reach Room through here.
     */
    fun performBlocking(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        androidx.room.util.performBlocking(db, readOnly, inTransaction, block)

    @Suppress("UNCHECKED_CAST")
    fun <R> performQuery(db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): R =
        performBlocking(db, readOnly, inTransaction, block) as R

    suspend fun b(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(db, readOnly, inTransaction, block)

    suspend fun executeSuspend(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(db, readOnly, inTransaction, block)

    suspend fun query(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(db, readOnly, inTransaction, block)

    suspend fun perform(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(db, readOnly, inTransaction, block)

    suspend fun runQuery(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(db, readOnly, inTransaction, block)

    suspend fun runOnDatabase(db: RoomDatabase, block: (SQLiteConnection) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(db, readOnly, inTransaction, block)

    /**
     * Always writable and inside a transaction, so the body's changes commit or roll back
     * together.
     */
    suspend fun runInTransaction(db: RoomDatabase, body: (SQLiteConnection) -> Any?): Any? =
        performSuspending(db, false, true, body)
}
