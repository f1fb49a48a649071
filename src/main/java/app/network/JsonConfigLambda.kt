/*
 * Packs many small callbacks into one Function1, with caseIndex fixed at construction choosing
 * what invoke does with its untyped argument. The cases configure Json builders, persist config
 * and user results into preference stores, log throwables, step or drain SQLite statements,
 * extract string lists from JSON text, filter values by type, test HTML tag names, and format map
 * entries. Any index not listed runs a bookmark-category query on an SQLiteConnection. Cases 13
 * and 14 build their pipelines by creating new instances with indices 15, 17 and 18 as mapping
 * steps.
 */
package app.network

import app.dns.AppPrefs
import app.error.AppRuntimeException
import app.error.IndexedList
import app.error.JsonMapWriter
import app.error.JsonTokener
import app.event.EventStore
import org.jsoup.nodes.Element as ElementNode
import kotlinx.serialization.builtins.ListSerializer
import app.share.JsonArrayIterable
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement as SqlStatement
import app.storage.MmkvStorage
import app.util2.Logger2
import app.util2.CursorUtil
import com.lornelix.common.data.HenConfig
import com.lornelix.common.data.HenDomainTxtList
import com.lornelix.common.data.HenNullResult
import com.lornelix.common.data.HenUser
import com.lornelix.conduit.data.HenEventList
import com.telrilix.securebrowser.model.BookMarkCategoryEntity
import java.io.BufferedReader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonBuilder

/**
 * Every case casts value to the type it expects, so passing the wrong type throws
 * ClassCastException.
 */
