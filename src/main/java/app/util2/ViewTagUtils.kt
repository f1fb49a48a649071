package app.util2

import android.view.View
import app.tags.ViewTagData

/**
 * Stores [data] as a keyed tag on this View.
 */
fun View.setViewTag(data: ViewTagData?) {
    // A keyed tag leaves the view's plain tag untouched; reading it back needs the same id.
    setTag(2131362739, data)
}
