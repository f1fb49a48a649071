/*
 * Animator listener bound to one BottomAppBar. Its int type picks which of the bar's animator
 * fields it releases. On start, types 0 and 1 only read the bar, and any other type makes the
 * start callback throw. On end, type 0 sets the bar's modeAnimator to null and type 1 sets its
 * menuAnimator to null, so the bar no longer holds the finished animation.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarListener extends AnimatorListenerAdapter {
    /**
     * Fixed at construction: 0 pairs the listener with modeAnimator and 1 with menuAnimator; both
     * callbacks switch on it.
     */
    public final int type;
    public final BottomAppBar appBar;

    public BottomAppBarListener(BottomAppBar appBar, int type) {
        this.type = type;
        this.appBar = appBar;
    }

    @Override
    public final void onAnimationStart(Animator anim) {
        BottomAppBar appBar = this.appBar;

        switch (type) {
            case 0:
                int unused = BottomAppBar.DEF_STYLE_RES;
                appBar.getClass();
                break;
            case 1:
                int unused2 = BottomAppBar.DEF_STYLE_RES;
                appBar.getClass();
                break;
            default:
                appBar.getClass();
                // any other type fails here
                throw null;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar appBar = this.appBar;

        // On end, type 0 clears modeAnimator and type 1 clears menuAnimator; other types fall through to the adapter's
        // empty default instead of throwing as onAnimationStart does.
        switch (type) {
            case 0:
                int unused = BottomAppBar.DEF_STYLE_RES;
                appBar.getClass();
                appBar.modeAnimator = null;
                break;
            case 1:
                int unused2 = BottomAppBar.DEF_STYLE_RES;
                appBar.getClass();
                appBar.menuAnimator = null;
                break;
            default:
                super.onAnimationEnd(animation);
        }
    }
}
