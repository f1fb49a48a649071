package app.util2

import android.view.View

val View.visibilityState: VisibilityState
    get() = when {
        // A VISIBLE view with alpha 0 reports INVISIBLE; any other visibility value throws.
        alpha != 0f || visibility != View.VISIBLE -> when (visibility) {
            View.VISIBLE -> VisibilityState.VISIBLE
            View.INVISIBLE -> VisibilityState.INVISIBLE
            View.GONE -> VisibilityState.GONE
            else -> throw IllegalArgumentException("Unknown visibility $visibility")
        }
        else -> VisibilityState.INVISIBLE
    }

/** A view's state as fragment transitions see it (the fragment library keeps its own enum internal). */
enum class VisibilityState { VISIBLE, INVISIBLE, GONE }
