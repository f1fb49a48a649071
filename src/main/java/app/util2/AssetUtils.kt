package app.util2

import app.application.AppBase
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Loads a list of domain names from a file in the assets' "domains" folder.
 * Each line of the file is read as one entry.
 * The entries are appended to the [urlSet] collection; a file that cannot be read adds nothing.
 *
 * @param urlSet The mutable set to populate with loaded domains
 * @param filePath The path to the domain file relative to the assets' "domains" directory
 */
fun AppBase.loadDomains(
    urlSet: LinkedHashSet<String>,
    filePath: String,
) {
    // Only IOException is caught, such as a missing asset. Every line, blank ones included, is
    // added; the set drops duplicates and keeps first-insertion order.
    val filenameDomains = try {
        val stream = assets.open("domains/$filePath")
        val inputStreamReader = InputStreamReader(stream, Charsets.UTF_8)
        val bufferedReader = BufferedReader(inputStreamReader, DEFAULT_BUFFER_SIZE)
        bufferedReader.readLines()
    } catch (exception: IOException) {
        emptyList()
    }
    urlSet.addAll(filenameDomains)
}
