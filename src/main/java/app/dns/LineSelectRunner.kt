/*
 * Fetches candidate line lists, keeps only results with a non-negative duration and non-empty
 * data, and saves the largest one to AppPrefs with its domain, the chosen line id and that line's
 * logic URL. Before Android O only LineManager.runOnIo is used. From O on, downloadStartLambda on
 * the IO dispatcher and runOnIo are tried in random order, and the second runs only when the first
 * yields nothing usable. The function returns false only when no usable result remains.
 */
package app.dns

import android.os.Build
import app.util2.Logger2
import com.lornelix.common.data.HenLineList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun lineSelectRunner(): Boolean {
    LineManager.run {
        return coroutineScope {
            Logger2.log("eLine ======>>>>>> lines = ${lineList.size}")
            val lines = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val list3 = LineManager.runOnIo()
                val list3Result = list3.filter { it.duration >= 0L && it.data.isNotEmpty() }
                Logger2.log("eLine ======>>>>>> list3 - ${list3.size} -> ${list3Result.size}")
                list3Result
            } else {
                // Randomly pick which source is tried first; the other one is the fallback
                val useDirect = listOf(true, false).shuffled().first()
                val list1 = if (!useDirect) withContext(Dispatchers.IO) { downloadStartLambda() }
                else LineManager.runOnIo()
                val list1Result = list1.filter { it.duration >= 0L && it.data.isNotEmpty() }
                Logger2.log("eLine ======>>>>>> list1 - ${list1.size} -> ${list1Result.size}")
                // The second source is queried only when every result from the first was filtered
                // out.
                if (list1Result.isEmpty()) {
                    val list2 = if (useDirect) withContext(Dispatchers.IO) { downloadStartLambda() }
                    else LineManager.run { runOnIo() }
                    val list2Result = list2.filter { it.duration >= 0L && it.data.isNotEmpty() }
                    Logger2.log("eLine ======>>>>>> list2 - ${list2.size} -> ${list2Result.size}")
                    list2Result
                } else {
                    list1Result
                }
            }
            if (lines.isEmpty()) return@coroutineScope false
            // Picks the result with the most lines, not the fastest; with sizes 3, 5 and 5, the
            // first of the two fives wins.
            val list = lines.maxByOrNull { it.data.size }

            if (list != null) {
                Logger2.log("eLine ======>>>>>> min - ${list.duration}")
                AppPrefs.store.put(list.domain, "mLastTxtDomain")
                val henLineList = HenLineList(list.data)
                AppPrefs.store.put(henLineList, "mLineList")

                val lastId = AppPrefs.store.get("mLastLineId", "", null).ifEmpty { null }
                // A saved id that is no longer in the new list falls back to the first line, which
                // exists because results with empty data were filtered out.
                val lastItem = lastId?.let { list.data.firstOrNull { it.id == lastId } }
                    ?: list.data.firstOrNull()
                lastItem?.let {
                    AppPrefs.store.put(it.id, "mLastLineId")
                    // When logic is empty, the earlier mLastLogic value stays in place.
                    if (it.logic.isNotEmpty()) {
                        val lastLogic = "https://" + it.logic.trimEnd(*charArrayOf())
                        AppPrefs.store.put(lastLogic, "mLastLogic")
                    }
                }
            }
            return@coroutineScope true
        }
    }
}
