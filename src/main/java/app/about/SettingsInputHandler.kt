/*
 * Callback for a text input that saves the entry into one of four proxy settings chosen by type.
 * It then rebuilds the fragment's list so the rows show the new value.
 */
package app.about

import app.apk.AppSettings

class SettingsInputHandler(
    private val fragment: ProxySettingsFragment,
    private val type: Int
) : (String) -> Unit {
    override fun invoke(inputText: String) {
        when (type) {
            0 -> {
                AppSettings.proxyAddress = inputText
                fragment.adapter.setItems(fragment.buildItems())
            }

            1 -> {
                // Empty input stores port 0, which the list shows as not set; non-numeric text
                // makes toInt throw.
                val i = if (inputText.isEmpty()) 0 else inputText.toInt()
                AppSettings.proxyPort = i
                fragment.adapter.setItems(fragment.buildItems())
            }


            2 -> {
                AppSettings.proxyLogin = inputText
                fragment.adapter.setItems(fragment.buildItems())
            }

            else -> {
                AppSettings.proxyPassword = inputText
                fragment.adapter.setItems(fragment.buildItems())
            }
        }
    }
}
