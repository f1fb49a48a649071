/*
 * Shows suggestion rows in a vertical list inside a scroll view. Providers are registered with
 * addProvider, and each returns title-and-action pairs for the typed text. SuggestionRows turns
 * the pairs into clickable text rows and keeps appending to what is shown until clear is called.
 * scope runs on the main thread, so coroutines started in it can touch the rows directly.
 */
package com.telrilix.securebrowser.page.search.ui.awesomebar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

/** A source of suggestion rows (title and click action) for the typed text. */
interface SuggestionProvider {
    /**
     * Called from a coroutine; an empty list adds no rows.
     */
    suspend fun onInputChanged(text: String): List<Pair<String, () -> Any?>>
}

/** The suggestion list under the search field; rows come from its providers as the user types. */
class BrowserAwesomeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    val providers = ArrayList<SuggestionProvider>()
    val scope = MainScope()
    var job: Job? = null
    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val adapter = SuggestionRows(rows)

    init {
        // A ScrollView holds a single child, so rows are added to this layout and not to the
        // scroll view.
        addView(rows)
    }

    fun addProvider(provider: SuggestionProvider) {
        providers.add(provider)
    }

    /** 0 shows the list, any other mode hides it. */
    fun setMode(mode: Int) {
        visibility = if (mode == 0) VISIBLE else GONE
    }

    class SuggestionRows(private val rows: LinearLayout) {
        fun clear() = rows.removeAllViews()

        fun add(items: List<Pair<String, () -> Any?>>) {
            // 12 dp of padding, for example 36 px at density 3.
            val pad = (12 * rows.resources.displayMetrics.density).toInt()
            for ((title, onClick) in items) {
                val row = TextView(rows.context)
                row.text = title
                row.setSingleLine(true)
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                row.setPadding(pad, pad, pad, pad)
                // The action's return value is ignored.
                row.setOnClickListener { onClick() }
                rows.addView(row)
            }
        }
    }
}
