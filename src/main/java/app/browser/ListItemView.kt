/*
 * One callback, given the UaBean the user picked from the list.
 */
package app.browser

import com.telrilix.securebrowser.model.UaBean

/** Takes the user agent picked in a UA list. */
interface ListItemView {
    fun selectUa(item: UaBean)
}
