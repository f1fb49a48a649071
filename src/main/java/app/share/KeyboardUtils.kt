package app.share

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Callers name the view helpers of ViewExt.kt as members of KeyboardUtils. */
object KeyboardUtils {
    private var lastClickAt = 0L

    @JvmStatic fun show(view: View) = view.show()
    @JvmStatic fun showView(view: View) = view.show()
    @JvmStatic fun makeVisible(view: View) = view.show()
    @JvmStatic fun hide(view: View) = view.hide()
    @JvmStatic fun hideView(view: View) = view.hide()
    @JvmStatic fun enable(view: View) = view.enable()
    @JvmStatic fun enableView(view: View) = view.enable()
    @JvmStatic fun setAlphaFactor(view: View, value: Float) = view.alpha(value)

    /** Closes the soft keyboard opened for view. */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses editText and opens the soft keyboard for it. */
    @JvmStatic
    fun showSoftInput(context: Context, editText: EditText) {
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /** True for a click less than 500 ms after the previous one, which callers then ignore. */
    @JvmStatic
    fun isFastClick(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickAt < 500L
        lastClickAt = now
        return fast
    }

    /** Shows view and blinks it once. */
    @JvmStatic
    fun flash(view: View) {
        view.show()
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300L).start()
    }
}
