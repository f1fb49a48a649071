package app.viewbinding;

import androidx.viewbinding.ViewBinding;

/** A view binding of one layout; getRoot gives the layout's root view. */
public interface LayoutBinding extends ViewBinding {
}
