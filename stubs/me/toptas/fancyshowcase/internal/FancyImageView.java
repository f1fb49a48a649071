// Stand-in for FancyShowCaseView's focus image (me.toptas.fancyshowcase.internal): paints the background
// colour (x) with a round hole (y erases) and a border (z) around the focus, which pulses when enabled.
package me.toptas.fancyshowcase.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FancyImageView extends View {
    public double c0 = 1.0;
    public double d0 = 1.0;
    public int g0 = 20;
    public boolean h0 = true;
    public int V;
    public int W;
    public int a0;
    public Paint x;
    public Paint y;
    public Paint z;
    public Path S;
    public RectF T;
    public Object presenter;
    public int focusX;
    public int focusY;
    public int focusRadius;
    private double pulse;
    private double step = 1.0;

    public FancyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresenter$fancyshowcaseview_release(Object presenter) {
        this.presenter = presenter;
    }

    public void setBgColor(int color) {
        V = color;
        if (x != null) x.setColor(color);
    }

    public void setFocusAnimationMaxValue(double value) {
        c0 = value;
    }

    public void setFocusAnimationStep(double value) {
        step = value;
    }

    public void setFocusAnimationEnabled(boolean enabled) {
        h0 = enabled;
    }

    public void setFocusBorderColor(int color) {
        W = color;
        if (z != null) z.setColor(color);
    }

    public void setFocusBorderSize(int size) {
        a0 = size;
        if (z != null) z.setStrokeWidth(size);
    }

    public void setRoundRectRadius(int radius) {
        g0 = radius;
    }

    /** Starts the pulse of the focus, if enabled. */
    public static void a(FancyImageView view) {
        view.pulse = 0;
        view.postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paints start null here, so nothing is drawn until x is set, and the focus is always
        // a circle, so g0, S and T go unused; the library creates its own paints and can also draw
        // a rounded-rectangle focus.
        if (x == null) return;
        canvas.drawPaint(x);
        if (focusRadius <= 0) return;
        float r = (float) (focusRadius + (h0 ? pulse : 0));
        canvas.drawCircle(focusX, focusY, r, y);
        if (a0 > 0) canvas.drawCircle(focusX, focusY, r, z);
        if (h0) {
            pulse += step * d0;
            if (pulse >= c0 || pulse <= 0) d0 = -d0;
            postInvalidateOnAnimation();
        }
    }
}
