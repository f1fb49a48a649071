package app.settings

import android.view.View
import app.util2.bindTo

/** What a settings row does when clicked, and what it binds to its own view. */
interface ItemAction {
    fun invoke(item: Any?)

    /** Rows marked isInvokeView run here with the clicked view instead of invoke. */
    fun bindData(data: Any?, view: View) {
        if (data != null) bindTo(data, view)
    }
}
