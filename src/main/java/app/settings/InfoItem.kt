/*
 * Describes one settings info row: a title, an optional description, its action, whether to mask
 * the text and whether the row is enabled; every field takes part in equality.
 */
package app.settings

// class : InfoItem
class InfoItem(
  val title: String, val desc: String?,
  val action: ItemAction,
  val showPwd: Boolean = false,
  val isEnable: Boolean = true,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is InfoItem) return false

    if (title != other.title) return false
    if (desc != other.desc) return false
    if (action != other.action) return false
    if (showPwd != other.showPwd) return false
    if (isEnable != other.isEnable) return false

    return true
  }

  override fun hashCode(): Int {
    var result = title.hashCode()
    // A null description hashes as 0, which matches the equals check where two nulls count as
    // equal.
    result = result * 31 + (desc?.hashCode() ?: 0)
    result = result * 31 + action.hashCode()
    result = result * 31 + showPwd.hashCode()
    result = result * 31 + isEnable.hashCode()
    return result
  }

  override fun toString(): String {
    return "InfoItem(title=$title, desc=$desc, action=$action, showPwd=$showPwd, isEnable=$isEnable)"
  }
}
