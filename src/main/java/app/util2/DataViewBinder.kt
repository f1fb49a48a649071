package app.util2

import android.view.View

/**
 * Neither argument is read, so any data type is accepted.
 */
fun bindTo(data: Any, view: View) {
    // Nothing is bound to the view.
}
