/*
 * Builds a GradientDrawable background for a text view from XML attributes: a fill color, an
 * optional stroke, and either one shared corner radius or four separate ones. The constructor
 * reads them once and installs the drawable, and setBackgroungColor later changes only its fill.
 */
package com.telrilix.securebrowser.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.download4.ViewAttrs;

public class RoundTextView extends AppCompatTextView {

    /**
     * Casts the background to GradientDrawable, so it relies on the constructor having installed
     * one; the stroke and corners stay as they were.
     */
    public void setBackgroungColor(final int n) {
        ((GradientDrawable) this.getBackground()).setColor(n);
    }

    public RoundTextView(final Context context, final AttributeSet set) {
        super(context, set, 0);
        try {
            final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(set, ViewAttrs.roundTextView, 0, 0);
            try {
                final int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(32, 0);
                final float n = obtainStyledAttributes.getDimension(35, 0.0f) * 1.0f;
                final float n2 = obtainStyledAttributes.getDimension(36, 0.0f) * 1.0f;
                final float n3 = obtainStyledAttributes.getDimension(37, 0.0f) * 1.0f;
                final float n4 = obtainStyledAttributes.getDimension(33, 0.0f) * 1.0f;
                final float n5 = obtainStyledAttributes.getDimension(34, 0.0f) * 1.0f;
                final int color = obtainStyledAttributes.getColor(31, -16777216);
                final int color2 = obtainStyledAttributes.getColor(30, -1);
                final GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color2);
                // A stroke is added only for a positive width, so the default of 0 leaves the
                // shape without a border.
                if (dimensionPixelSize > 0) {
                    gradientDrawable.setStroke(dimensionPixelSize, color);
                }
                // Any positive per-corner radius makes setCornerRadii win and the shared radius n
                // is ignored. GradientDrawable takes pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so n2=8 with the rest at 0 rounds only the top-left
                // corner.
                if (n2 > 0.0f || n3 > 0.0f || n4 > 0.0f || n5 > 0.0f) {
                    gradientDrawable.setCornerRadii(new float[] { n2, n2, n3, n3, n5, n5, n4, n4 });
                }
                else {
                    gradientDrawable.setCornerRadius(n);
                }
                this.setBackground(gradientDrawable);
            }
            catch (Throwable t) {
                // The TypedArray is recycled on failure too; an error from recycle is attached as
                // suppressed so that the original error is the one rethrown.
                try {
                    obtainStyledAttributes.recycle();
                }
                catch (Throwable exception) {
                    t.addSuppressed(exception);
                }
                throw t;
            }
            obtainStyledAttributes.recycle();
        }
        catch (Resources.NotFoundException ex2) {
            ex2.getMessage();
        }
    }
}
