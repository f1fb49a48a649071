package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util2.FabAnimationCallback;

public final class FabTranslateCallback extends FabAnimationCallback {

    public final BottomAppBar bar;

    public final int translationIndex;

    public FabTranslateCallback(BottomAppBar bar, int translationIndex) {
        this.bar = bar;
        this.translationIndex = translationIndex;
    }

    /**
     * Sets the button's horizontal offset from the bar's value for translationIndex, then passes
     * the button's show method a FabShowCallback linked back to this object.
     */
    @Override
    public final void onAnimationStart(FloatingActionButton anim) {
        int unused = BottomAppBar.DEF_STYLE_RES;
        float translationX = bar.getFabTranslationX(translationIndex);
        anim.setTranslationX(translationX);

        FabShowCallback callback = new FabShowCallback(this);
        anim.show(callback, true);

    }

}
