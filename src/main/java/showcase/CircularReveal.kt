package showcase

import android.view.animation.Animation

/** Marker for the circular-reveal enter animation. */
class CircularReveal : Animation()
