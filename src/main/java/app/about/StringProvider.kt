/*
 * Returns a localized string picked by index: 0 and 1 map to fixed strings, and any other index
 * gives qr_web_title.
 */
package app.about

import com.telrilix.securebrowser.R

class StringProvider(private val owner: SettingsFragment, private val index: Int) : () -> String {
    override fun invoke(): String {
        val id = when (index) {
            0 -> R.string.sign_out_now
            1 -> R.string.blue_light_settings
            else -> R.string.qr_web_title
        }
        return owner.getString(id)
    }
}
