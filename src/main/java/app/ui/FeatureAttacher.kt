/*
 * Wires a suggestion feature into the search fragment's settings, its text input and its view
 * lifecycle.
 */
package app.ui

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.adapter.DispatchAdapter
import app.awesomebar.AwesomeBarHolder
import app.browser2.SearchFragment
import app.browser2.SearchTextWatcher

/**
 * Starts the suggestion feature on the search screen: the fragment's settings point at it, typing
 * feeds it, and it stops with the screen.
 */
class FeatureAttacher {
    fun attach(feature: AwesomeBarHolder, owner: SearchFragment, view: View) {
        owner.settings = DispatchAdapter(feature, -1)
        // Throws unless the fragment's view binding exists, so attach must run after the view is
        // created.
        owner.binding!!.searchText.addTextChangedListener(SearchTextWatcher(owner, 0))
        // Tied to the view lifecycle, so stop runs each time the view stops.
        owner.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) = feature.stop()
        })
    }
}
