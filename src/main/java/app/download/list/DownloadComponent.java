package app.download.list;

/**
 * Marker type of the download list activity's component; the injector casts to it before reading
 * the download store provider.
 */
public interface DownloadComponent {}
