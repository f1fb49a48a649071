/*
 * An abstract lookup from layout id to binding; collectDependencies returns further BinderMapper
 * instances.
 */
package binding;

import android.view.View;

import java.util.List;

/** Maps a layout id to the data binding of a view inflated from it, or null for another layout. */
public abstract class BinderMapper {
    public abstract List<BinderMapper> collectDependencies();

    public abstract BaseDataBinding getDataBinder(View view, int layoutId);
}
