package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.viewbinding.LayoutBinding;

public final class ContainerPairBinding implements LayoutBinding {

    public final int kind;
    public final ViewGroup container;

    public final View firstView;
    public final View secondView;

    public ContainerPairBinding(final ViewGroup container, final View firstView, final View secondView, int kind) {
        this.kind = kind;

        this.container = container;

        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final View getRoot() {
        // Kind 0 expects a ConstraintLayout container and any other kind a RelativeLayout; a
        // mismatch throws ClassCastException here, not in the constructor.
        switch (kind) {
            case 0:
                return (ConstraintLayout) container;
            default:
                return (RelativeLayout) container;
        }
    }

}
