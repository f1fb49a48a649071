/*
 * Gives ProxysVpnBinding a second class name. Each factory runs the ProxysVpnBinding version and
 * copies its views into a new NpvBinding through the protected copy constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The same binding as ProxysVpnBinding, under the name that its users import. */
public final class NpvBinding extends ProxysVpnBinding {
    /**
     * Shares its views with the wrapped binding, so both refer to one layout.
     */
    private NpvBinding(ProxysVpnBinding other) {
        super(other);
    }

    public static NpvBinding inflate(LayoutInflater inflater) {
        return new NpvBinding(ProxysVpnBinding.inflate(inflater));
    }

    public static NpvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new NpvBinding(ProxysVpnBinding.inflate(inflater, parent, attachToParent));
    }

    public static NpvBinding bind(View view) {
        return new NpvBinding(ProxysVpnBinding.bind(view));
    }
}
