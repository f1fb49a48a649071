/*
 * Exposes a drawable and a writable fade fraction for an animator to drive.
 */
package app.animation

import android.graphics.drawable.Drawable

// A view whose drawable an animator fades: ViewAnimatorListener's last branch sets the drawable's
// alpha and keeps the fraction it used.
interface ButtonFadeController {
    val drawable: Drawable
    var fadeFraction: Float
}
