/*
 * Supplies a Room open delegate that only forwards version, name and identity to its
 * PreferenceDelegate superclass; each schema lifecycle override throws IllegalStateException, so
 * creating, opening, migrating, validating or dropping tables through it fails immediately.
 */
package app.download.bridge

import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.room.RoomOpenDelegate as PreferenceDelegate
import androidx.room.RoomOpenDelegate.ValidationResult as CharsetDetection

/**
 * Delegate that only carries the version and identity values; none of its callbacks
 * may ever run, so each of them throws.
 */
class NoOpRoomDelegate(
    version: Int,
    name: String,
    identity: String
) : PreferenceDelegate(version, name, identity) {

    /**
     * Table creation is refused, so a database that needs its tables created through this delegate
     * fails on first creation.
     */
    override fun createAllTables(db: SqlConnection) {
        throw IllegalStateException("NOP delegate should never be called")
    }

    override fun onCreate(db: SqlConnection) {
        throw IllegalStateException("NOP delegate should never be called")
    }

    override fun onOpen(db: SqlConnection) {
        throw IllegalStateException("NOP delegate should never be called")
    }

    override fun onPreMigrate(db: SqlConnection) {
        throw IllegalStateException("NOP delegate should never be called")
    }

    override fun onPostMigrate(db: SqlConnection) {
        throw IllegalStateException("NOP delegate should never be called")
    }

    /**
     * Validation never completes, so no CharsetDetection result is ever produced.
     */
    override fun onValidateSchema(db: SqlConnection): CharsetDetection {
        throw IllegalStateException("NOP delegate should never be called")
    }

    /**
     * Dropping tables also throws, so no destructive reset can run through this delegate.
     */
    override fun dropAllTables(db: SqlConnection) {
        throw IllegalStateException("NOP delegate should never be called")
    }
}
