/*
 * Interfaces for animating a clear-text icon and for tracking a dropdown icon's popup state and
 * arrow.
 */
package endicon

import android.widget.AutoCompleteTextView

interface ClearTextIcon { fun animateIcon(show: Boolean) }

interface DropdownIcon {
    val autoCompleteView: AutoCompleteTextView
    var popupShowing: Boolean
    fun updateArrow(showing: Boolean)
}
