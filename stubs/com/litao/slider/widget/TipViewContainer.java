// Stand-in for NiftySlider's tip (com.litao.slider.widget): a bubble above the slider's thumb showing its
// value; x is a custom tip view, y the default text, c the slider, e and U the offsets above the track.
package com.litao.slider.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;
import com.litao.slider.BaseSlider;

public class TipViewContainer extends FrameLayout {
    public View x;
    public final TextView y;
    public BaseSlider c;
    public int e;
    public int U;
    /** Moves the tip over the thumb; run on the next frame. */
    public final Runnable z = () -> {
        if (c == null) return;
        int[] at = new int[2];
        c.getLocationInWindow(at);
        setTranslationX(at[0] + c.getPaddingLeft() + c.e0 / 2f + (c.getWidth() - c.getPaddingLeft() - c.getPaddingRight() - c.e0)
                * (c.M0 - c.valueFrom) / Math.max(1f, c.valueTo - c.valueFrom) - getWidth() / 2f);
        setTranslationY(at[1] - U - getHeight());
    };

    public TipViewContainer(Context context) {
        super(context);
        y = new TextView(context);
        e = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    /** Attaches the slider the tip follows. */
    public void e(BaseSlider slider) {
        c = slider;
    }

    /** Shows the slider's value in the default text. */
    public static void d(TipViewContainer tip) {
        if (tip.c != null) tip.y.setText(String.valueOf(Math.round(tip.c.M0)));
    }
}
