/*
 * Static factories that construct the platform's WindowInsetsAnimation and its Bounds.
 */
package insets;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/** Static factories for {@link WindowInsetsAnimation} objects. */
public abstract class InsetsAnimationHelper
{
    /**
     * Bounds takes the lower and upper insets an inset animation moves between.
     */
    public static WindowInsetsAnimation.Bounds createBounds(final Insets lower, final Insets upper)
    {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static WindowInsetsAnimation createAnimation(final int typeMask,
            final Interpolator interpolator, final long durationMillis)
    {
        // typeMask takes WindowInsets.Type flags, and durationMillis the length in milliseconds.
        // This platform class exists from API level 30, so these methods must only run on such
        // devices.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /** Does nothing. */
    public static void noop()
    {
    }
}
