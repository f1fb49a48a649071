/*
 * Options with no fields. DEFAULT is one shared instance.
 */
package settings

class SettingsOptions {
    companion object {
        @JvmField val DEFAULT = SettingsOptions()
    }
}
