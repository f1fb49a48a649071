package app.areas;

/**
 * Marker type of the proxy regions activity's component; the injector casts to it before reading
 * the download store provider.
 */
public interface ProxysVpnComponent {}
