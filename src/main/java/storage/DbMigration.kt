/*
 * Marker interface with no members, for database migrations.
 */
package storage

interface DbMigration
