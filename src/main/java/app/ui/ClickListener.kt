/*
 * Single-method callback, usable as a lambda from Kotlin and Java.
 */
package app.ui

import android.view.View

/** Called with the showcase's custom view once it is inflated. */
fun interface ClickListener {
    fun onBind(view: View)
}
