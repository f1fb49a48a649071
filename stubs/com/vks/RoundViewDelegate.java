// Stand-in for RoundTextView's delegate (com.vks): fill colour c and stroke colour d, applied by b().
package com.vks;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    public int c;
    public int d;

    RoundViewDelegate(View view) {
        this.view = view;
    }

    /** Redraws the view's rounded background with the current colours. */
    public void b() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(c);
        background.setCornerRadius(view.getHeight() / 2f);
        if (d != 0) background.setStroke((int) view.getResources().getDisplayMetrics().density, d);
        view.setBackground(background);
    }
}
