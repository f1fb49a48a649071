/*
 * Adapts a Kotlin lambda to View.OnClickListener; the clicked view is ignored.
 */
package app.click

import android.view.View

/**
 * Click listener of the toolbar's menu icon (kind 1) and text button (kind 2): runs [onClick].
 */
class ClickAdapter(private val kind: Int, private val onClick: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = onClick()
}
