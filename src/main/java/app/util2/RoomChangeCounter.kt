/*
 * Single-call wrapper around Room's getTotalChangedRows for the given connection.
 */
package app.util2

import androidx.sqlite.SQLiteConnection

/** Rows changed by the connection's last statement (Room's ConnectionUtil). */
object RoomChangeCounter {
    fun getTotalChangedRows(connection: SQLiteConnection): Int = androidx.room.util.getTotalChangedRows(connection)
}
