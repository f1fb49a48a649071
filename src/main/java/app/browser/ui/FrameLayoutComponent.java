package app.browser.ui;

/**
 * Marker type of the settings pages activity's component; the injector casts to it, and the
 * activity takes no fields from it.
 */
public interface FrameLayoutComponent {}
