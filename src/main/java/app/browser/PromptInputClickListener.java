/*
 * Confirms a JavaScript prompt with the current text of the input field when the dialog button is
 * pressed. An empty field therefore answers with an empty string rather than cancelling the
 * prompt.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class PromptInputClickListener implements DialogInterface.OnClickListener {
    public final JsPromptResult promptResult;
    public final EditText input;

    public PromptInputClickListener(JsPromptResult promptResult, EditText input) {
        this.promptResult = promptResult;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        String text = input.getText().toString();
        promptResult.confirm(text);
    }
}
