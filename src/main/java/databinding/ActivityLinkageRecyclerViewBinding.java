/*
 * Exposes LinkageBinding under this class name. Each factory builds a LinkageBinding and wraps it,
 * so inflation, view lookup and missing-view errors all come from LinkageBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.LinkageBinding;

/** The same binding as LinkageBinding, under the name that its users import. */
public final class ActivityLinkageRecyclerViewBinding extends LinkageBinding {
    /**
     * Copies the view references of an existing binding instead of looking the views up again.
     */
    private ActivityLinkageRecyclerViewBinding(LinkageBinding other) {
        super(other);
    }

    public static ActivityLinkageRecyclerViewBinding inflate(LayoutInflater inflater) {
        return new ActivityLinkageRecyclerViewBinding(LinkageBinding.inflate(inflater));
    }

    /**
     * Attaching to the parent, when asked, happens inside LinkageBinding.inflate.
     */
    public static ActivityLinkageRecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityLinkageRecyclerViewBinding(LinkageBinding.inflate(inflater, parent, attachToParent));
    }

    public static ActivityLinkageRecyclerViewBinding bind(View view) {
        return new ActivityLinkageRecyclerViewBinding(LinkageBinding.bind(view));
    }
}
