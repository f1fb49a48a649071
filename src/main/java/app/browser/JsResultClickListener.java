/*
 * Resolves a pending JavaScript dialog when a button is pressed. Type 0 confirms the result, type
 * 1 cancels it, and any other type casts the result to JsPromptResult before cancelling it, which
 * throws ClassCastException for a plain JsResult.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int type;

    public JsResultClickListener(JsResult result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (type) {
            case 0: result.confirm(); break;
            case 1: result.cancel(); break;
            default: ((JsPromptResult) result).cancel(); break;
        }
    }
}
