package app.util2

import android.view.View
import androidx.fragment.app.L0_2

val View.visibilityState: L0_2
    get() = when {
        // A VISIBLE view with alpha 0 reports INVISIBLE; any other visibility value throws.
        alpha != 0f || visibility != View.VISIBLE -> when (visibility) {
            View.VISIBLE -> L0_2.VISIBLE
            View.INVISIBLE -> L0_2.INVISIBLE
            View.GONE -> L0_2.GONE
            else -> throw IllegalArgumentException("Unknown visibility $visibility")
        }
        else -> L0_2.INVISIBLE
    }
