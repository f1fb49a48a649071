/*
 * Aliases Room's column type and adds a factory whose parameters come in a different order,
 * rearranging them before it calls the real constructor.
 */
package app.database.info

import androidx.room.util.TableInfo

typealias TableColumn = TableInfo.Column

/** A column as the schema check lists it: primary-key position and origin before the type. */
fun TableColumn(name: String, primaryKeyPosition: Int, createdFrom: Int, type: String, notNull: Boolean, defaultValue: String?): TableColumn =
    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, createdFrom)