class JsonConfigLambda constructor(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val builder = value as JsonBuilder
                // Unlike cases 1, 2 and 7, this configuration leaves lenient parsing off.
                builder.ignoreUnknownKeys = true
                builder.coerceInputValues = true
                Unit
            }

            1 -> {
                val builder = value as JsonBuilder
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                Unit
            }

            2 -> {
                val builder = value as JsonBuilder
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                Unit
            }

            3 -> {
                val result = value as HenNullResult<*>
                // Nothing is written unless the result succeeded and carries data; store calls
                // take the value first and the key second.
                if (result.isSuccess && result.data != null) {
                    AppPrefs.Config.put(
                        HenDomainTxtList((result.data as HenConfig).txtDomains),
                        "mTxtRemote"
                    )
                    AppPrefs.Config.put(
                        (result.data as HenConfig).userCreatedAtDays,
                        "mUserMaxDays"
                    )
                }
                Unit
            }

            4 -> {
                Logger2.log("config = ${value as Throwable}")
                Unit
            }

            5 -> {
                (value as SqlStatement).step()
            }

            6 -> {
                val statement = value as SqlStatement
                // Collects the first column of every row as Int; values beyond Int range are
                // truncated by toInt, and duplicates collapse into one entry.
                buildSet {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }

            7 -> {
                val builder = value as JsonBuilder
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                Unit
            }

            8 -> {
                value as HenNullResult<*>
                (EventStore.storage.value as MmkvStorage).put(HenEventList(), "mHenEvent")
                Unit
            }

            9 -> {
                val result = value as HenNullResult<*>
                // User fields are stored only on success with non-null data.
                if (result.isSuccess) {
                    val user = result.data as HenUser?
                    if (user != null) {
                        AppPrefs.store.put(user.userId, "mUserId")
                        AppPrefs.store.put(user.userCreatedAt, "mUserCreatedAt")
                        AppPrefs.store.put(user.token, "mToken")
                    }
                }
                Unit
            }

            10 -> {
                Logger2.log("api = ${value as Throwable}")
                Unit
            }

            11 -> {
                // Takes the first element of the list as the element serializer; an empty list
                // throws NoSuchElementException.
                ListSerializer((value as List<*>).first() as KSerializer<*>)
            }

            12 -> {
                (value as BufferedReader).readText()
            }

            13 -> {
                // Expects the text to hold data.items; objects are kept by case 17, their "value"
                // strings are read by case 18, and nulls are dropped, so non-object items are
                // skipped.
                val items = JsonMapWriter(value as String).getJSONObject("data")
                    .getJSONArray("items")
                JsonArrayIterable(items)
                    .map(JsonConfigLambda(17))
                    .map(JsonConfigLambda(18))
                    .filterNotNull()
                    .toList()
            }

            14 -> {
                // Parses the top-level JSON array and takes its second element as an array
                val tokener = JsonTokener(value as String)
                val values = ArrayList<Any?>()
                // Hand-parses a top-level array: an empty slot such as the middle of "[1,,2]"
                // becomes JsonMapWriter.NULL, and a ']' right after a comma ends the array, so a
                // trailing comma is accepted.
                if (tokener.nextClean() != '[') {
                    throw tokener.syntaxError("A JSONArray text must start with '['")
                }
                val first = tokener.nextClean()
                if (first == '\u0000') {
                    throw tokener.syntaxError("Expected a ',' or ']'")
                }
                if (first != ']') {
                    tokener.back()
                    while (true) {
                        if (tokener.nextClean() == ',') {
                            tokener.back()
                            values.add(JsonMapWriter.NULL)
                        } else {
                            tokener.back()
                            values.add(tokener.nextValue())
                        }
                        val separator = tokener.nextClean()
                        if (separator == '\u0000') {
                            throw tokener.syntaxError("Expected a ',' or ']'")
                        }
                        if (separator != ',') {
                            if (separator != ']') {
                                throw tokener.syntaxError("Expected a ',' or ']'")
                            }
                            break
                        }
                        val next = tokener.nextClean()
                        if (next == '\u0000') {
                            throw tokener.syntaxError("Expected a ',' or ']'")
                        }
                        if (next == ']') {
                            break
                        }
                        tokener.back()
                    }
                }
                // Arrays with fewer than two elements fail with "not found"; an empty slot in
                // position 1 is JsonMapWriter.NULL, not null, and fails the IndexedList check
                // instead.
                val second = if (1 < values.size) values[1] else null
                if (second == null) {
                    throw AppRuntimeException("JSONArray[1] not found.")
                }
                if (second !is IndexedList) {
                    throw AppRuntimeException("JSONArray[1] is not a JSONArray.")
                }
                // Case 15 keeps only String items, so a second element of ["a", 2, "b"] yields
                // ["a", "b"].
                JsonArrayIterable(second)
                    .map(JsonConfigLambda(15))
                    .filterNotNull()
                    .toList()
            }

            15 -> {
                // A safe cast, so non-String values become null for a following filterNotNull;
                // case 16 behaves identically.
                value as? String
            }

            16 -> {
                value as? String
            }

            17 -> {
                value as? JsonMapWriter
            }

            18 -> {
                (value as JsonMapWriter?)?.getString("value")
            }

            19 -> {
                (value as ElementNode).tagName() == "dl"
            }

            20 -> {
                (value as ElementNode).tagName() == "dt"
            }

            // 21: constructed nowhere
            21 -> Unit

            // Safe casts that give null when the value is not the requested dispatcher type.
            22 -> value as? CoroutineDispatcher

            23 -> value as? ExecutorCoroutineDispatcher

            // 24-27: library lambdas constructed nowhere
            24, 25, 26, 27 -> Unit

            // Quotes only the key; the value is written through its toString, so the entry n=5
            // gives "n":5 and a string value stays unquoted.
            28 -> (value as Map.Entry<*, *>).let { "\"${it.key}\":${it.value}" }

            else -> {
                val connection = value as SqlConnection
                // Rows come back newest first by date; the statement is closed in finally even
                // when a column lookup throws.
                val statement = connection.prepare("SELECT * FROM book_mark_category ORDER BY date DESC")
                try {
                    // Columns are located by name, so SELECT * column order does not matter, but a
                    // missing column throws.
                    val categoryIdIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryId")
                    val categoryNameIndex = CursorUtil.getColumnIndexOrThrow(statement, "categoryName")
                    val dateIndex = CursorUtil.getColumnIndexOrThrow(statement, "date")
                    val result = ArrayList<BookMarkCategoryEntity>()
                    while (statement.step()) {
                        val categoryId = statement.getLong(categoryIdIndex)
                        // categoryName may be null in the table, so it is read as nullable text.
                        val categoryName = if (statement.isNull(categoryNameIndex)) null else statement.getText(categoryNameIndex)
                        val date = statement.getLong(dateIndex)
                        result.add(BookMarkCategoryEntity(categoryId, categoryName, date))
                    }
                    result
                } finally {
                    statement.close()
                }
            }
        }
    }

}
