/*
 * Empty marker interface; PopupHostFragment casts its generated component to this type while
 * injecting.
 */
package app.download.list;

public interface DownloadListInjector {}
