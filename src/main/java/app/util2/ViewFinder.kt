/*
 * Delegates to ViewBindings.findChildViewById, which returns null when no child has the id.
 */
package app.util2

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Looks up a view of a binding below its root (the root itself is not matched).
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById<View>(view, id)
}
