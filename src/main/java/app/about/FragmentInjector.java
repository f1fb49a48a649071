/*
 * Empty marker type; PopupFragmentBase casts its generated component to it when attaching.
 */
package app.about;

public interface FragmentInjector {
}
