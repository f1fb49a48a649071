/*
 * Holds the search EditText and a required callback that runs after clearing.
 */
package textinput;

import android.widget.EditText;

/** Owner of a search field: the clear button empties {@link #input}, then {@link #onCleared} runs. */
public abstract class SearchInputHost {
    public EditText input;

    public abstract void onCleared();
}
