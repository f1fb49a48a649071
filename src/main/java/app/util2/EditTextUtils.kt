/*
 * EditText helpers: animating the width, focusing with a file name's base selected, and setting
 * text with the cursor at the end.
 */
package app.util2

import android.animation.ValueAnimator
import android.text.InputType
import android.widget.EditText
import app.animation.AnimatorCallbackListener
import app.browser.ViewAnimatorListener
import app.lifecycle2.NavigationCallback
import com.telrilix.securebrowser.page.search.ui.inlineautocomplete.InlineAutocompleteEditText

fun EditText.animateWidth(
    sourceWidth: Int,
    destWidth: Int,
    bookEnabled: Boolean,
    callback: NavigationCallback?
) {
    // Over 300 ms, each animated int from sourceWidth to destWidth goes to ViewAnimatorListener.
    // AnimatorCallbackListener gets bookEnabled and callback for the animator's start and end
    // events.
    val widthAnimator = ValueAnimator.ofInt(sourceWidth, destWidth)
    widthAnimator.addUpdateListener(ViewAnimatorListener(this, 4))
    widthAnimator.duration = 300L
    widthAnimator.addListener(AnimatorCallbackListener(bookEnabled, callback))
    widthAnimator.start()
}

fun EditText.focusAndSelectName() {
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()

    val name = text.toString()
    // Selects up to the first dot: "report.final.pdf" selects "report", and a name with no dot is
    // selected whole.
    val dotPos = name.indexOf('.')

    setSelection(0, if (dotPos == -1) name.length else dotPos)
}

fun EditText.setTextAndCursor(text: String) {
    setText(text)
    // Puts the cursor after the new text's last character.
    setSelection(text.length)
}

fun InlineAutocompleteEditText.setImeOptionsAsText(options: Int) {
    imeOptions = options
    // Sets inputType to plain text after setting imeOptions.
    inputType = InputType.TYPE_CLASS_TEXT
}

/** Callers name setTextAndCursor as a member of EditTextUtils. */
object EditTextUtils {
    @JvmStatic fun setTextAndCursor(editText: EditText, text: String) = editText.setTextAndCursor(text)
}
