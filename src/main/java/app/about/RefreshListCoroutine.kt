package app.about

import android.view.View
import app.util2.withIoContext

suspend fun refreshList(fragment: MainTabFragment) {
        // Loaded on IO; an empty result also shows progressHelper's view as the empty state.
        val ads = withIoContext { loadAllowlist(fragment) }
        if (ads.isNullOrEmpty()) {
            fragment.adapter.submitList(ads)
            fragment.adapter.stateView = fragment.progressHelper.value as View
        } else fragment.adapter.submitList(ads)
    }
