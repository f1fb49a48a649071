/*
 * Callback that FabTranslateCallback passes to the button's show call; when the show animation
 * ends, it only reads the parent's bar reference.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;

import app.util2.FabAnimationCallback;

public final class FabShowCallback extends FabAnimationCallback {

    public final FabTranslateCallback parent;

    public FabShowCallback(FabTranslateCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd() {
        BottomAppBar appBar = parent.bar;
        appBar.getClass();
    }
}
