/*
 * Draws a filled rounded rectangle with a drop shadow behind a FrameLayout's children. The
 * constructor reads the corner radius, colors, four insets and shadow geometry into final fields
 * and applies the insets as padding. dispatchDraw then paints the rectangle inside that padding
 * before the children, so the padding is the room left for the shadow.
 */
package com.telrilix.securebrowser.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.download4.ViewAttrs;

public class ShadowCardView extends FrameLayout
{
    public final int cornerRadius;
    public final int shadowColor;
    public final int backgroundColor;
    public final int paddingTop;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingBottom;
    public final int shadowDx;
    public final int shadowDy;
    public final int shadowRadius;
    
    public ShadowCardView(final Context context, final AttributeSet set) {
        super(context, set, 0);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, ViewAttrs.shadowCardView);
        this.cornerRadius = obtainStyledAttributes.getDimensionPixelSize(1, 0);
        this.shadowColor = obtainStyledAttributes.getColor(3, this.getResources().getColor(2131100566));
        this.backgroundColor = obtainStyledAttributes.getColor(0, this.getResources().getColor(2131099751));
        // Insets default to 5dp and shadowDx to 1dp, each converted to pixels with dpToPx.
        this.paddingTop = obtainStyledAttributes.getDimensionPixelSize(9, dpToPx(context, 5.0f));
        this.paddingLeft = obtainStyledAttributes.getDimensionPixelSize(4, dpToPx(context, 5.0f));
        this.paddingRight = obtainStyledAttributes.getDimensionPixelSize(8, dpToPx(context, 5.0f));
        this.paddingBottom = obtainStyledAttributes.getDimensionPixelSize(2, dpToPx(context, 5.0f));
        this.shadowDx = obtainStyledAttributes.getDimensionPixelSize(5, dpToPx(context, 1.0f));
        this.shadowDy = obtainStyledAttributes.getDimensionPixelSize(6, dpToPx(context, 0.0f));
        // The radius is read as a plain integer, so its default of 10 is passed to setShadowLayer
        // as pixels with no density scaling.
        this.shadowRadius = obtainStyledAttributes.getInteger(7, 10);
        obtainStyledAttributes.recycle();
        this.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        this.setLayerType(1, (Paint)null);
    }
    
    /**
     * Scales dp by screen density and adds 0.5 before truncating, which rounds positive values to
     * nearest: at density 1.5, 1dp gives 2.0, so 2 px; at density 2, 5dp gives 10.5, so 10 px.
     */
    public static int dpToPx(final Context context, final float n) {
        return (int)(context.getResources().getDisplayMetrics().density * n + 0.5f);
    }
    
    @Override
    public final void dispatchDraw(final Canvas canvas) {
        final Paint paint = new Paint();
        paint.setColor(this.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The rectangle spans the view minus its padding: a 200x100 view with 10px insets draws
        // from (10,10) to (190,90), and the shadow spreads into the padding.
        final float n = (float)this.paddingLeft;
        final float n2 = (float)this.paddingTop;
        final float n3 = (float)(this.getWidth() - this.paddingRight);
        final float n4 = (float)(this.getHeight() - this.paddingBottom);
        paint.setShadowLayer((float)this.shadowRadius, (float)this.shadowDx, (float)this.shadowDy, this.shadowColor);
        canvas.drawRoundRect(new RectF(n, n2, n3, n4), (float)this.cornerRadius, (float)this.cornerRadius, paint);
        canvas.save();
        // Children are drawn after the rectangle, so they sit on top of it.
        super.dispatchDraw(canvas);
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    public final void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
    }
}
