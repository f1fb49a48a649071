/*
 * Pairs a Room database with adapters; deletionAdapter and updateAdapter delete and update
 * book_mark_category rows by categoryId.
 */
package app.database

import androidx.room.RoomDatabase as PendingAction

class BookMarkCategoryDao(
    val database: PendingAction,
) {
    val insertionAdapter = EntityInsertAdapter(0)

    val deletionAdapter = EntityDeletionAdapter(0)

    val updateAdapter = EntityDeletionAdapter(1)
}
