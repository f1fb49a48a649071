/*
 * Describes the version 1 database schema to Room's open sequence. It creates and drops the seven
 * tables, sets up each opened connection, and removes leftover sync triggers after a migration. It
 * also checks that the tables on disk match what the entity classes expect. onValidateSchema
 * builds the expected TableInfo for each table and compares it with what TableInfoReader reads
 * from the connection. The first hash given to the base constructor is the same string that
 * createAllTables writes into room_master_table, so the two must be changed together.
 */
package app.database

import androidx.room.RoomOpenDelegate as PreferenceDelegate
import androidx.room.RoomOpenDelegate.ValidationResult as CharsetDetection
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index as TableIndex
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.database.info.TableColumn
import app.util2.SqlUtil
import app.util2.TableInfoReader
import com.telrilix.securebrowser.db.AppDatabase_Impl

/**
 * database is used only in onOpen, to start its invalidation tracker on the opened connection.
 */
class SchemaDelegate(
    val database: AppDatabase_Impl
) : PreferenceDelegate(1, "0549e41b6dc47f0bc559e92b211ce12a", "74a7e9d96f264068e70f0ec67ef4d49f") {

    /**
     * Every statement uses IF NOT EXISTS, so rerunning it on a database that already has some
     * tables does not fail. book_mark is created before book_mark_category, which SQLite allows
     * because foreign key targets are only resolved when rows are written.
     */
    override fun createAllTables(connection: SqlConnection) {
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ua_bean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uaName` TEXT NOT NULL, `uaValue` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, `isSystem` INTEGER NOT NULL, `date` INTEGER NOT NULL)")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `home_nav` (`url` TEXT NOT NULL, `name` TEXT NOT NULL, `cover_url` TEXT, `md5` TEXT NOT NULL, `color` TEXT, `order` INTEGER NOT NULL, `recommend` INTEGER, `type` INTEGER, `duck` INTEGER NOT NULL, PRIMARY KEY(`url`))")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `visit_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `topleveldomain` TEXT NOT NULL, `date` INTEGER NOT NULL, `visit_type` INTEGER NOT NULL)")
        // The unique index makes each url appear at most once in visit history. Together with
        // INSERT OR REPLACE, it means revisiting a url overwrites the earlier row.
        SqlUtil.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_visit_history_url` ON `visit_history` (`url`)")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `book_mark` (`categoryId` INTEGER, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `icon` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`url`), FOREIGN KEY(`categoryId`) REFERENCES `book_mark_category`(`categoryId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        SqlUtil.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_book_mark_categoryId` ON `book_mark` (`categoryId`)")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `offlinepage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `url` TEXT NOT NULL, `totalSize` INTEGER NOT NULL, `uri` TEXT, `createTime` INTEGER NOT NULL)")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `book_mark_category` (`categoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryName` TEXT, `date` INTEGER NOT NULL)")
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `downloads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `root` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `soFarBytes` INTEGER NOT NULL, `resumable` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `state` INTEGER NOT NULL, `apkIconPath` TEXT, `reDownloadCount` INTEGER NOT NULL, `isM3u8File` INTEGER NOT NULL)")
        // The master table holds one row at id 42 with the identity hash. INSERT OR REPLACE keeps
        // it a single row however often this runs.
        SqlUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        SqlUtil.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0549e41b6dc47f0bc559e92b211ce12a')")
    }

    /**
     * Drops only the seven entity tables and leaves room_master_table in place. IF EXISTS lets it
     * run on a database missing some of them.
     */
    override fun dropAllTables(connection: SqlConnection) {
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `ua_bean`")
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `home_nav`")
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `visit_history`")
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `book_mark`")
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `offlinepage`")
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `book_mark_category`")
        SqlUtil.execSQL(connection, "DROP TABLE IF EXISTS `downloads`")
    }

    /**
     * Nothing extra is needed after creation, because createAllTables already wrote every table
     * and index.
     */
    override fun onCreate(connection: SqlConnection) {
    }

    override fun onOpen(connection: SqlConnection) {
        SqlUtil.execSQL(connection, "PRAGMA foreign_keys = ON")
        database.initInvalidationTracker(connection)
    }

    /**
     * No preparation is needed before a migration.
     */
    override fun onPreMigrate(connection: SqlConnection) {
    }

    /**
     * Collects the names of triggers whose names start with room_fts_content_sync_ and drops them.
     * The use block closes the query before any DROP runs, so sqlite_master is not changed while
     * it is being stepped. Triggers with other names are kept.
     */
    override fun onPostMigrate(connection: SqlConnection) {
        val tableNames = buildList {
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { stmt ->
                while (stmt.step()) {
                    val name = stmt.getText(0)
                    if (name.startsWith("room_fts_content_sync_")) {
                        add(name)
                    }
                }
            }
        }
        tableNames.forEach {
            SqlUtil.execSQL(connection, "DROP TRIGGER IF EXISTS $it")
        }
    }

    /**
     * Checks the tables one at a time in a fixed order and returns at the first mismatch, so the
     * message names only that table. A valid result is returned only when all seven tables match,
     * including offlinepage and downloads, which no insert adapter here writes to.
     */
    override fun onValidateSchema(connection: SqlConnection): CharsetDetection {
        val _columnsUaBean = mutableMapOf<String, TableColumn>()
        // Comparing with the CREATE TABLE text shows how the arguments line up. The second
        // argument is 1 only for the table's primary key column, and the fifth is true exactly
        // where the column is declared NOT NULL.
        _columnsUaBean["id"] = TableColumn("id", 1, 1, "INTEGER", true, null)
        _columnsUaBean["uaName"] = TableColumn("uaName", 0, 1, "TEXT", true, null)
        _columnsUaBean["uaValue"] = TableColumn("uaValue", 0, 1, "TEXT", true, null)
        _columnsUaBean["isSelected"] = TableColumn("isSelected", 0, 1, "INTEGER", true, null)
        _columnsUaBean["isSystem"] = TableColumn("isSystem", 0, 1, "INTEGER", true, null)
        _columnsUaBean["date"] = TableColumn("date", 0, 1, "INTEGER", true, null)
        val _foreignKeysUaBean = mutableSetOf<ForeignKey>()
        val _indicesUaBean = mutableSetOf<TableIndex>()
        val _infoUaBean = TableInfo("ua_bean", _columnsUaBean, _foreignKeysUaBean, _indicesUaBean)
        // TableInfoReader reads the live table's description from the connection, so any change to
        // the CREATE statements must be mirrored in these expected entries.
        val _existingUaBean = TableInfoReader.read(connection, "ua_bean")
        // TableInfo equality covers columns, foreign keys and indices together, so a difference in
        // any one of them fails validation.
        if (_infoUaBean != _existingUaBean) {
            // The message names the table and its entity class, then prints the expected and found
            // descriptions so the difference can be read off directly.
            return CharsetDetection(false, "ua_bean(com.telrilix.securebrowser.model.UaBean).\n" + " Expected:\n" + _infoUaBean + "\n" + " Found:\n" + _existingUaBean)
        }
        val _columnsHomeNav = mutableMapOf<String, TableColumn>()
        _columnsHomeNav["url"] = TableColumn("url", 1, 1, "TEXT", true, null)
        _columnsHomeNav["name"] = TableColumn("name", 0, 1, "TEXT", true, null)
        // cover_url and color are nullable here, matching the bindNull branches in the insert
        // adapter for kind 2.
        _columnsHomeNav["cover_url"] = TableColumn("cover_url", 0, 1, "TEXT", false, null)
        _columnsHomeNav["md5"] = TableColumn("md5", 0, 1, "TEXT", true, null)
        _columnsHomeNav["color"] = TableColumn("color", 0, 1, "TEXT", false, null)
        _columnsHomeNav["order"] = TableColumn("order", 0, 1, "INTEGER", true, null)
        _columnsHomeNav["recommend"] = TableColumn("recommend", 0, 1, "INTEGER", false, null)
        _columnsHomeNav["type"] = TableColumn("type", 0, 1, "INTEGER", false, null)
        _columnsHomeNav["duck"] = TableColumn("duck", 0, 1, "INTEGER", true, null)
        val _foreignKeysHomeNav = mutableSetOf<ForeignKey>()
        val _indicesHomeNav = mutableSetOf<TableIndex>()
        val _infoHomeNav = TableInfo("home_nav", _columnsHomeNav, _foreignKeysHomeNav, _indicesHomeNav)
        val _existingHomeNav = TableInfoReader.read(connection, "home_nav")
        if (_infoHomeNav != _existingHomeNav) {
            return CharsetDetection(false, "home_nav(com.telrilix.securebrowser.model.HomeNav).\n" + " Expected:\n" + _infoHomeNav + "\n" + " Found:\n" + _existingHomeNav)
        }
        val _columnsVisitHistory = mutableMapOf<String, TableColumn>()
        _columnsVisitHistory["id"] = TableColumn("id", 1, 1, "INTEGER", true, null)
        _columnsVisitHistory["url"] = TableColumn("url", 0, 1, "TEXT", true, null)
        _columnsVisitHistory["title"] = TableColumn("title", 0, 1, "TEXT", true, null)
        _columnsVisitHistory["topleveldomain"] = TableColumn("topleveldomain", 0, 1, "TEXT", true, null)
        _columnsVisitHistory["date"] = TableColumn("date", 0, 1, "INTEGER", true, null)
        _columnsVisitHistory["visit_type"] = TableColumn("visit_type", 0, 1, "INTEGER", true, null)
        val _foreignKeysVisitHistory = mutableSetOf<ForeignKey>()
        val _indicesVisitHistory = mutableSetOf<TableIndex>()
        // The expected index must match the unique index that createAllTables creates on url,
        // including its unique flag and ascending order.
        _indicesVisitHistory.add(TableIndex("index_visit_history_url", true, listOf("url"), listOf("ASC")))
        val _infoVisitHistory = TableInfo("visit_history", _columnsVisitHistory, _foreignKeysVisitHistory, _indicesVisitHistory)
        val _existingVisitHistory = TableInfoReader.read(connection, "visit_history")
        if (_infoVisitHistory != _existingVisitHistory) {
            return CharsetDetection(false, "visit_history(com.telrilix.securebrowser.model.VisitHistoryEntity).\n" + " Expected:\n" + _infoVisitHistory + "\n" + " Found:\n" + _existingVisitHistory)
        }
        val _columnsBookMark = mutableMapOf<String, TableColumn>()
        // categoryId is the only nullable column in book_mark, which lets bookmarks exist without
        // a category.
        _columnsBookMark["categoryId"] = TableColumn("categoryId", 0, 1, "INTEGER", false, null)
        _columnsBookMark["url"] = TableColumn("url", 1, 1, "TEXT", true, null)
        _columnsBookMark["title"] = TableColumn("title", 0, 1, "TEXT", true, null)
        _columnsBookMark["icon"] = TableColumn("icon", 0, 1, "TEXT", true, null)
        _columnsBookMark["date"] = TableColumn("date", 0, 1, "INTEGER", true, null)
        val _foreignKeysBookMark = mutableSetOf<ForeignKey>()
        // The arguments are the parent table, the on-delete action CASCADE, the on-update action
        // NO ACTION, the child columns and the parent columns. They must match the FOREIGN KEY
        // clause in createAllTables.
        _foreignKeysBookMark.add(ForeignKey("book_mark_category", "CASCADE", "NO ACTION", listOf("categoryId"), listOf("categoryId")))
        val _indicesBookMark = mutableSetOf<TableIndex>()
        // This index is not unique, so many bookmarks can share one categoryId.
        _indicesBookMark.add(TableIndex("index_book_mark_categoryId", false, listOf("categoryId"), listOf("ASC")))
        val _infoBookMark = TableInfo("book_mark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark)
        val _existingBookMark = TableInfoReader.read(connection, "book_mark")
        if (_infoBookMark != _existingBookMark) {
            return CharsetDetection(false, "book_mark(com.telrilix.securebrowser.model.BookMarkEntity).\n" + " Expected:\n" + _infoBookMark + "\n" + " Found:\n" + _existingBookMark)
        }
        // In offlinepage, uri is the only column allowed to be NULL.
        val _columnsOfflinepage = mutableMapOf<String, TableColumn>()
        _columnsOfflinepage["id"] = TableColumn("id", 1, 1, "INTEGER", true, null)
        _columnsOfflinepage["fileName"] = TableColumn("fileName", 0, 1, "TEXT", true, null)
        _columnsOfflinepage["url"] = TableColumn("url", 0, 1, "TEXT", true, null)
        _columnsOfflinepage["totalSize"] = TableColumn("totalSize", 0, 1, "INTEGER", true, null)
        _columnsOfflinepage["uri"] = TableColumn("uri", 0, 1, "TEXT", false, null)
        _columnsOfflinepage["createTime"] = TableColumn("createTime", 0, 1, "INTEGER", true, null)
        val _foreignKeysOfflinepage = mutableSetOf<ForeignKey>()
        val _indicesOfflinepage = mutableSetOf<TableIndex>()
        val _infoOfflinepage = TableInfo("offlinepage", _columnsOfflinepage, _foreignKeysOfflinepage, _indicesOfflinepage)
        val _existingOfflinepage = TableInfoReader.read(connection, "offlinepage")
        if (_infoOfflinepage != _existingOfflinepage) {
            return CharsetDetection(false, "offlinepage(com.telrilix.securebrowser.model.OfflinePage).\n" + " Expected:\n" + _infoOfflinepage + "\n" + " Found:\n" + _existingOfflinepage)
        }
        val _columnsBookMarkCategory = mutableMapOf<String, TableColumn>()
        // categoryId is both the primary key and the target of book_mark's foreign key. Renaming
        // it requires changing both tables and both validations.
        _columnsBookMarkCategory["categoryId"] = TableColumn("categoryId", 1, 1, "INTEGER", true, null)
        _columnsBookMarkCategory["categoryName"] = TableColumn("categoryName", 0, 1, "TEXT", false, null)
        _columnsBookMarkCategory["date"] = TableColumn("date", 0, 1, "INTEGER", true, null)
        val _foreignKeysBookMarkCategory = mutableSetOf<ForeignKey>()
        val _indicesBookMarkCategory = mutableSetOf<TableIndex>()
        val _infoBookMarkCategory = TableInfo("book_mark_category", _columnsBookMarkCategory, _foreignKeysBookMarkCategory, _indicesBookMarkCategory)
        val _existingBookMarkCategory = TableInfoReader.read(connection, "book_mark_category")
        if (_infoBookMarkCategory != _existingBookMarkCategory) {
            return CharsetDetection(false, "book_mark_category(com.telrilix.securebrowser.model.BookMarkCategoryEntity).\n" + " Expected:\n" + _infoBookMarkCategory + "\n" + " Found:\n" + _existingBookMarkCategory)
        }
        // downloads has thirteen columns, and apkIconPath is the only nullable one. Boolean-like
        // fields such as resumable and isM3u8File are stored as INTEGER.
        val _columnsDownloads = mutableMapOf<String, TableColumn>()
        _columnsDownloads["id"] = TableColumn("id", 1, 1, "INTEGER", true, null)
        _columnsDownloads["url"] = TableColumn("url", 0, 1, "TEXT", true, null)
        _columnsDownloads["mimeType"] = TableColumn("mimeType", 0, 1, "TEXT", true, null)
        _columnsDownloads["root"] = TableColumn("root", 0, 1, "TEXT", true, null)
        _columnsDownloads["name"] = TableColumn("name", 0, 1, "TEXT", true, null)
        _columnsDownloads["size"] = TableColumn("size", 0, 1, "INTEGER", true, null)
        _columnsDownloads["soFarBytes"] = TableColumn("soFarBytes", 0, 1, "INTEGER", true, null)
        _columnsDownloads["resumable"] = TableColumn("resumable", 0, 1, "INTEGER", true, null)
        _columnsDownloads["startTime"] = TableColumn("startTime", 0, 1, "INTEGER", true, null)
        _columnsDownloads["state"] = TableColumn("state", 0, 1, "INTEGER", true, null)
        _columnsDownloads["apkIconPath"] = TableColumn("apkIconPath", 0, 1, "TEXT", false, null)
        _columnsDownloads["reDownloadCount"] = TableColumn("reDownloadCount", 0, 1, "INTEGER", true, null)
        _columnsDownloads["isM3u8File"] = TableColumn("isM3u8File", 0, 1, "INTEGER", true, null)
        val _foreignKeysDownloads = mutableSetOf<ForeignKey>()
        val _indicesDownloads = mutableSetOf<TableIndex>()
        val _infoDownloads = TableInfo("downloads", _columnsDownloads, _foreignKeysDownloads, _indicesDownloads)
        val _existingDownloads = TableInfoReader.read(connection, "downloads")
        if (_infoDownloads != _existingDownloads) {
            return CharsetDetection(false, "downloads(com.telrilix.securebrowser.model.download.DownloadFileInfo).\n" + " Expected:\n" + _infoDownloads + "\n" + " Found:\n" + _existingDownloads)
        }
        // Reached only when every table matched, so the result is valid and carries no message.
        return CharsetDetection(true, null)
    }
}
