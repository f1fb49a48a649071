package app.download.list;

/**
 * Marker type. The component is cast to it before a BaseListFragment is injected.
 */
public interface BaseListInjector {}
