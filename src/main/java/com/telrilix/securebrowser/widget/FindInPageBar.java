/*
 * Builds its two children in code: a query field that takes the free width, and a match count
 * beside it. Every change to the field's text, including one set from code, is sent whole to the
 * listener. The count view and its two formats are public for callers to fill in.
 */
package com.telrilix.securebrowser.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrilix.securebrowser.R;

import kotlin.jvm.functions.Function1;

/** The find-in-page bar: a query field and the match count; each query change goes to the listener. */
public class FindInPageBar extends LinearLayout {
    public final EditText findInput;
    public final TextView matchCountView;
    /**
     * Example: 3 and 10 give "3/10" here and "3 of 10" in the description format.
     */
    public String matchCountFormat = "%1$d/%2$d";
    public String matchDescriptionFormat = "%1$d of %2$d";
    private Function1<? super String, ?> findInPageListener;

    public FindInPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(context.getColor(R.color.bar_white));
        findInput = new EditText(context);
        findInput.setSingleLine(true);
        findInput.setHint(R.string.browser_menu_find);
        // A width of 0 with weight 1 lets the field take all the space the count does not use.
        addView(findInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        matchCountView = new TextView(context);
        // These are 16 raw pixels, not dp.
        matchCountView.setPadding(16, 0, 16, 0);
        addView(matchCountView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        findInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are dropped.
                if (findInPageListener != null) {
                    findInPageListener.invoke(s.toString());
                }
            }
        });
    }

    public Object getFindMatchesHolder() {
        // Returns the listener itself, typed as Object.
        return findInPageListener;
    }

    public void setFindInPageListener(Function1<? super String, ?> listener) {
        this.findInPageListener = listener;
    }
}
