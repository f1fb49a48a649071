package app.download4;

/**
 * Styleable arrays of the app's own widgets: RoundTextView reads indices 30-37, ShadowCardView
 * 0-9. No layout of the app sets these attributes, so every entry is 0 and each read returns the
 * widget's default.
 */
public final class ViewAttrs {
    public static final int[] roundTextView = new int[38];
    public static final int[] shadowCardView = new int[10];

    private ViewAttrs() {
    }
}
