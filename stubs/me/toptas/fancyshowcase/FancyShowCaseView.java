// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): a full-screen overlay over the activity,
// in the properties' colour with their custom layout, shown after their delay and closed by a touch.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.showcase.focus.ShowcaseProperties;

public class FancyShowCaseView extends FrameLayout {
    public final Activity c;
    public final ShowcaseProperties w;
    /** The decor view it is shown in, while shown. */
    public ViewGroup T;
    /** Focus centre. */
    public int z;
    public int S;
    /** Animation duration in ms. */
    public int y = 400;
    /** Hit test of the focus area; set by whoever installs a touch listener on the overlay. */
    public app.showcase.focus.FocusCalculator presenter;

    /**
     * The animations argument is ignored and no focus hole is drawn, whereas the library's view
     * cuts the focus out of its background, plays its animations and hands a custom layout's
     * listener the inflated view.
     */
    public FancyShowCaseView(Activity activity, ShowcaseProperties properties, Object animations) {
        super(activity);
        c = activity;
        w = properties;
    }

    /** Shows the overlay after the delay, unless one is already shown. */
    public void d() {
        c.getWindow().getDecorView().postDelayed(() -> {
            ViewGroup decor = (ViewGroup) c.getWindow().getDecorView();
            if (c.isFinishing() || decor.findViewWithTag("ShowCaseViewTag") != null) return;
            T = decor;
            setTag("ShowCaseViewTag");
            setBackgroundColor(w.getBackgroundColor());
            if (w.getCustomViewRes() != 0) b(w.getCustomViewRes(), null);
            setOnClickListener(v -> {
                if (w.getCloseOnTouch()) c();
            });
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, w.getDelay());
    }

    /** Inflates a layout into the overlay. */
    public void b(int layoutRes, Object listener) {
        addView(LayoutInflater.from(c).inflate(layoutRes, this, false));
    }

    /** Removes the overlay at once. */
    public void a() {
        if (T != null) T.removeView(this);
        T = null;
    }

    /** Fades the overlay out, then removes it. */
    public void c() {
        animate().alpha(0f).setDuration(y).withEndAction(this::a).start();
    }
}
