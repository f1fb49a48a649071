/*
 * Callback run when a field's clear button is tapped.
 */
package textinput;

/** A text field's owner that empties the field when its clear button is tapped. */
public interface ClearHandler {
    void onClear();
}
