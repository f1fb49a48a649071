/*
 * Empty marker type; PopupGenericFragmentBase casts its generated component to it when attaching.
 */
package app.about;

public interface ViewInjector {
}
