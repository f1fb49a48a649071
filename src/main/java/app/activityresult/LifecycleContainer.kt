/*
 * Ties a Lifecycle to the observers added to it, so they can be removed later.
 */
package app.activityresult

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleContainer(val lifecycle: Lifecycle) {

    val observers = ArrayList<LifecycleEventObserver>()
}
