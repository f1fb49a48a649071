/*
 * Carries one search string as a PageSource, compared by that string's value.
 */
package app.overview

import app.util2.PageSource

data class Query(val query: String) : PageSource()
