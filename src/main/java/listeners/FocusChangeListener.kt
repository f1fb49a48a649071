/*
 * Acts only when a view gains focus: it either selects a file name or shrinks a fragment's search
 * field and opens the keyboard.
 */
package listeners

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.about.CategoryBookmarkFragment
import app.about.HistoryFragment
import app.lifecycle2.NavigationCallback
import app.share.showKeyboard
import app.util2.animateWidth
import app.util2.focusAndSelectName

/**
 * Kind 2 selects a file name up to its extension; 3 (bookmarks) and 4 (history) narrow the search
 * field to make room for its cancel button when it gains focus.
 */
class FocusChangeListener(private val owner: Fragment, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        // Any kind other than 2 or 3 is treated as history, so the owner must then be a
        // HistoryFragment or the cast fails.
        when (kind) {
            2 -> (view as EditText).focusAndSelectName()
            3 -> with((owner as CategoryBookmarkFragment).binding) { narrow(etSearch, tvCancel) }
            else -> with((owner as HistoryFragment).binding) { narrow(etSearch, tvCancel) }
        }
    }

    private fun narrow(search: EditText, cancel: View) {
        // Measured without limits to get the button's natural width before layout. For example, a
        // 900 px field beside a 120 px button animates to 780 px.
        cancel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        search.animateWidth(search.width, search.width - cancel.measuredWidth, true, owner as NavigationCallback)
        search.context.showKeyboard(search)
    }
}
