/*
 * Abstract BindingBase subclass that only forwards the root view; SectionItemBinding builds on it.
 */
package app.databinding;

import android.view.View;

import databind.BindingBase;

public abstract class ItemBindingBase extends BindingBase {
    public ItemBindingBase(View view) {
        super(view);
    }
}
