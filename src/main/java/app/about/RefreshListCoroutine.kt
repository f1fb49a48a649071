package app.about

import app.util2.CoroutineUtils

suspend fun refreshList(fragment: MainTabFragment) {
        // Loaded on IO; an empty result also passes progressHelper's value to G.
        val ads = CoroutineUtils.withIoContext { loadAllowlist(fragment) }
        if (ads.isEmpty()) {
            fragment.getAdapter().I(ads)
            fragment.getAdapter().G(fragment.progressHelper.value)
        } else fragment.getAdapter().I(ads)
    }
