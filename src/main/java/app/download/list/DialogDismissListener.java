/*
 * Empty marker interface; PopupHostFragmentAlt casts its generated component to this type while
 * injecting.
 */
package app.download.list;

public interface DialogDismissListener {}
