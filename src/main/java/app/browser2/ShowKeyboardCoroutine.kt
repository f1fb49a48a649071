/*
 * Waits 100 ms, then makes the search field focusable, focuses it and asks the input method to
 * show the soft keyboard.
 */
package app.browser2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import kotlinx.coroutines.delay

internal class ShowKeyboardCoroutine( private val fragment: SearchFragment)  {

    suspend operator fun invoke() {



        delay(100)
        // The binding is read after the delay, so the view must still exist then, or this throws.
        val base = fragment.binding!!
        base.searchText.isFocusable = true
        base.searchText.isFocusableInTouchMode = true
        base.searchText.requestFocus()
            val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(fragment.binding!!.searchText, 0)
        return

    }
}
