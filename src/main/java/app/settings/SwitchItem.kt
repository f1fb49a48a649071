/*
 * Pairs a settings toggle's title with its callback and its current on/off value; equality and
 * hashing use all three fields.
 */
package app.settings

import app.about.SettingsCallback

// class : SwitchItem
class SwitchItem(val title: String, val action: SettingsCallback, val value: Boolean) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SwitchItem) return false

    if (title != other.title) return false
    if (action != other.action) return false
    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    var result = title.hashCode()
    // Uses standard 31-based mixing, where each field multiplies the running result by 31 before
    // adding its own hash.
    result = 31 * result + action.hashCode()
    result = 31 * result + value.hashCode()
    return result
  }

  override fun toString(): String {
    return "SwitchItem(title=$title, action=$action, value=$value)"
  }
}
