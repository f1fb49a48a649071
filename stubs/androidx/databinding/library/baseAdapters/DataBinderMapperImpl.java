// Stand-in for the data binding library's base-adapters mapper (databinding-runtime is not served): it has no layouts.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import java.util.Collections;
import java.util.List;

import binding.BaseDataBinding;
import binding.BinderMapper;

public class DataBinderMapperImpl extends BinderMapper {
    @Override
    public List<BinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    @Override
    public BaseDataBinding getDataBinder(View view, int layoutId) {
        return null;
    }
}
