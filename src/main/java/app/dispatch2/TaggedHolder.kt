package app.dispatch2

import android.view.View

// Two objects kept together; each user decides what they are (for a card: its background and its view).
open class TaggedHolder(@JvmField var primary: Any?, @JvmField var secondary: Any? = null) {
    // Pads the held view so a card's shadow fits around its content.
    fun setCardPadding(left: Int, top: Int, right: Int, bottom: Int) {
        (secondary as View).setPadding(left, top, right, bottom)
    }
}
