/*
 * Holds a password EditText and requires subclasses to refresh its show or mask toggle.
 */
package textinput;

import android.widget.EditText;

/** Owner of a password field whose toggle shows or masks {@link #passwordView}. */
public abstract class PasswordToggleHost {
    public EditText passwordView;

    /** Updates the toggle to the field's current mode. */
    public abstract void refreshToggle();
}
