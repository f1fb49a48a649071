/*
 * Common superclass of the app's view bindings; it only passes the root view upward.
 */
package databind;

import android.view.View;

import binding.BaseDataBinding;

/** Base of the app's data bindings; see BaseDataBinding. */
public abstract class BindingBase extends BaseDataBinding {
    protected BindingBase(View root) {
        super(root);
    }
}
