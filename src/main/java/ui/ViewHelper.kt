/*
 * Holds a constant visibility, View.VISIBLE, for a container's single child.
 */
package ui

import android.view.View

// How a container shows the single view it is given (View.VISIBLE: shown as is).
object ViewHelper {
    val mode: Int = View.VISIBLE
}
