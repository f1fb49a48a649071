/*
 * Runnable that asks the BottomAppBar for the action menu view's X translation, computed from the
 * stored offset and animate flag, and applies it to the menu view. All of its inputs are captured
 * at construction, so it can be posted and run later.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuRunnable implements Runnable {

    public final BottomAppBar bar;
    public final ActionMenuView menuView;

    public final int offset;
    public final boolean animate;

    public MenuRunnable(BottomAppBar bar, ActionMenuView menuView, int offset, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.offset = offset;
        this.animate = animate;
    }

    @Override
    public final void run() {
        int offset = this.offset;
        float translationX = bar.getActionMenuViewTranslationX(menuView, offset, animate);
        menuView.setTranslationX(translationX);
    }


}
