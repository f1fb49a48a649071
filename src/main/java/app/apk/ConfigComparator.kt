/*
 * Compares config entries by their is_top value, read from the bean type that kind selects.
 */
package app.apk

import com.telrilix.securebrowser.model.ipa.AppConfigBean

/**
 * Orders config lists so that entries marked is_top = 1 come first. Kind 0 and 1 sort
 * ScreenData (splash, wake), 2 Area, any other kind Nav.
 */
class ConfigComparator(private val kind: Int) : Comparator<Any> {
    /**
     * b is passed before a, so the order is descending: isTop 1 against 0 gives -1 and the marked
     * entry sorts first, while equal values give 0.
     */
    override fun compare(a: Any, b: Any): Int = compareValues(isTop(b), isTop(a))

    private fun isTop(item: Any): Int = when (kind) {
        0, 1 -> (item as AppConfigBean.ScreenData).isTop
        2 -> (item as AppConfigBean.Area).isTop
        else -> (item as AppConfigBean.Nav).isTop
    }
}
