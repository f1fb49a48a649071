/*
 * Packs several unrelated callbacks into one Function1: funId picks the branch, target is the
 * captured object and p1 is the call argument. Each branch casts both values to the type it
 * expects, so pairing a funId with the wrong target fails with a ClassCastException. Only three
 * branches return a meaningful value: the camera provider, the init future and the transition-name
 * test. The rest return Unit.
 */
package app.showcase

import android.view.View
import android.view.animation.Animation
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.util2.StickyHeaderDecoration
import app.coroutines.CoroutineScopeHolder
import camera.CameraProvider
import app.camera.core.CameraRuntime
import app.lifecycle.LifecycleState
import me.toptas.fancyshowcase.FancyShowCaseView
import observer.ObserverHolder
import recycler.AdapterObserver
import util.ContextUtils

class CallbackAdapter(private val target: Any?, private val funId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (funId) {
            0 -> {
                (target as FancyShowCaseView).startAnimation(p1 as Animation)
                Unit
            }

            // Configures the shared CameraProvider instance with the runtime passed in and the
            // lifecycle target's application context, then returns that instance.
            1 -> {
                val provider = CameraProvider.instance
                provider.runtime = p1 as CameraRuntime
                provider.context = (target as LifecycleState).applicationContext
                provider
            }

            2 -> {
                val runtime = target as CameraRuntime
                runtime.initFuture
            }

            // Acts as a filter predicate. It is true when the entry's view has a transition name
            // listed in target.
            3 -> {
                val names = target as Collection<String>
                val entry = p1 as Map.Entry<*, *>
                names.contains(ViewCompat.getTransitionName(entry.value as View))
            }

            // Branches 4 and 5 behave the same: both pass the possibly null throwable to
            // handleFailure.
            4 -> {
                val ref = target as CoroutineScopeHolder
                ref.handleFailure(p1 as Throwable?)
                Unit
            }

            5 -> {
                val ref = target as CoroutineScopeHolder
                ref.handleFailure(p1 as Throwable?)
                Unit
            }

            6 -> {
                val refObserver = target as ObserverHolder
                try {
                    val adapter = refObserver.adapter as RecyclerView.Adapter<*>?
                    if (adapter != null) {
                        adapter.unregisterAdapterDataObserver(refObserver.observer as AdapterObserver)
                    }
                } catch (e: Exception) {
                    // unregisterObserver throws when the observer is not registered
                }
                // The view is cleared even when unregistering failed or no adapter was set.
                refObserver.attachedView = null
                Unit
            }

            else -> {
                // Rebinds and lays out the last sticky header again only when the adapter,
                // position, holder, sticky type and RecyclerView are all present.
                val ref = target as StickyHeaderDecoration
                val adapter = ref.adapter as RecyclerView.Adapter<*>?
                if (adapter != null) {
                    val previousPosition: Int? = ref.lastStickyPosition
                    if (previousPosition != null) {
                        val lastStickyHolder = ref.lastStickyHolder as RecyclerView.ViewHolder?
                        if (lastStickyHolder != null) {
                            val stickyType: Int? = ref.stickyType
                            if (stickyType != null) {
                                // The bounds check guards getItemViewType after items are removed.
                                // With lastStickyPosition 5 and five items, 5 < 5 fails and
                                // nothing is rebound.
                                val recyclerView = ref.recyclerView as RecyclerView?
                                if (recyclerView != null &&
                                    previousPosition < adapter.getItemCount() &&
                                    adapter.getItemViewType(previousPosition) == stickyType
                                ) {
                                    ref.bindStickyHeader(lastStickyHolder, previousPosition, recyclerView, adapter)
                                    StickyHeaderDecoration.layoutStickyHeader(lastStickyHolder.itemView, recyclerView)
                                }
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
}
