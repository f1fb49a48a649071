// Stand-in for NiftySlider's base (com.litao.slider): a horizontal track with a round thumb; dragging or
// G() moves the value between valueFrom and valueTo (the layout's android:valueFrom/valueTo, as in the
// library; 0-100 unset) and tells onValueChanged.
package com.litao.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseSlider extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float valueFrom = 0f;
    public float valueTo = 100f;
    /** Current value. */
    public float M0;
    /** Whether the last value change came from the user. */
    public boolean B0;
    /** Set once an animated change has settled. */
    public boolean F0;
    /** Thumb and its optional halo, e0 x f0 pixels. */
    public Drawable c0;
    public Drawable d0;
    public int e0;
    public int f0;
    public int thumbRadius;

    public BaseSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray range = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.valueFrom, android.R.attr.valueTo});
        valueFrom = range.getFloat(0, valueFrom);
        valueTo = range.getFloat(1, valueTo);
        range.recycle();
        // NiftySlider takes thumb size and colours from its own attributes, but here the thumb is
        // always a 10 dp white oval with a grey ring, and only the value range comes from the
        // layout.
        thumbRadius = (int) (10 * getResources().getDisplayMetrics().density);
        e0 = f0 = thumbRadius * 2;
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(Color.WHITE);
        thumb.setStroke((int) getResources().getDisplayMetrics().density * 2, Color.GRAY);
        c0 = thumb;
        a(c0, e0, f0);
    }

    /** Sizes a thumb drawable. */
    public static void a(Drawable drawable, int width, int height) {
        drawable.setBounds(0, 0, width, height);
    }

    /** Sets the value (kept in range) and reports it. */
    public static void G(BaseSlider slider, float value, boolean fromUser) {
        slider.M0 = Math.max(slider.valueFrom, Math.min(slider.valueTo, value));
        slider.B0 = fromUser;
        slider.onValueChanged(slider.M0, fromUser);
    }

    public void setValue(float value) {
        G(this, value, false);
        B();
    }

    public float getValue() {
        return M0;
    }

    /** Puts the thumb at the current value. */
    public void B() {
        placeThumb();
        invalidate();
    }

    private void placeThumb() {
        int x = thumbX();
        c0.setBounds(x - e0 / 2, getHeight() / 2 - f0 / 2, x + e0 / 2, getHeight() / 2 + f0 / 2);
    }

    protected int thumbX() {
        float range = valueTo - valueFrom;
        int track = getWidth() - getPaddingLeft() - getPaddingRight() - e0;
        return getPaddingLeft() + e0 / 2 + (int) (range == 0 ? 0 : track * (M0 - valueFrom) / range);
    }

    protected abstract void onValueChanged(float value, boolean fromUser);

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(thumbRadius / 3f);
        canvas.drawLine(getPaddingLeft() + e0 / 2f, getHeight() / 2f, getWidth() - getPaddingRight() - e0 / 2f, getHeight() / 2f, paint);
        placeThumb();
        c0.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int track = getWidth() - getPaddingLeft() - getPaddingRight() - e0;
        float fraction = track <= 0 ? 0 : (event.getX() - getPaddingLeft() - e0 / 2f) / track;
        G(this, valueFrom + fraction * (valueTo - valueFrom), true);
        B();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) F0 = true;
        return true;
    }
}
