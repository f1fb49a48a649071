package app.overview

import app.util2.PageSource

/** Every visit up to timestamp. */
data class AllHistorySource(val timestamp: Long) : PageSource()
