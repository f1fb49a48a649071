/*
 * Attaches a SearchTextWatcher bound to this producer scope, then suspends until the channel
 * closes and detaches the watcher.
 */
package app.share

import android.text.TextWatcher
import android.widget.EditText
import app.browser2.SearchTextWatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<String>.textChanges(searchEditText: EditText) {
    val listener: TextWatcher = SearchTextWatcher(this, 1)
    searchEditText.addTextChangedListener(listener)

    awaitClose {
        searchEditText.removeTextChangedListener(listener)
    }
}
