/*
 * Fills the arrays once in a static initializer; only the RoundTextView slots receive attribute
 * ids.
 */
package app.download4;

import com.telrilix.securebrowser.R;

/**
 * Styleable arrays of the app's own widgets: RoundTextView reads indices 30-37 (fill and stroke
 * colour, stroke width, then the bottom-left, bottom-right, uniform, top-left and top-right corner
 * radii), ShadowCardView 0-9. Entries no widget reads stay 0; no layout sets ShadowCardView's, so
 * each of its reads returns the widget's default.
 */
public final class ViewAttrs {
    /**
     * Length 38 is the smallest that holds index 37, the last slot filled.
     */
    public static final int[] roundTextView = new int[38];
    public static final int[] shadowCardView = new int[10];

    static {
        final int[] read = {R.attr.rv_backgroundColor, R.attr.rv_strokeColor, R.attr.rv_strokeWidth,
                R.attr.rv_cornerRadius_BL, R.attr.rv_cornerRadius_BR, R.attr.rv_cornerRadius,
                R.attr.rv_cornerRadius_TL, R.attr.rv_cornerRadius_TR};
        // The eight ids land in order at indices 30 to 37, so the order of the read table must
        // match the indices RoundTextView reads.
        System.arraycopy(read, 0, roundTextView, 30, read.length);
    }

    private ViewAttrs() {
    }
}
