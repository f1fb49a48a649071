/*
 * Caches one binding and reuses it while the fragment's root view is the same object.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, made by [factory] from the fragment's view on first read and made
 * again when the fragment has a new view.
 */
class ViewBindingDelegate<T : ViewBinding>(private val factory: (View) -> T) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // requireView throws when the fragment has no view, so a read before the view exists or
        // after it is destroyed fails here.
        val view = thisRef.requireView()
        // Compared by identity, so a recreated view gets a new binding instead of one that still
        // points at the old views.
        binding?.let { if (it.root === view) return it }
        return factory(view).also { binding = it }
    }
}
