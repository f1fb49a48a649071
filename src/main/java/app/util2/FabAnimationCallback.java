/*
 * Base callback for floating action button animations whose start and end hooks do nothing.
 */
package app.util2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabAnimationCallback {
    public void onAnimationStart(FloatingActionButton fab) {
    }

    public void onAnimationEnd() {
    }
}
