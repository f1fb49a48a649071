package app.util2

import android.view.View
import androidx.core.view.allViews
import app.viewtag.ViewTagHolder

fun View.clearViewTags()
{
    // allViews covers this view itself as well as every descendant.
    for (view in this.allViews)
    {
        // A holder is stored under this tag id on every visited view that lacks one.
        var holder = view.getTag(2131362426) as ViewTagHolder?
        if (holder == null) {
            holder = ViewTagHolder()
            view.setTag(2131362426, holder)
        }
        val items = holder.items
        val lastIndex = items.lastIndex
        // A non-empty holder may be found at this point.
        if (-1 < lastIndex) {
            items[lastIndex]
            // A non-empty holder is replaced by an empty one, clearing its items.
            view.setTag(2131362426, ViewTagHolder())
        }
    }
}
