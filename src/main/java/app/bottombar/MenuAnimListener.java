/*
 * Animator listener that, when an animation ends without having been cancelled, asks the
 * BottomAppBar to translate the given action menu view using the stored offset and animate flag,
 * passing false as the last argument. Android calls onAnimationCancel before onAnimationEnd, so a
 * cancelled run sets the flag first and then skips the translation.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuAnimListener extends AnimatorListenerAdapter {

    public final BottomAppBar bar;
    public final ActionMenuView menuView;

    public final boolean animate;
    public final int offset;

    /**
     * Once set it is never reset, so a listener reused after a cancel would keep skipping the
     * translation.
     */
    public boolean cancelled;

    public MenuAnimListener(BottomAppBar bar, ActionMenuView menuView, int offset, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            BottomAppBar bar = this.bar;
            bar.getClass();
            bar.translateActionMenuView(menuView, offset, animate, false);
        }
    }


    @Override
    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
    }
}
