/*
 * Describes a settings title row: its text, an optional tip, an optional click action, display
 * flags and an optional end-icon drawable id. InfoViewHolder reads the tip, icon, tip visibility,
 * enabled flag and action when binding.
 */
package app.settings

// class : TitleItem
class TitleItem(
  val title: String,
  val tip: String? = null,
  /**
   * Callback when item clicked
   */
  val action: ItemAction? = null,
  val isInvokeView: Boolean = false,
  /**
   * tip view gone
   */
  val goneTipView: Boolean = false,
  val enabled: Boolean = true,
  val titleDrawableEndId: Int? = null,
) {
  /**
   * Fixed at 0 for every instance, so it never separates two items in equality or hashing.
   */
  val itemPosition: Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TitleItem) return false

    if (title != other.title) return false
    if (tip != other.tip) return false
    if (action != other.action) return false
    if (isInvokeView != other.isInvokeView) return false
    if (itemPosition != other.itemPosition) return false
    if (goneTipView != other.goneTipView) return false
    if (enabled != other.enabled) return false
    if (titleDrawableEndId != other.titleDrawableEndId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = title.hashCode()
    // Each nullable field hashes as 0 when null, which keeps the hash consistent with equals,
    // where two nulls count as equal.
    result = result * 31 + (tip?.hashCode() ?: 0)
    result = result * 31 + (action?.hashCode() ?: 0)
    result = result * 31 + isInvokeView.hashCode()
    result = result * 31 + itemPosition
    result = result * 31 + goneTipView.hashCode()
    result = result * 31 + enabled.hashCode()
    result = result * 31 + (titleDrawableEndId?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // The enabled field is printed under the label isEnable.
    return "TitleItem(title=$title, tip=$tip, action=$action, isInvokeView=$isInvokeView, itemPosition=$itemPosition, goneTipView=$goneTipView, isEnable=$enabled, titleDrawableEndId=$titleDrawableEndId)"
  }
}
