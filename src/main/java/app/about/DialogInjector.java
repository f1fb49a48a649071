/*
 * Empty marker type; PopupDialogFragment casts its generated component to it when attaching.
 */
package app.about;

public interface DialogInjector {
}
