/*
 * An edit field that passes three events to listeners set after construction: the keyboard action
 * goes to the commit listener, and window attachment goes to the attached listener. A chosen
 * suggestion replaces its own text.
 */
package com.telrilix.securebrowser.page.search.ui.inlineautocomplete

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.browser2.IconResult
import app.events.OnAttachedListener

/**
 * The search field: an IME action commits the input, attaching to a window tells the attached
 * listener, and a picked suggestion replaces the typed text.
 */
class InlineAutocompleteEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    var engineProvider: IconResult? = null
    private var commitListener: (() -> Any?)? = null
    private var filterListener: ((Nothing) -> Any?)? = null
    private var attachedListener: OnAttachedListener? = null

    /** The text the user typed. */
    val originalText: String get() = text?.toString() ?: ""

    init {
        // Returning true marks every editor action as handled, even when no commit listener is
        // set, so default handling such as moving focus does not run.
        setOnEditorActionListener { _, _, _ ->
            commitListener?.invoke()
            true
        }
    }

    fun setOnCommitListener(listener: () -> Any?) {
        commitListener = listener
    }

    fun setOnFilterListener(listener: (Nothing) -> Any?) {
        filterListener = listener
    }

    fun setOnAttachedListener(listener: OnAttachedListener) {
        attachedListener = listener
    }

    override fun onAttachedToWindow() {
        // super runs first, so the view is fully attached when the listener runs.
        super.onAttachedToWindow()
        attachedListener?.onAttached()
    }

    /** Puts text in the field with the cursor at its end. */
    fun editWithAutocomplete(text: String) {
        // setText fires any text watchers before the cursor moves to the end.
        setText(text)
        setSelection(text.length)
    }
}
